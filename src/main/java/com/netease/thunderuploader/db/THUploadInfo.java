/*
 * Holds the saved state of one file upload as ten string fields, each with a getter and setter,
 * plus a toString that prints every field. The interface ITHPersistenceHandler stores, looks up
 * and clears these records by file path and MD5. Because the class is Serializable, an instance
 * can be written out and read back with all ten fields intact.
 */
package com.netease.thunderuploader.db;

import java.io.Serializable;

/**
 * nos uploader
 */

public class THUploadInfo implements Serializable {

    /**
     * The fields below are plain holders with no checks or defaults. Any field never set stays
     * null, and toString then prints it as 'null'.
     */
    private String fileMD5;
    private String filePath;
    private String originUri;
    private String bucket;
    private String nosUrl;
    private String cdnDomain;
    private String uploadDomain;
    /**
     * The upload id and token are kept together with the file path and MD5. This lets a stored
     * record supply both values again for the same file.
     */
    private String uploadId;
    private String token;
    private String objectKey;

    public String getBucket() {
        return this.bucket;
    }

    public String getCdnDomain() {
        return this.cdnDomain;
    }

    public String getFileMD5() {
        return this.fileMD5;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getNosUrl() {
        return this.nosUrl;
    }

    public String getObjectKey() {
        return this.objectKey;
    }

    public String getOriginUri() {
        return this.originUri;
    }

    public String getToken() {
        return this.token;
    }

    public String getUploadDomain() {
        return this.uploadDomain;
    }

    public String getUploadId() {
        return this.uploadId;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCdnDomain(String cdnDomain) {
        this.cdnDomain = cdnDomain;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setNosUrl(String nosUrl) {
        this.nosUrl = nosUrl;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setOriginUri(String originUri) {
        this.originUri = originUri;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUploadDomain(String uploadDomain) {
        this.uploadDomain = uploadDomain;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    @Override
    public String toString() {
        // Every field is printed, the token among them. Any log of this string therefore shows the
        // token in full.
        return "THUploadInfo{" +
                "fileMD5='" + fileMD5 + '\'' +
                ", filePath='" + filePath + '\'' +
                ", originUri='" + originUri + '\'' +
                ", bucket='" + bucket + '\'' +
                ", nosUrl='" + nosUrl + '\'' +
                ", cdnDomain='" + cdnDomain + '\'' +
                ", uploadDomain='" + uploadDomain + '\'' +
                ", uploadId='" + uploadId + '\'' +
                ", token='" + token + '\'' +
                ", objectKey='" + objectKey + '\'' +
                '}';
    }
}
