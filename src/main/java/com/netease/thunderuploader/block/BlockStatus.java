package com.netease.thunderuploader.block;

/**
 * State of one block of a multipart upload.
 */
public enum BlockStatus {
    WAITING,
    UPLOADING,
    FINISH,
    FAILED
}
