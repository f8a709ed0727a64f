/*
 * Holds one download request for the queue: the url to fetch, the tag handed back in callbacks,
 * the callbackTag used to choose the listener, and whether callbacks run on the main thread.
 */
package com.netease.newsreader.common.resource.queue;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * 下载参数
 */
public class DownloadQueueParam<T, R> {

    /**
     * 下载地址
     */
    String url;

    /**
     * 回调时传回的标识
     */
    T tag;

    /**
     * 用以匹配监听者的回调标识
     */
    R callbackTag;

    /***
     * 是否回调在主线程中
     */
    boolean callbackMainThread;

    /**
     * No checks happen here. Validation is deferred to isValid when the request is put.
     */
    public DownloadQueueParam(String url, T tag, R callbackTag, boolean callbackMainThread) {
        this.url = url;
        this.tag = tag;
        this.callbackMainThread = callbackMainThread;
        this.callbackTag = callbackTag;
    }

    /**
     * The queue accepts a request only if it is non-null, has a non-empty url, and has non-null
     * tag and callbackTag.
     */
    static boolean isValid(DownloadQueueParam<?, ?> param) {
        return param != null
                && !TextUtils.isEmpty(param.url)
                && param.tag != null
                && param.callbackTag != null;
    }

    /**
     * Used for the log line written when a request is queued.
     */
    @NonNull
    @Override
    public String toString() {
        return "DownloadQueueParam{" +
                "url='" + url + '\'' +
                ", tag=" + tag +
                ", callbackTag=" + callbackTag +
                ", callbackMainThread=" + callbackMainThread +
                '}';
    }
}
