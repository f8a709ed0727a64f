/*
 * Callback contract that receives exception-data reports, log messages and an environment-start
 * notification.
 */
package com.netease.nim.highavailable;

interface HighAvailableObjectNativeCallback {
    void onExceptionDataReport(String params); // 异常数据上报

    void onLog(String message); // 日志回调

    void onStartEnvironmentCallBack();
}
