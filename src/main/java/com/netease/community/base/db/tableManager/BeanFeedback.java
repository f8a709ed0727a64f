/*
 * Plain bean for one row of the feedback table. It holds an account's feedback entry with its id,
 * time, text, the reply text and a read flag, and is filled and read only through getters and
 * setters.
 */
package com.netease.community.base.db.tableManager;

import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 意见反馈表格
 */

public class BeanFeedback implements IPatchBean {
    // 0-已读 1-未读
    public static final int FEEDBACK_READ_YES = 0;
    /**
     * The encoding is inverted: unread is the larger value. Code testing read state must compare
     * with these constants rather than treat the int as a boolean.
     */
    public static final int FEEDBACK_READ_NO = 1;
    private int mId;
    private String mAccountId; // 账号id
    private String mFid; // 反馈id
    private long mTime; // 反馈时间
    private String mContent; // 反馈内容
    private String mReply; // 回复内容
    /**
     * Java's default of 0 means a freshly built bean counts as read until setRead is called.
     */
    private int mRead; // 是否阅读 0-已读 1-未读

    public BeanFeedback() {
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        this.mAccountId = accountId;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public int getRead() {
        return mRead;
    }

    public void setRead(int read) {
        this.mRead = read;
    }

    public String getFid() {
        return mFid;
    }

    public void setFid(String fid) {
        this.mFid = fid;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getReply() {
        return mReply;
    }

    public void setReply(String reply) {
        this.mReply = reply;
    }
}
