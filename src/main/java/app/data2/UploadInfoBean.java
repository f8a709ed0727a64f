/*
 * Mutable record for one upload: bucket, file MD5, local path, source URI text, CDN and upload
 * domains, upload id, token, object key, result URL and a timestamp. A nested interface holds the
 * content Uri of the table these records map to. Each accessor reads or writes one field, with no
 * checks.
 */
package app.data2;

import android.net.Uri;

import app.database.ListUtils;

public class UploadInfoBean {
    private String bucket;
    private String fileMd5;
    private String url;
    private String filePath;
    /**
     * Kept as a String rather than an android Uri.
     */
    private String originUri;
    private String cdnDomain;
    private String uploadDomain;
    private String uploadId;
    private String token;
    private String objectKey;
    /**
     * A plain long, so it reads 0 when never set.
     */
    private long timestamp;

    public String getBucket() {
        return bucket;
    }

    public String getCdnDomain() {
        return cdnDomain;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getOriginUri() {
        return originUri;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUploadDomain() {
        return uploadDomain;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getUrl() {
        return url;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCdnDomain(String cdnDomain) {
        this.cdnDomain = cdnDomain;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setOriginUri(String originUri) {
        this.originUri = originUri;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints each field in declaration order as name='value' under the label THUploadInfoDBBean,
     * with timestamp unquoted and null fields printed as null.
     */
    @Override
    public String toString() {
        return "THUploadInfoDBBean{" +
                "bucket='" + bucket + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", originUri='" + originUri + '\'' +
                ", cdnDomain='" + cdnDomain + '\'' +
                ", uploadDomain='" + uploadDomain + '\'' +
                ", uploadId='" + uploadId + '\'' +
                ", token='" + token + '\'' +
                ", objectKey='" + objectKey + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * The Uri constant is built once by ListUtils.getUri from th_upload_info when the interface is
     * first initialized, and it is shared by every caller.
     */
    public interface UploadInfoTable {
        Uri UPLOAD_INFO_URI = ListUtils.getUri("th_upload_info");
    }
}
