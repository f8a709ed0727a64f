/*
 * Collects the timing and outcome of one page render into a single record. initEvent reads raw
 * timestamps from an NEEventTracker, derives a total time and three sub-stage durations, each
 * floored at 0, and copies the URL, session, fail type and retry count. The sub-stage durations
 * live in costList under fixed keys, next to any entries copied from the tracker. The preload,
 * offline and data-success flags are not touched by initEvent and change only through their
 * setters. toString renders the whole object through JsonUtils.toJson.
 */
package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.HashMap;
import java.util.Map;

import app.util4.JsonUtils;

/**
 * 渲染流程数据
 */

public class NERenderFlow implements IPatchBean, IGsonBean {
    /**
     * failType starts as this generic code and keeps it until initEvent or setFailType replaces
     * it.
     */
    public static final String FAIL_TYPE_DEFALUT = "1001";//通用的失败
    public static final String FAIL_TYPE_PAGE_ERROR = "1004";//页面error
    public static final String FAIL_TYPE_NET_ERROR = "1005";//网络error

    public static final String FAIL_TYPE_LOADURL = "2001";//成功进入loadurl阶段失败的
    public static final String FAIL_TYPE_READY = "2002";//准备超时



    //子事件key
    private static final String SUB_TIME_ASSETS_LOAD = "assetsLoadTime";//拉取资源耗时
    private static final String SUB_TIME_NATIVE_LOAD = "nativeLoadTime";//加载H5的Native阶段耗时
    private static final String SUB_TIME_WEBVIEW_CREATE = "webViewLoadTime";//创建WebView耗时

    private boolean isPreload = false;//是否是预加载
    private boolean isDataSuccess = false;//页面数据是否加载成功
    private String failType = FAIL_TYPE_DEFALUT;//失败原因类型
    private String sessionId;//页面标识
    private boolean isOffline;//是否是离线模式
    private long totalTime;//总耗时
    private String textUrl;//网页地址
    private int reTryEventTime;//重试次数
    private boolean success;//统计状态
    /**
     * Holds the entries supplied by the tracker plus the three derived durations, so all timings
     * share this one map.
     */
    private Map<String, Long> costList = new HashMap<>();//子事件耗时map


    /**
     * 从NEEventTracker 中初始化字段
     */
    public void initEvent(NEEventTracker tracker) {
        // Tracker entries are copied first, so the assets, native and WebView timings written
        // below overwrite any tracker entries with the same keys.
        if (tracker.getCostList() != null && tracker.getCostList().size() > 0) {
            this.costList.putAll(tracker.getCostList());
        }

        // A positive render time marks success, and total is render minus start, floored at 0.
        // Example: start 1000 and render 1500 give 500.
        if (tracker.getRenderTime() > 0) {
            //success
            this.success = true;
            long totalTime = tracker.getRenderTime() - tracker.getStartTime() < 0 ? 0 : (tracker.getRenderTime() - tracker.getStartTime());
            this.setTotalTime(totalTime);
        } else {
            //failed
            this.success = false;
            // On failure, an end stamp earlier than start (for example 0) is replaced by the
            // current time, so total becomes now minus start instead of a negative number.
            long totalTime = (tracker.getEndTimeStamp() - tracker.getStartTime() < 0 ? System.currentTimeMillis() : tracker.getEndTimeStamp()) - tracker.getStartTime();
            this.setTotalTime(totalTime);
        }

        // Assets time runs from loadUrl to page-finished, or to render when page-finished is 0.
        // Example: loadUrl 1200, page-finished 0 and render 1500 give 300; a negative result is
        // stored as 0.
        long assetsLodTime = (tracker.getPageFinishedTime() == 0 ? tracker.getRenderTime() : tracker.getPageFinishedTime()) - tracker.getLoadUrlTime();

        this.setAssetsLoadTime(assetsLodTime < 0 ? 0 : assetsLodTime);
        // Native time is loadUrl minus start, floored at 0, so start 1000 and loadUrl 1200 give
        // 200.
        this.setNativeTime(tracker.getLoadUrlTime() - tracker.getStartTime() < 0 ? 0 : (tracker.getLoadUrlTime() - tracker.getStartTime()));
        this.setWebViewCreateTime(tracker.getWebViewLoadTime() >= 0 ? tracker.getWebViewLoadTime() : 0);
        this.setTextUrl(tracker.getLoadUrl());
        // Replaces the fail type with the tracker's value on both the success and the failure
        // path.
        this.setFailType(tracker.getFailType());
        this.setSessionId(tracker.getSessionId());
        this.reTryEventTime = tracker.getReTryEventTime();
    }

    public Map<String, Long> getCostList() {
        return costList;
    }

    public long getTotalTime() {
        return totalTime;
    }


    @Override
    public String toString() {
        // Returns the JSON text produced by JsonUtils.toJson instead of a hand-built string.
        return JsonUtils.toJson(this);
    }

    public int getRetryTime() {
        return reTryEventTime;
    }

    public String getTextUrl() {
        return textUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFailType() {
        return failType;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isPreload() {
        return isPreload;
    }

    public boolean isDataSuccess() {
        return isDataSuccess;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * 设置H5资源耗时子事件
     */
    public void setAssetsLoadTime(Long time) {
        costList.put(SUB_TIME_ASSETS_LOAD, time);
    }

    public void setDataSuccess(boolean dataSuccess) {
        isDataSuccess = dataSuccess;
    }

    public void setFailType(String failType) {
        this.failType = failType;
    }

    public void setIsPreload(boolean isPreload) {
        this.isPreload = isPreload;
    }

    public void setNativeTime(Long time) {
        costList.put(SUB_TIME_NATIVE_LOAD, time);
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setReTryEventTime(int reTryEventTime) {
        this.reTryEventTime = reTryEventTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTextUrl(String textUrl) {
        this.textUrl = textUrl;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setWebViewCreateTime(Long time) {
        costList.put(SUB_TIME_WEBVIEW_CREATE, time);
    }
}
