package com.netease.newsreader.common.album;

/**
 * Receives the result of an album action (picked files, a camera result, a cancel message).
 */
public interface AlbumCallback<T> {
    void onResult(T result);
}
