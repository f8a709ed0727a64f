/*
 * Plain bean for one message in a feedback thread, linked to its feedback by fid. mType tells a
 * message the user sent apart from a reply received, and each message may carry text, an image URL
 * and a video URL.
 */
package com.netease.community.base.db.tableManager;

import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 反馈详情回复表
 */

public class BeanFeedbackDetail implements IPatchBean {
    /**
     * Values for mType. They reuse the same numbers as BeanFeedback's read flags but mean
     * something unrelated.
     */
    public static final int FEEDBACK_TYPE_SENT = 0;// 发送的
    public static final int FEEDBACK_TYPE_RECEIVED = 1;// 接收到的
    private int mId;
    private String mFid; // 反馈id
    /**
     * Left at its default of 0, a new bean is treated as a sent message.
     */
    private int mType; // 0反馈 1回复(用于区分发送的反馈和接收的回复)
    private long mTime; // 时间
    private String mContent; // 内容
    private String mImgUrl;// 图片url
    private String mVideoUrl;// 视频url

    public BeanFeedbackDetail() {
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getFid() {
        return mFid;
    }

    public void setFid(String fid) {
        this.mFid = fid;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.mVideoUrl = videoUrl;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.mImgUrl = imgUrl;
    }
}
