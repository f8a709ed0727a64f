package com.netease.sdk.downloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One download of the web container's offline files (OfflineDownloader): the url, the file it is
 * written to, the request headers to send and the response headers to hand back.
 */
public class DLBean {
    private final String url;
    private final String filePath;
    private final Map<String, String> headers = new HashMap<>();
    private final List<String> responseHeaderKeys = new ArrayList<>();

    public DLBean(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public DLBean header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public DLBean addResponseHeaderKey(String key) {
        responseHeaderKeys.add(key);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public List<String> getResponseHeaderKeys() {
        return responseHeaderKeys;
    }
}
