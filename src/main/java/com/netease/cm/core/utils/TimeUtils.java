/*
 * Utility class that declares no members.
 */
package com.netease.cm.core.utils;

public class TimeUtils {
}
