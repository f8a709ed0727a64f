/*
 * Holds the result of sending feedback: a numeric id, a reply time kept as an unparsed string, and
 * an automatic reply message, each exposed through plain getters and setters.
 */
package com.netease.community.biz.feedback.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class SendFeedbackResultBean implements IPatchBean, IGsonBean {
    private int id;
    private String replyTime;
    private String autoReplyMsg;

    public String getAutoReplyMsg() {
        return autoReplyMsg;
    }

    public int getId() {
        return id;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setAutoReplyMsg(String autoReplyMsg) {
        this.autoReplyMsg = autoReplyMsg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }
}
