package com.netease.newsreader.common.resource.queue;

import java.io.File;

/**
 * 下载监听者2
 */
public interface DownloadListener2<T, R> {

    /**
     * 下载完成, 回调返回文件
     */
    void onResourceReady(T tag, File file);

    /**
     * 下载失败
     */
    void onResourceDownloadFail(T tag);

    /**
     * 获取回调tag
     */
    R getCallbackTag();
}
