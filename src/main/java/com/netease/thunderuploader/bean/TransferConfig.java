/*
 * Mutable settings for one transfer: target domains, bucket, object key, token, upload id, file
 * name, task id and MD5, plus the resumable and private flags, a priority, and header and
 * parameter maps that callers extend entry by entry. Nothing here validates the values, and every
 * field except the params map can be reassigned.
 */
package com.netease.thunderuploader.bean;

import com.netease.thunderuploader.THTaskPriority;

import java.util.HashMap;
import java.util.Map;

public class TransferConfig {

    private String cdnDomain;
    private String uploadDomain;
    private String bucket;
    private String uploadId;
    private String objectKey;
    private String token;
    private String fileName;
    private String taskId;
    private String md5;
    /**
     * "1" asks the token call for a private upload, whose location comes with the token.
     */
    private String usePrivate = "0";
    /**
     * The only public field, read and written directly with no accessors.
     */
    public boolean enabled;
    private boolean resumable;
    private THTaskPriority priority = THTaskPriority.NORMAL;
    /**
     * Both maps are returned by reference, so changes made through the getters change this config.
     */
    private HashMap<String, String> headers = new HashMap<>();
    /**
     * Final, unlike headers, and returned only as the Map interface.
     */
    private final HashMap<String, String> params = new HashMap<>();

    /**
     * Put replaces any earlier value for the same key, and HashMap accepts null keys and values,
     * so nothing is rejected.
     */
    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public String getCdnDomain() {
        return cdnDomain;
    }

    public String getUploadDomain() {
        return uploadDomain;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getBucket() {
        return bucket;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Stores NORMAL whenever the field is null, so callers never receive null.
     */
    public THTaskPriority getPriority() {
        if (priority == null) {
            priority = THTaskPriority.NORMAL;
        }
        return priority;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getToken() {
        return token;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMd5() {
        return md5;
    }

    public String getUsePrivate() {
        return usePrivate;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setCdnDomain(String cdnDomain) {
        this.cdnDomain = cdnDomain;
    }

    public void setUploadDomain(String uploadDomain) {
        this.uploadDomain = uploadDomain;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setUploadId(String mUploadId) {
        this.uploadId = mUploadId;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUsePrivate(String usePrivate) {
        this.usePrivate = usePrivate;
    }
}
