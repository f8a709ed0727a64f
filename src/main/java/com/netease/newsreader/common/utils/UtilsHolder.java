/*
 * Declares an empty final class with no members.
 */
package com.netease.newsreader.common.utils;

public final class UtilsHolder {
}
