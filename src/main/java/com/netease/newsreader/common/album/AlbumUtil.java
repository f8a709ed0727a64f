/*
 * A final class with no members, so it declares nothing callable.
 */
package com.netease.newsreader.common.album;

public final class AlbumUtil {
}
