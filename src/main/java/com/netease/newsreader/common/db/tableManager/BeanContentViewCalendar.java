/*
 * Holds one calendar entry for viewed content: a row id, a creation month in milliseconds
 * alongside a creation string, the content's id, type, title and cover, and the author's account
 * id, user id, nickname, remark and avatar. The class only stores and returns these values through
 * paired getters and setters; it computes nothing and checks nothing. The cover ratio, height and
 * width are kept as strings that start as "0".
 */
package com.netease.newsreader.common.db.tableManager;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class BeanContentViewCalendar implements IPatchBean {

    /**
     * A primitive long, so an entry whose id was never set reports 0 rather than null.
     */
    private long mID;

    /**
     * Stored separately from mCreateAt; nothing here derives one from the other, so a caller must
     * set both for them to agree.
     */
    private long mCreateAtMonthMillis;


    private String mCreateAt;

    private String mContentId;

    private String mContentType;

    private String mCover;

    /**
     * These three start as "0", so their getters return "0" rather than null until set. The
     * setters still accept null and store it unchanged.
     */
    private String mCoverVideoRatio = "0";

    private String mCoverHeight = "0";

    private String mCoverWidth = "0";

    private String mTitle;

    private String mAccountId;

    private String mUserId;

    private String mNickNameRemark;

    private String mNickName;

    private String mAvatar;

    public void setCreateAtMonthMillis(long createAtMonthMillis) {
        mCreateAtMonthMillis = createAtMonthMillis;
    }

    public long getID() {
        return mID;
    }

    public long getCreateAtMonthMillis() {
        return mCreateAtMonthMillis;
    }

    public void setID(long iD) {
        this.mID = iD;
    }

    public String getContentId() {
        return mContentId;
    }

    public void setContentId(String contentId) {
        this.mContentId = contentId;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        this.mCover = cover;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        this.mAccountId = accountId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getNickNameRemark() {
        return mNickNameRemark;
    }

    public void setNickNameRemark(String nickNameRemark) {
        this.mNickNameRemark = nickNameRemark;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

    public String getCreateAt() {
        return mCreateAt;
    }

    public void setCreateAt(String createAt) {
        this.mCreateAt = createAt;
    }

    public String getCoverVideoRatio() {
        return mCoverVideoRatio;
    }

    public void setCoverVideoRatio(String coverVideoRatio) {
        this.mCoverVideoRatio = coverVideoRatio;
    }

    public String getCoverHeight() {
        return mCoverHeight;
    }

    public void setCoverHeight(String coverHeight) {
        this.mCoverHeight = coverHeight;
    }

    public String getCoverWidth() {
        return mCoverWidth;
    }

    public void setCoverWidth(String coverWidth) {
        this.mCoverWidth = coverWidth;
    }
}
