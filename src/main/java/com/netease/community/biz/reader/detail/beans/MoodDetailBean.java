/*
 * Adds an action count, status and text to MoodBean. Each value is a public field that also has a
 * plain getter and setter.
 */
package com.netease.community.biz.reader.detail.beans;

import com.netease.community.modules.mood.bean.MoodBean;

public class MoodDetailBean extends MoodBean {


    /**
     * The fields are public, so code can write them directly without going through the setters.
     */
    public long actionCount;

    public int actionStatus;

    public String actionText;


    public long getActionCount() {
        return actionCount;
    }

    public int getActionStatus() {
        return actionStatus;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionCount(long actionCount) {
        this.actionCount = actionCount;
    }

    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

}
