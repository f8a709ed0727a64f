/*
 * Returns old_second unchanged; default_second is not read.
 */
package com.netease.community.utils;

public class SecondStringPicker {

    public static String selectSecond(String default_second, String old_second) {
        return old_second;
    }
}
