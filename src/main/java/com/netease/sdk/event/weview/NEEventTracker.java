/*
 * Stamps each stage of one page load under a session id that is made once per instance. Callers
 * report the stages as they happen: the start time, loadUrl, each pageFinished, render, and then
 * the end and web view load times. The tracker also holds a copied cost map, a retry count, a fail
 * type and an offline flag.
 */
package com.netease.sdk.event.weview;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Times one web page's load in a ContainerWebView (start, loadUrl, page finished, render, end) and
 * keeps what NERenderFlow reports of it.
 */
public class NEEventTracker {
    /**
     * Fixed when the tracker is built, so a load that needs a new session id needs a new tracker.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private long startTime;
    /**
     * Starts as empty and never holds null, because loadUrl and setFailType turn a null argument
     * into "".
     */
    private String loadUrl = "";
    private long loadUrlTime;
    private long pageFinishedTime;
    private long firstPageFinishedTime;
    private long renderTime;
    private long endTimeStamp;
    private long webViewLoadTime;
    private int reTryEventTime;
    private String failType = "";
    private boolean offline;
    private final Map<String, Long> costList = new HashMap<>();

    public String getSessionId() {
        return sessionId;
    }

    /**
     * start and setStartTime both only store the value; neither one clears the other stages.
     */
    public void start(long startTime) {
        this.startTime = startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void loadUrl(String url) {
        this.loadUrl = url == null ? "" : url;
        this.loadUrlTime = System.currentTimeMillis();
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public long getLoadUrlTime() {
        return loadUrlTime;
    }

    /**
     * The url is not kept. Each call overwrites pageFinishedTime, while firstPageFinishedTime is
     * set only while it is still 0. Finishes at 1000 and 1500 leave 1000 as the first and 1500 as
     * the latest.
     */
    public void pageFinished(String url) {
        pageFinishedTime = System.currentTimeMillis();
        if (firstPageFinishedTime == 0) {
            firstPageFinishedTime = pageFinishedTime;
        }
    }

    public long getPageFinishedTime() {
        return pageFinishedTime;
    }

    public long getFirstPageFinishedTime() {
        return firstPageFinishedTime;
    }

    /**
     * After this, getRenderTime returns 0 until the next render call.
     */
    public void resentRender() {
        renderTime = 0;
    }

    public void render(NERenderBean bean) {
        // Takes the page's own render timestamp when it is positive. A null bean, a null timestamp
        // or a value of 0 falls back to the current time.
        long time = bean != null && bean.getTimestamp() != null ? bean.getTimestamp().getRender() : 0;
        renderTime = time > 0 ? time : System.currentTimeMillis();
    }

    public long getRenderTime() {
        return renderTime;
    }

    /**
     * Copies the entries into the owned map, so later changes to the caller's map do not reach the
     * tracker; a null argument leaves the map empty.
     */
    public void setCostList(Map<String, Long> costList) {
        this.costList.clear();
        if (costList != null) {
            this.costList.putAll(costList);
        }
    }

    /**
     * Returns the live internal map, not a copy.
     */
    public Map<String, Long> getCostList() {
        return costList;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setWebViewLoadTime(long webViewLoadTime) {
        this.webViewLoadTime = webViewLoadTime;
    }

    public long getWebViewLoadTime() {
        return webViewLoadTime;
    }

    public void setRetryEventTime(long retryTime) {
        // The cast keeps only the low 32 bits of the value.
        this.reTryEventTime = (int) retryTime;
    }

    public int getReTryEventTime() {
        return reTryEventTime;
    }

    public void setFailType(String failType) {
        this.failType = failType == null ? "" : failType;
    }

    public String getFailType() {
        return failType;
    }

    /** Marks the page as served from an offline package (url: the HTML answered from it). */
    public void updateUrlOffline(String url, boolean offline) {
        // Only the flag is stored; the url argument is not kept.
        this.offline = offline;
    }

    public boolean isOffline() {
        return offline;
    }
}
