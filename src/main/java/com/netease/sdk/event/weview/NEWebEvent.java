/*
 * Holds the body of a render report, filled in through setters. Only failType can be read back
 * here, so the other values leave the object only through its JSON form. The yes/no facts are
 * ints, so the report carries 1 or 0 rather than true or false.
 */
package com.netease.sdk.event.weview;

import java.util.Map;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * One page render as EventReporter reports it: session, total and per-stage times, failure, and 1/0 flags for preloaded, offline, retried and data loaded.
 */
public class NEWebEvent implements IPatchBean, IGsonBean {

    private String sessionId;
    private long totalTime;
    /**
     * The setter keeps the reference it is given, so later changes to that map show in this event.
     */
    private Map<String, Long> subTime;
    private String failType;
    private int isPreload;
    private int isOffline;
    private int isRetry;
    private int isDataSuccess;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setSubTime(Map<String, Long> subTime) {
        this.subTime = subTime;
    }

    /**
     * The only field with a getter, so failType is the one value a caller can read back before the
     * event is sent.
     */
    public String getFailType() {
        return failType;
    }

    public void setFailType(String failType) {
        this.failType = failType;
    }

    public void setIsPreload(int isPreload) {
        this.isPreload = isPreload;
    }

    public void setIsOffline(int isOffline) {
        this.isOffline = isOffline;
    }

    public void setIsRetry(int isRetry) {
        this.isRetry = isRetry;
    }

    public void setIsDataSuccess(int isDataSuccess) {
        this.isDataSuccess = isDataSuccess;
    }
}
