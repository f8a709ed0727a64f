package com.netease.thunderuploader.bean;

/**
 * Progress of one file of a task: its index in the task, its size and the bytes sent.
 */
public class FileProgress {
    public int index;
    public long totalSize;
    public long uploadSize;
}
