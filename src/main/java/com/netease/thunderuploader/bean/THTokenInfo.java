/*
 * Response of the token request: status code, message, upload token, domains, bucket, url, file
 * name, and a nested result that starts a multipart upload and carries bucket, key and upload id.
 * Gson reads the nested object from its own key name. toString renders the whole object as JSON
 * through JsonUtils instead of a hand-written format.
 */
package com.netease.thunderuploader.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.util3.JsonUtils;

public class THTokenInfo implements Serializable {


    /**
     * A non-static inner class, so building it outside a deserializer needs an enclosing
     * THTokenInfo instance.
     */
    public class InitMultipartUploadResult implements Serializable {
        private String Bucket;
        private String Key;
        private String UploadId;

        public String getBucket() {
            return Bucket;
        }

        public String getKey() {
            return Key;
        }

        public String getUploadId() {
            return UploadId;
        }

        public void setBucket(String bucket) {
            Bucket = bucket;
        }

        public void setKey(String key) {
            Key = key;
        }

        public void setUploadId(String uploadId) {
            UploadId = uploadId;
        }
    }

    private int status;                                   // 状态码
    private String token;                                 // 上传使用的token
    private String url;
    private String fileName;
    private String bucket;                                // 所在的bucket
    private String upload_domain;                         // upload域名
    private String cdn_domain;                            // cdn域名
    private String msg;                                   // msg，异常或错误情况需要
    /**
     * The JSON key differs from the field name by its leading capital and matches neither the
     * nested class name nor the field name exactly.
     */
    @SerializedName("InitiateMultipartUploadResult")
    private InitMultipartUploadResult initiateMultipartUploadResult;


    public String getBucket() {
        return bucket;
    }

    public String getCdn_domain() {
        return cdn_domain;
    }

    public String getFileName() {
        return fileName;
    }

    public InitMultipartUploadResult getInitiateMultipartUploadResult() {
        return initiateMultipartUploadResult;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUpload_domain() {
        return upload_domain;
    }

    public String getUrl() {
        return url;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCdn_domain(String cdn_domain) {
        this.cdn_domain = cdn_domain;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setInitiateMultipartUploadResult(InitMultipartUploadResult initiateMultipartUploadResult) {
        this.initiateMultipartUploadResult = initiateMultipartUploadResult;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpload_domain(String upload_domain) {
        this.upload_domain = upload_domain;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Renders every field, the nested result included, through JsonUtils.
     */
    @Override
    public String toString() {
        return JsonUtils.toJsonWithAdapters(this);
    }
}
