/*
 * Carries extra feedback context as scene, page, channel, remark, a tag list, a count and a
 * free-form extra string. Its setters return the same instance so that calls can be chained.
 */
package com.netease.community.biz.feedback.bean;

import java.util.List;

public class FeedbackExtraBean {
    /**
     * The string fields start as empty strings rather than null, so unset values read back as
     * empty; tags starts null and count starts at zero.
     */
    private String scene = "";
    private String page = "";
    private String channel = "";
    private String remark = "";
    private List<String> tags;
    private int count;
    private String extra = "";

    public String getScene() {
        return scene;
    }

    public String getChannel() {
        return channel;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getPage() {
        return page;
    }

    public String getRemark() {
        return remark;
    }

    public int getCount() {
        return count;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Returning this lets new FeedbackExtraBean().setScene(s).setPage(p) configure a single object
     * in one expression.
     */
    public FeedbackExtraBean setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public FeedbackExtraBean setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public FeedbackExtraBean setPage(String page) {
        this.page = page;
        return this;
    }

    public FeedbackExtraBean setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public FeedbackExtraBean setCount(int count) {
        this.count = count;
        return this;
    }

    public FeedbackExtraBean setExtra(String extra) {
        this.extra = extra;
        return this;
    }
}
