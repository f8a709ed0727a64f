/*
 * Gson model of the reply response: a list of entries, each holding a feedback id and the string
 * fields c and t. FeedBackList and FeedBackReceiver pass it to FeedbackHelper.saveFeedbackReplies.
 */
package com.netease.community.biz.feedback;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class FeedBackReplyBean implements IPatchBean , IGsonBean {
    /**
     * Stays null when the JSON has no such list, since nothing initializes it.
     */
    private List<FdReplyListBean> fdReplyList;

    public List<FdReplyListBean> getFdReplyList() {
        return fdReplyList;
    }

    /**
     * One reply entry, with setters alongside its getters.
     */
    public static class FdReplyListBean implements IPatchBean , IGsonBean {
        private String c;
        private String fid;
        private String t;

        public String getC() {
            return c;
        }

        public String getFid() {
            return fid;
        }

        public String getT() {
            return t;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setT(String t) {
            this.t = t;
        }
    }
}
