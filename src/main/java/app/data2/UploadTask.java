/*
 * Mutable record of one upload job with identity and target fields (id, name, bucket, MD5, upload
 * id, URL, token, local path), int size, count and progress, an error message, and two separate
 * int fields, status and state. Nothing here interprets the numbers or links the fields, so
 * callers set and read each field on its own.
 */
package app.data2;

public class UploadTask {
    /**
     * Boxed, so null marks a task that has no id yet.
     */
    private Long id;

    private String name;

    private String bucket;

    private String md5;

    private String uploadId;
    private String url;

    private String token;

    private int size;
    private int count;
    /**
     * Stored as given, with no range enforced here.
     */
    private int progress;

    private String errorMessage;

    /**
     * status and state are distinct fields, so writing one leaves the other unchanged.
     */
    private int status;
    private String path;

    private int state;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUploadId() {
        return uploadId;
    }

    public int getState() {
        return state;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getProgress() {
        return progress;
    }

    public int getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBucket() {
        return bucket;
    }

    public String getMd5() {
        return md5;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
