package com.netease.sdk.downloader;

import com.netease.sdk.request.RequestTask;

/**
 * Outcome of a DownloadManager download, called on the download thread.
 */
public interface DownloadListener {

    /**
     * @param url      the url the body finally came from (after redirects)
     * @param httpPath the url the download was asked for
     * @param data     gives the value of each response header the DLBean asked for, or null
     */
    void onSuccess(String url, String httpPath, RequestTask.ResponseProcessor data);

    /**
     * @param httpResponseCode the HTTP status, or -1 when no response came
     */
    void onFailure(String httpPath, int httpResponseCode, String msg);
}
