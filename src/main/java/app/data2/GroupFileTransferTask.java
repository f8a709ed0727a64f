/*
 * Tracks one file transfer tied to a group, covering names, paths, byte counters, status,
 * priority, error text and timestamps, in a mutable bean whose accessors touch only their own
 * field. Nothing here derives progress or checks that transferredBytes stays within totalBytes.
 * The nested interface supplies the shared content Uri for these tasks.
 */
package app.data2;

import android.net.Uri;
import app.database.ListUtils;

public class GroupFileTransferTask {
    private Long id;
    private String groupId;
    private String fileName;
    private String mimeType;
    /**
     * Both byte counters default to 0 until set; a caller dividing transferredBytes by totalBytes,
     * say 512 by 2048 for 25%, has to handle totalBytes still being 0.
     */
    private long totalBytes;
    private long transferredBytes;
    /**
     * status is a bare int with no constants defined here, and an unset task reads 0.
     */
    private int status;
    private String localPath;
    private String tempPath;
    private String remoteUrl;
    private String md5;
    /**
     * speed is held as a String rather than a number, so any arithmetic or comparison on it needs
     * parsing by the caller.
     */
    private String speed;
    private String errorMessage;
    private int priority;
    private String token;
    private String thumbnailPath;
    /**
     * createdAt and updatedAt are never updated automatically; setUpdatedAt must be called
     * explicitly for updatedAt to move.
     */
    private long createdAt;
    private long updatedAt;

    public void setId(Long value) {
        this.id = value;
    }

    public void setMd5(String value) {
        this.md5 = value;
    }

    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    public void setRemoteUrl(String value) {
        this.remoteUrl = value;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public void setGroupId(String value) {
        this.groupId = value;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public void setTransferredBytes(long value) {
        this.transferredBytes = value;
    }

    public void setUpdatedAt(long value) {
        this.updatedAt = value;
    }

    public void setMimeType(String value) {
        this.mimeType = value;
    }

    public String getTempPath() {
        return this.tempPath;
    }

    public void setTempPath(String value) {
        this.tempPath = value;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(long value) {
        this.createdAt = value;
    }

    public String getSpeed() {
        return this.speed;
    }

    public void setSpeed(String value) {
        this.speed = value;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public void setThumbnailPath(String value) {
        this.thumbnailPath = value;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String value) {
        this.localPath = value;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public void setTotalBytes(long value) {
        this.totalBytes = value;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String value) {
        this.token = value;
    }

    public Long getId() {
        return this.id;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getRemoteUrl() {
        return this.remoteUrl;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public int getStatus() {
        return this.status;
    }

    public long getTransferredBytes() {
        return this.transferredBytes;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    /**
     * contentUri is implicitly public static final, built once by ListUtils.buildUri from the
     * literal name and shared by every caller.
     */
    public interface GroupFileTransferUris {
        Uri contentUri = ListUtils.buildUri("group_file_transfer_task");

    }
}
