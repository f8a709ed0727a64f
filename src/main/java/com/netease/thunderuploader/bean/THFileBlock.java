/*
 * Holds the state of one upload part, which the sending thread and progress readers can share.
 * Only uploadSize and status are volatile, so a reader on another thread sees their latest writes.
 * The other fields carry no such guarantee and should be set before the block is shared. Because
 * the class is Serializable, a whole block, including its status and progress, can be written out
 * and read back.
 */
package com.netease.thunderuploader.bean;

import com.netease.thunderuploader.block.BlockStatus;

import java.io.Serializable;

/**
 * One block (part) of a multipart upload: its part number (from 1), where it starts in the file,
 * its size, the bytes sent so far and the ETag the server answered with.
 */
public class THFileBlock implements Serializable {
    private int blockIndex;
    private long offset;
    private int blockSize;
    private volatile long uploadSize;
    private String entityTag;
    private boolean endBlock;
    /**
     * A new block starts as WAITING, so a block that was never handed out reads as waiting rather
     * than null.
     */
    private volatile BlockStatus status = BlockStatus.WAITING;

    public int getBlockIndex() {
        return blockIndex;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public String getEntityTag() {
        return entityTag;
    }

    public long getOffset() {
        return offset;
    }

    public BlockStatus getStatus() {
        return status;
    }

    public long getUploadSize() {
        return uploadSize;
    }

    public boolean isEndBlock() {
        return endBlock;
    }

    public void setBlockIndex(int blockIndex) {
        this.blockIndex = blockIndex;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setEndBlock(boolean endBlock) {
        this.endBlock = endBlock;
    }

    public void setEntityTag(String entityTag) {
        this.entityTag = entityTag;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setStatus(BlockStatus status) {
        this.status = status;
    }

    public void setUploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }

    @Override
    public String toString() {
        // Lists every field except entityTag.
        return "THFileBlock{index=" + blockIndex + ", offset=" + offset + ", size=" + blockSize
                + ", uploaded=" + uploadSize + ", status=" + status + ", end=" + endBlock + "}";
    }
}
