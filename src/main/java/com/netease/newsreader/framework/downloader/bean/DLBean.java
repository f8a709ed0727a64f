/*
 * Mutable, serializable record of one download that DownloadManager, its store and its tasks pass
 * around and change in place. Fields are public and are written both directly and through the
 * accessors; status holds the codes 1001 to 1005 that DownloadManager acts on, and currentBytes
 * and totalBytes hold progress.
 */
package com.netease.newsreader.framework.downloader.bean;

import java.io.File;
import java.io.Serializable;

public class DLBean implements Serializable {
    public String realUrl;
    public String hashCode;
    public int status;
    public long currentBytes;
    public long totalBytes;
    public int type;
    public String fileName;
    public String extra;
    /**
     * Set by startTask whenever the request carries a target sink.
     */
    public boolean hasListener;
    public String dirPath;
    public String baseUrl;
    public String p2pUrl;
    public File file;
    /**
     * Filled by startTask from the request's getParts().
     */
    public String[] ignoreParams;
    public boolean saveTmpDir;
    public boolean isStop;

    public DLBean() {

    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * getFilePath and setFilePath read and write dirPath, which DownloadManager fills with the
     * full path of the target file.
     */
    public String getFilePath() {
        return dirPath;
    }

    public void setFilePath(String dirPath) {
        this.dirPath = dirPath;
    }
    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public String[] getIgnoreParams() {
        return ignoreParams;
    }

    public void setIgnoreParams(String[] ignoreParams) {
        this.ignoreParams = ignoreParams;
    }

    public String getP2pUrl() {
        return p2pUrl;
    }

    public void setP2pUrl(String p2pUrl) {
        this.p2pUrl = p2pUrl;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
