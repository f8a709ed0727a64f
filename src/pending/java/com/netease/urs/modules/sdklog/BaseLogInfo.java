/*
 * Common fields for an SDK log entry; the first three are fixed when the object is built, and the
 * log manager fills in the rest later.
 */
package com.netease.urs.modules.sdklog;

import android.os.Build;

import com.netease.urs.annotation.SDKExport;

/**
 *  辅助类，用于生成SDK内部日志的内容
 */
@SDKExport
class BaseLogInfo {
    /** 时间戳 */
    protected final long timestamp;
    /** 模块版本 */
    protected final String version;
    /** 安卓手机系统版本 */
    protected final String systemVersion;

    {
        // Set at object creation, not at upload.
        timestamp = System.currentTimeMillis();
        version = "1.6.13";
        systemVersion = String.valueOf(Build.VERSION.SDK_INT);
    }

    protected String appId;
    /** 会话id */
    protected String sessionId;
    /** 运营商信息 */
    protected String carrier;
    /** 网络信息 */
    protected String network;
    /** 宿主app版本 */
    protected String appVersion;
}
