/*
 * Report payload holding one failure type string, set once in the constructor.
 */
package com.netease.community.modules.bzplayer.report.data;

public class FailReport implements Report{
    /**
     * 失败类型
     */
    private String failType;

    public FailReport(String failType) {
        this.failType = failType;
    }
}
