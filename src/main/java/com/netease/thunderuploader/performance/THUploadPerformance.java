/*
 * Gathers timing, size, outcome and network details for one upload attempt in public fields that
 * callers write directly. The copy method builds a new snapshot from a given source. The reset
 * method clears one instance so it can be reused. The speed method turns the stored times and size
 * into bytes-per-second figures, and it only does so once success has been set to 1.
 */
package com.netease.thunderuploader.performance;

import com.netease.thunderuploader.bean.THFileInfo;

import upload.UploadPerformanceListener;

import java.io.Serializable;

public class THUploadPerformance implements Serializable {

    /**
     * The listener and fileInfo are references that copy passes on unchanged. reset never clears
     * them, so a reused instance keeps both.
     */
    public UploadPerformanceListener uploadPerformanceListener;
    public THFileInfo fileInfo;
    public long startTime; // 开始上传时间
    public long endTime; // 结束上传时间
    public long fileSize; // 上传文件大小
    public int success; // 是否上传成功
    public String errorMsg;
    public String priority;
    public int blocks;
    public int totalSpeed; // 总速度,单位Bps
    public int uploadSpeed; // 上传速度,单位Bps
    /**
     * Each pair of start and finish fields marks one phase of the upload. speed reads only the
     * pair for the upload phase and the overall start and end.
     */
    public long getTokenStartTime;
    public long getTokenFinishTime;
    public long uploadStartTime;
    public long uploadFinishTime;
    public long mergeFileFinishTime;
    public long mergeFileStartTime;
    public long blockCutStartTime;
    public long blockCutFinishTime;
    public String eagleId;
    public String cdnIp;
    public String cdnUserIp;
    public String traceId;
    /**
     * 上传请求状态
     */
    public int httpStatus;
    public String responseBody;
    public String taskType;
    public String responseUrl;

    public THUploadPerformance() {
    }

    /**
     * Reads only from src and never from the receiver, so it works the same whichever instance it
     * is called on. Reference fields are shared with src rather than duplicated.
     */
    public THUploadPerformance copy(THUploadPerformance src) {
        THUploadPerformance dst = new THUploadPerformance();
        dst.uploadPerformanceListener = src.uploadPerformanceListener;
        dst.fileInfo = src.fileInfo;
        dst.startTime = src.startTime;
        dst.endTime = src.endTime;
        dst.fileSize = src.fileSize;
        dst.success = src.success;
        dst.errorMsg = src.errorMsg;
        dst.priority = src.priority;
        dst.blocks = src.blocks;
        dst.totalSpeed = src.totalSpeed;
        dst.uploadSpeed = src.uploadSpeed;
        dst.getTokenStartTime = src.getTokenStartTime;
        dst.getTokenFinishTime = src.getTokenFinishTime;
        dst.uploadStartTime = src.uploadStartTime;
        dst.uploadFinishTime = src.uploadFinishTime;
        dst.mergeFileFinishTime = src.mergeFileFinishTime;
        dst.mergeFileStartTime = src.mergeFileStartTime;
        dst.blockCutStartTime = src.blockCutStartTime;
        dst.blockCutFinishTime = src.blockCutFinishTime;

        dst.eagleId = src.eagleId;
        dst.cdnIp = src.cdnIp;
        dst.cdnUserIp = src.cdnUserIp;
        dst.traceId = src.traceId;

        dst.httpStatus = src.httpStatus;
        dst.responseBody = src.responseBody;
        dst.responseUrl = src.responseUrl;
        dst.taskType = src.taskType;

        return dst;
    }

    /**
     * Puts every numeric field back to 0 and every string back to null. After this, speed does
     * nothing until success is set to 1 again.
     */
    public void reset() {
        startTime = 0;
        endTime = 0;
        fileSize = 0;
        success = 0;
        errorMsg = null;
        priority = null;
        blocks = 0;
        totalSpeed = 0;
        uploadSpeed = 0;
        getTokenStartTime = 0;
        getTokenFinishTime = 0;
        uploadStartTime = 0;
        uploadFinishTime = 0;
        mergeFileFinishTime = 0;
        mergeFileStartTime = 0;
        blockCutStartTime = 0;
        blockCutFinishTime = 0;

        eagleId = null;
        cdnIp = null;
        cdnUserIp = null;
        traceId = null;

        httpStatus = 0;
        responseBody = null;
        taskType = null;
        responseUrl = null;
    }

    public void speed() {
        // A result of 1 counts as success. Any other value leaves totalSpeed and uploadSpeed at
        // whatever they held before.
        if (success != 1) {
            return;
        }

        try {
            long diff = endTime - startTime;
            // The size is multiplied by 1000 because the times are divided as milliseconds. For
            // example, 2,000,000 bytes over 4000 ms gives 2,000,000,000 / 4000, which is 500,000
            // Bps.
            long counts = fileSize * 1000;
            totalSpeed = (int) (counts / diff);
            // A negative result, such as one from an end time earlier than the start time, is
            // clamped to 0.
            totalSpeed = (totalSpeed <= 0 ? 0 : totalSpeed);

            // If the overall time difference is 0, the division above throws ArithmeticException
            // before this line runs. The empty catch then leaves both speeds as they were. If only
            // this difference is 0, totalSpeed has already been updated.
            long diffs = uploadFinishTime - uploadStartTime;
            uploadSpeed = (int) (counts / diffs);
            uploadSpeed = (uploadSpeed <= 0 ? 0 : uploadSpeed);
        } catch (Exception e) {
        }

    }

}
