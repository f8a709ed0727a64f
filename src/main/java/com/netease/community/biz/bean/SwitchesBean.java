/*
 * Wraps a single CommentSummaryBean as a Gson bean, with a getter and setter for it.
 */
package com.netease.community.biz.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class SwitchesBean implements IPatchBean, IGsonBean {
    /**
     * Stays null when the source data has no comment entry.
     */
    private CommentSummaryBean comment;

    public CommentSummaryBean getComment() {
        return comment;
    }

    public void setComment(CommentSummaryBean comment) {
        this.comment = comment;
    }
}
