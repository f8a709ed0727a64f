package com.netease.urs;

import com.netease.urs.modules.sdklog.SDKLogInfo;

/**
 * 日志上报
 */
public interface SdkLogUploader {

    /**
     * 添加日志记录
     *
     * @param info 日志记录数据
     */
    void addLog(SDKLogInfo info);

    /**
     * 立即上报
     */
    void uploadImmediately();
}
