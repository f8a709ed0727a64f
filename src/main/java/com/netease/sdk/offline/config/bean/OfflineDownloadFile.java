package com.netease.sdk.offline.config.bean;

/**
 * One file of an offline package as the downloader reports it (written from its callers: the
 * offline downloader, OffLineResManager and the html downloader): the source url, the local file
 * name, its size in bytes (0 when the file was not written by this download), whether the copy
 * already on disk is used, and the server's Last-Modified value.
 */
public class OfflineDownloadFile {

    private final String url;
    private final String fileName;
    private final long fileSize;
    private final boolean fromCache;
    private String lastModified;

    public OfflineDownloadFile(String url, String fileName, long fileSize, boolean fromCache) {
        this.url = url;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fromCache = fromCache;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }
}
