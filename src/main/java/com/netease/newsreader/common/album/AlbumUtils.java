/*
 * Final class with no members, so it holds no state and cannot be subclassed.
 */
package com.netease.newsreader.common.album;

public final class AlbumUtils {
}
