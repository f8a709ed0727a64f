/*
 * Report payload holding one total time value, set once in the constructor.
 */
package com.netease.community.modules.bzplayer.report.data;

public class LoadReport implements Report{
    /**
     * 总耗时
     */
    private int totalTime;

    public LoadReport(int totalTime) {
        this.totalTime = totalTime;
    }
}
