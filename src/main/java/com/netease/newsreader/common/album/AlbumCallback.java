package com.netease.newsreader.common.album;

/**
 * Declares no methods; T is not used by anything shown here.
 */
public interface AlbumCallback<T> {
}
