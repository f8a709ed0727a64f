/*
 * Groups the files of one upload task with its config, listener and notification state. It derives
 * progress for the whole task by summing each file's size and uploaded bytes. The progress and
 * result lists are cached on the instance and refilled on each call, so a returned list is reused
 * and changes on the next call. A random UUID becomes the task id when the object is built.
 */
package com.netease.thunderuploader.bean;

import app.upload.TaskListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class THTaskInfo implements Serializable {

    private TransferConfig config;
    private List<THFileInfo> files = new ArrayList<>();
    private String taskType;
    private TaskListener listener;
    private transient List<FileProgress> progresses;
    private transient List<String> results;
    private transient boolean notifiedStart;
    private long notifiedProgressSize;
    /**
     * Generated once per instance and never changed by this class.
     */
    private String taskId = UUID.randomUUID().toString();

    /**
     * Returns true for an empty file list, since the loop has nothing to reject.
     */
    public boolean allFileFinishNotify() {
        for (THFileInfo fileInfo : files) {
            if (!fileInfo.hasNotifyFinishEvent()) {
                return false;
            }
        }
        return true;
    }

    public TransferConfig getConfig() {
        return config;
    }

    /**
     * Reuses the cached FileProgress objects and recreates them all only when their count differs
     * from the file count. Example: with three files and two cached entries, the list is cleared
     * and rebuilt with three, then each entry is refilled with its index, the file size and the
     * current uploaded size.
     */
    public List<FileProgress> getFileProgress() {
        if (progresses == null) {
            progresses = new ArrayList<>();
        }
        if (progresses.size() != files.size()) {
            progresses.clear();
            for (THFileInfo file : files) {
                progresses.add(new FileProgress());
            }
        }

        for (int index = 0; index < files.size(); index++) {
            FileProgress fileProgress = progresses.get(index);
            fileProgress.index = index;
            fileProgress.totalSize = files.get(index).getFileSize();
            fileProgress.uploadSize = files.get(index).getUploadSize();
        }
        return progresses;
    }

    /**
     * 获取已上传成功文件地址
     */
    public List<String> getFileResult() {
        // Entries keep the file order and hold each file's location as it stands, null for a file
        // whose location was never set.
        if (results == null) {
            results = new ArrayList<>();
        }
        results.clear();

        for (int i = 0; i < files.size(); i++) {
            results.add(files.get(i).getUploadLocation());
        }
        return results;
    }

    public List<THFileInfo> getFiles() {
        return files;
    }

    public TaskListener getListener() {
        return listener;
    }

    public long getNotifiedProgressSize() {
        return notifiedProgressSize;
    }

    public boolean getNotifiedStart() {
        return notifiedStart;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    public long getTotalSize() {
        long totalSize = 0;
        for (THFileInfo fileInfo : files) {
            totalSize += fileInfo.getFileSize();
        }
        return totalSize;
    }

    public long getUploadSize() {
        long uploadSize = 0;
        for (THFileInfo fileInfo : files) {
            uploadSize += fileInfo.getUploadSize();
        }
        return uploadSize;
    }

    public void setConfig(TransferConfig config) {
        this.config = config;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void setNotifiedProgressSize(long notifiedProgressSize) {
        this.notifiedProgressSize = notifiedProgressSize;
    }

    public void setNotifiedStart(boolean notifiedStart) {
        this.notifiedStart = notifiedStart;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
}
