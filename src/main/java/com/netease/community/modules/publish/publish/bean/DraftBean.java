/*
 * Holds one draft entry as Gson reads it: its id, times, target URL and type, cover image, title,
 * video flag, vote title, a nested RecInfo and a selection flag. The getters and setters store and
 * return the fields as they are. copy() builds a second bean from a subset of those fields, and
 * RecInfo groups a separate image, type and title under the draft.
 */
package com.netease.community.modules.publish.publish.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 草稿
 */
public class DraftBean implements IPatchBean, IGsonBean {

    /**
     * Gson maps the JSON key articleId to this field, so the id is read from and written to that
     * key, not draftId.
     */
    @SerializedName("articleId")
    private String draftId;
    private String createTime;
    private String updateTime;// 更新时间
    private String skipUrl;
    private String skipType;
    private String imgsrc;//封面图
    private String title;
    /**
     * Filled from the JSON key isVideo, while the getter and setter use the RecVideo name.
     */
    @SerializedName("isVideo")
    private boolean isRecVideo;
    private String voteTitle;
    private RecInfo recInfo;
    private boolean isChecked;
    private String description;
    public DraftBean(){

    }

    /**
     * Sets only id, title, creation time, cover image, skip type, update time, skip URL and
     * description on the new bean. Whatever this bean holds, the copy's isRecVideo and isChecked
     * stay false and its voteTitle and recInfo stay null.
     */
    public DraftBean copy(){
        DraftBean draftBean = new DraftBean();
        draftBean.setDraftId(getDraftId());
        draftBean.setTitle(getTitle());
        draftBean.setCreateTime(getCreateTime());
        draftBean.setImgsrc(getImgsrc());
        draftBean.setSkipType(getSkipType());
        draftBean.setUpdateTime(getUpdateTime());
        draftBean.setSkipUrl(getSkipUrl());
        draftBean.setDescription(getDescription());
        return draftBean;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDraftId() {
        return draftId;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public RecInfo getRecInfo() {
        return recInfo;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isRecVideo() {
        return isRecVideo;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public void setRecInfo(RecInfo recInfo) {
        this.recInfo = recInfo;
    }

    public void setRecVideo(boolean recVideo) {
        isRecVideo = recVideo;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }

    /**
     * Nested bean for the recInfo field, with its own cover image, skip type and title, separate
     * from the draft's fields of the same names.
     */
    public static class RecInfo implements IPatchBean, IGsonBean {
        private String imgsrc;
        private String skipType;
        private String title;

        public String getImgsrc() {
            return imgsrc;
        }

        public String getSkipType() {
            return skipType;
        }

        public String getTitle() {
            return title;
        }

        public void setImgsrc(String imgsrc) {
            this.imgsrc = imgsrc;
        }

        public void setSkipType(String skipType) {
            this.skipType = skipType;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
