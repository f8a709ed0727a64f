/*
 * Holds the upload state of one file: the file with its size and MD5, the location the server
 * returns, domains, bucket and multipart upload id, plus progress for each block. Progress is read
 * through getUploadSize. A set upload location counts as complete. Otherwise it uses the single
 * uploadSize counter for files that ThunderUtils counts as little, and the sum of block sizes for
 * the rest, capping either one at the file size. The finish-notification flag and the termination
 * flag are transient, so they are left out of serialized state.
 */
package com.netease.thunderuploader.bean;

import android.text.TextUtils;

import app.upload.ThunderUtils;
import app.upload.UploadLogger;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class THFileInfo implements Serializable {
    private String taskId;                           // 父任务id
    /**
     * The list is copy-on-write, so the summing loop in getUploadSize iterates a snapshot and does
     * not throw if blocks are added meanwhile.
     */
    private List<THFileBlock> blocks = new CopyOnWriteArrayList<>();        // 上传的块信息
    private File file;                         // 文件本体
    private String md5;                              // 文件md5
    private String uploadLocation;                   // 上传返回的Location地址
    private String objectKey;                        // 上传文件的objectKey
    private int index;
    private String cdnDomain;                        // cdn域名
    private String uploadDomain;                     // upload域名
    private String bucket;
    private String UploadId;                         // 分块上传任务id
    private String type;
    private long fileSize;                           // 文件大小
    private TransferConfig config;               // 上传文件配置
    private String originUri;
    /**
     * Read only on the little-file path of getUploadSize; other files report progress through
     * their blocks.
     */
    private long uploadSize;                         // 已上传的大小
    private transient boolean hasNotifyFinishEvent = false;   // 是否已经触发过完成事件
    /**
     * Held in an AtomicBoolean, so setIsTerminated and getIsTerminated read and write the flag
     * atomically across threads.
     */
    private transient volatile AtomicBoolean isTerminated = new AtomicBoolean(false);   // 是否被强制中断
    private String token;

    /**
     * Computes the MD5 only when none is set and a file exists, so it does nothing after setFile
     * has already hashed the file.
     */
    public void checkToSetMd5() {
        if (TextUtils.isEmpty(md5) && file != null) {
            md5 = ThunderUtils.getFileMd5(file);
            UploadLogger.info("THFileInfo", "checkToSetRawMd5 md5:" + md5 + ";fileInfo:" + this);
        }
    }

    public List<THFileBlock> getBlocks() {
        return blocks;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCdnDomain() {
        return cdnDomain;
    }

    public TransferConfig getConfig() {
        return config;
    }

    public File getFile() {
        return file;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getIndex() {
        return index;
    }

    public boolean getIsTerminated() {
        return isTerminated.get();
    }

    public String getMd5() {
        return md5;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getOriginUri() {
        return originUri;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUploadDomain() {
        return uploadDomain;
    }

    public String getUploadId() {
        return UploadId;
    }

    public String getUploadLocation() {
        return uploadLocation;
    }

    /**
     * A non-empty location returns the full size whatever the counters say. Example: with fileSize
     * 100 and blocks reporting 60 and 50, the result is min(100, 110) = 100. A file that is not
     * little, has no location and has no blocks gives 0.
     */
    public long getUploadSize() {
        if (!TextUtils.isEmpty(uploadLocation)) {
            return fileSize;//已上传成功
        }

        if (ThunderUtils.isLittleFile(this)) {
            return Math.min(fileSize, uploadSize);
        } else {
            long size = 0L;
            for (THFileBlock block : blocks) {
                size += block.getUploadSize();
            }
            return Math.min(fileSize, size);
        }
    }

    public boolean hasNotifyFinishEvent() {
        return hasNotifyFinishEvent;
    }

    public boolean isMd5Valid() {
        return !TextUtils.isEmpty(md5);
    }

    /**
     * Because getUploadSize returns fileSize whenever the location is set, this is true exactly
     * when the location is non-empty.
     */
    public boolean isUploadFinish() {
        return !TextUtils.isEmpty(uploadLocation) && getUploadSize() == fileSize;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCdnDomain(String cdnDomain) {
        this.cdnDomain = cdnDomain;
    }

    public void setConfig(TransferConfig config) {
        this.config = config;
    }

    /**
     * Reads the length and hashes the file through ThunderUtils on every call, timing and logging
     * the cost. Passing null clears the file but leaves the earlier size and MD5 in place.
     */
    public void setFile(File file) {
        this.file = file;
        if (file != null) {
            this.fileSize = file.length();
            long startTime = System.currentTimeMillis();
            this.md5 = ThunderUtils.getFileMd5(file);
            UploadLogger.info("THFileInfo", "setFile(), md5 file(" + this.fileSize + ") cost : " + (System.currentTimeMillis() - startTime) + "ms, md5:" + md5 + ";filePath:" + file.getAbsolutePath());
        }
    }

    public void setHasNotifyFinishEvent(boolean hasNotifyFinishEvent) {
        this.hasNotifyFinishEvent = hasNotifyFinishEvent;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsTerminated(boolean isTerminated) {
        this.isTerminated.set(isTerminated);
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setOriginUri(String originUri) {
        this.originUri = originUri;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setToken(String mToken) {
        this.token = mToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadDomain(String uploadDomain) {
        this.uploadDomain = uploadDomain;
    }

    public void setUploadId(String uploadId) {
        UploadId = uploadId;
    }

    public void setUploadLocation(String uploadLocation) {
        this.uploadLocation = uploadLocation;
    }

    public void setUploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }

    /**
     * Leaves out blocks, sizes and config, and prints the file by its absolute path.
     */
    @Override
    public String toString() {
        return "THFileInfo{" +
                "taskId='" + taskId + '\'' +
                ", index=" + index +
                ", file=" + (file == null ? "null" : file.getAbsolutePath()) +
                ", md5='" + md5 + '\'' +
                ", uploadLocation='" + uploadLocation + '\'' +
                ", token='" + token + '\'' +
                ", bucket='" + bucket + '\'' +
                ", objectKey='" + objectKey + '\'' +
                ", cdnDomain='" + cdnDomain + '\'' +
                ", uploadDomain='" + uploadDomain + '\'' +
                ", UploadId='" + UploadId + '\'' +
                ", type='" + type + '\'' +
                ", originUri='" + originUri + '\'' +
                '}';
    }
}
