/*
 * Declares an empty final utility class with no members.
 */
package com.netease.newsreader.search;

public final class SearchUtils {
}
