package com.netease.newsreader.common.resource.queue;

/**
 * 应用下载队列
 */
public interface ResourceQueue<T, R> {

    /**
     * 添加监听
     */
    void addListener(DownloadListener2<T, R> listener);

    /**
     * 添加数据执行读取
     */
    void putResource(DownloadQueueParam<T, R> param);
}
