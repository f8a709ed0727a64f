package com.netease.newsreader.common.thirdsdk.api.uploader;

/**
 * Just a placeholder.
 */
public final class UploaderPlaceholder {
}
