/*
 * Plain data holder for one record: a numeric id, a month value in milliseconds, and text fields
 * for title, summary, creation time, avatar, cover with its width, height and video ratio, comment
 * count, nickname, type and several id strings. Each field has one getter and one setter that pass
 * the value through with no checks or conversion, and the class carries the IPatchBean marker
 * interface.
 */
package com.netease.newsreader.common.db.tableManager;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class BeanNewsReaderCalendar implements IPatchBean {

    /**
     * Leaves every field at its default: both longs are 0, the three cover size fields are "0" and
     * every other string is null.
     */
    public BeanNewsReaderCalendar() {
    }

    private long mID;
    /**
     * Set only through setCreateAtMonthMillis; nothing here derives it from mCreateAt, so the two
     * can disagree unless the caller keeps them in step.
     */
    private long mCreateAtMonthMillis;

    private String mAvatar;
    private String mCover;
    private String mCommentNum;

    private String mTitle;
    private String mSummary;
    private String mCreateAt;

    private String mAccountId;
    private String mOBJID;
    private String mUserId;
    private String mSkipId;
    private String mNickName;

    private String mType;
    /**
     * Width, height and ratio are text, not numbers, and start as "0", so their getters return "0"
     * instead of null on a bean that was never filled.
     */
    private String mCoverWidth = "0";
    private String mCoverHeight = "0";
    private String mCoverVideoRatio = "0";

    public String getAccountId() {
        return mAccountId;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getCommentNum() {
        return mCommentNum;
    }

    public String getCover() {
        return mCover;
    }

    public String getCoverHeight() {
        return mCoverHeight;
    }

    public String getCoverVideoRatio() {
        return mCoverVideoRatio;
    }

    public String getCoverWidth() {
        return mCoverWidth;
    }

    public String getCreateAt() {
        return mCreateAt;
    }

    public long getCreateAtMonthMillis() {
        return mCreateAtMonthMillis;
    }

    public long getID() {
        return mID;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getOBJID() {
        return mOBJID;
    }

    public String getSkipId() {
        return mSkipId;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setAccountId(String mAccountId) {
        this.mAccountId = mAccountId;
    }

    public void setAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public void setCommentNum(String mCommentNum) {
        this.mCommentNum = mCommentNum;
    }

    public void setCover(String mCover) {
        this.mCover = mCover;
    }

    /**
     * Like the other cover setters, this stores the argument as given: null replaces the "0"
     * default, and text that is not a number is kept.
     */
    public void setCoverHeight(String mCoverHeight) {
        this.mCoverHeight = mCoverHeight;
    }

    public void setCoverVideoRatio(String mCoverVideoRatio) {
        this.mCoverVideoRatio = mCoverVideoRatio;
    }

    public void setCoverWidth(String mCoverWidth) {
        this.mCoverWidth = mCoverWidth;
    }

    public void setCreateAt(String mCreateAt) {
        this.mCreateAt = mCreateAt;
    }

    public void setCreateAtMonthMillis(long mCreateAtMonthMillis) {
        this.mCreateAtMonthMillis = mCreateAtMonthMillis;
    }

    public void setID(long mID) {
        this.mID = mID;
    }

    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public void setOBJID(String mOBJID) {
        this.mOBJID = mOBJID;
    }

    public void setSkipId(String mSkipId) {
        this.mSkipId = mSkipId;
    }

    public void setSummary(String mSummary) {
        this.mSummary = mSummary;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }
}
