/*
 * Report payload holding a single karTime value, set once in the constructor.
 */
package com.netease.community.modules.bzplayer.report.data;

public class StuckReport implements Report{
    /**
     * 卡顿时间
     */
    private int karTime;

    public StuckReport(int karTime) {
        this.karTime = karTime;
    }
}
