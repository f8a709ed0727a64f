/*
 * Holds the fields of one connection attempt's statistic. Setters return this, so a record is
 * built in one chained expression, and getters read it back. Fields never set stay null or 0.
 */
package com.netease.newsreader.support.socket.statistic;

import com.netease.newsreader.support.IdInterface.IGsonBean;

/**
 * One connection attempt as reported to NTESocketManager.StatisticCallback, filled with chained
 * setters.
 */
public class NTESocketStatConnectionData implements IGsonBean {

    private String description;
    private int connectType;
    private long startTime;
    private long endTime;
    private int success;
    private int code;

    /**
     * Each setter overwrites its field, so the last call wins.
     */
    public NTESocketStatConnectionData description(String description) {
        this.description = description;
        return this;
    }

    public NTESocketStatConnectionData connectType(int connectType) {
        this.connectType = connectType;
        return this;
    }

    /**
     * startTime and endTime are stored as given, with no check that end follows start; a duration
     * is left to the reader as endTime minus startTime.
     */
    public NTESocketStatConnectionData startTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public NTESocketStatConnectionData endTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public NTESocketStatConnectionData success(int success) {
        this.success = success;
        return this;
    }

    public NTESocketStatConnectionData code(int code) {
        this.code = code;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public int getConnectType() {
        return connectType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }
}
