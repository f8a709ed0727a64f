/*
 * Mutable holder implementing IPatchBean for one publish-bar entry: title, source, reply count, an
 * image given by URL or resource id, a display type and a video duration. Setters store values
 * without checks, and getters return them as stored.
 */
package com.netease.newsreader.ui.publisBar;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ReaderPublishBarBean implements IPatchBean {
    private CharSequence title;

    private String source;

    private long replyCount;

    private String imgUrl;

    /**
     * Stays 0 until set, alongside imgUrl as the second way to supply the image.
     */
    private int imgResId;

    /**
     * Starts as DEFAULT, so getType is non-null unless setType(null) is called.
     */
    private ReaderPublishConfig.Type type = ReaderPublishConfig.Type.DEFAULT;

    public int getImgResId() {
        return imgResId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getReplyCount() {
        return replyCount;
    }

    public String getSource() {
        return source;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public ReaderPublishConfig.Type getType() {
        return type;
    }

    public void setType(ReaderPublishConfig.Type type) {
        this.type = type;
    }

    /**
     * Kept as text, not a number, and null until set.
     */
    private String videoDuration;

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoDuration() {
        return videoDuration;
    }
}
