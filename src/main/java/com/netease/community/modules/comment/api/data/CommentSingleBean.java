/*
 * Holds the fields of one comment that every comment kind shares, read from JSON by Gson and also
 * storable through Java serialization. Most members are plain accessors, but two getters create an
 * empty nested bean on first read so callers never get null for the user or the rich user. The
 * like count lives in one field reached through two getter and setter pairs, and the post id is
 * likewise returned by two getters.
 */
package com.netease.community.modules.comment.api.data;

import com.google.gson.annotations.SerializedName;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * 评论体公共部分。都不相同的部分都吧到NRCommentBean中。
 */

public class CommentSingleBean implements IPatchBean, IGsonBean, Serializable {

    /**
     * Fixed so stored serialized instances still load after fields are added; changing it makes
     * earlier saved data unreadable.
     */
    private static final long serialVersionUID = -3780907029865708913L;
    private String commentId;
    private String postId;
    private String createTime;
    private String ip;
    private String content;
    private String shineUrl;
    private String upCommentId;
    /**
     * Like count; getVote/setVote and getSupportNum/setSupportNum both read and write this one
     * field, so a write through either pair is seen by both.
     */
    private int vote;
    private int against;
    private boolean isSupported;
    private boolean isReport;
    private boolean isFake;
    private CommentUserBean user;
    private String galaxyExtra;
    private boolean anonymous;
    private ImageInfo imageInfo;
    private BaseVideoBean videoInfo;

    private ScoreObjInfoBean scoreObjInfo;


    /**
     * Gson accepts either key, richUserInfo or richUserBean, when reading and writes richUserInfo.
     */
    @SerializedName(value = "richUserInfo",alternate = "richUserBean")
    private CommentRichUserBean richUserBean;

    public CommentSingleBean() {

    }

    public int getAgainst() {
        return against;
    }

    public String getCommentId() {
        return commentId;
    }

    /**
     * Never returns null: when the field is empty it stores a new empty bean there, so changes
     * made to the returned object stay attached to this comment.
     */
    public CommentRichUserBean getCommentRichUser() {
        if (richUserBean == null) {
            richUserBean = new CommentRichUserBean();
        }
        return richUserBean;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGalaxyExtra() {
        return galaxyExtra;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public String getIp() {
        return ip;
    }

    public String getPostId() {
        return postId;
    }

    public ScoreObjInfoBean getScoreObjInfo() {
        return scoreObjInfo;
    }

    public String getShineUrl() {
        return shineUrl;
    }

    /**
     * Returns the post id; there is no separate field behind this getter.
     */
    public String getSupportGalaxyId() {
        return postId;
    }

    public int getSupportNum() {
        return vote;
    }

    public String getUpCommentId() {
        return upCommentId;
    }

    /**
     * Same lazy creation as getCommentRichUser: a missing user becomes a stored empty
     * CommentUserBean, so callers can chain getters without a null check, though the user's own
     * fields may still be null.
     */
    public CommentUserBean getUser() {
        if (user == null) {
            user = new CommentUserBean();
        }
        return user;
    }

    public BaseVideoBean getVideoInfo() {
        return videoInfo;
    }

    public int getVote() {
        return vote;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isFake() {
        return isFake;
    }

    public boolean isReport() {
        return isReport;
    }

    public boolean isSupported() {
        return isSupported;
    }

    public void setAgainst(int against) {
        this.against = against;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFake(boolean fake) {
        isFake = fake;
    }

    public void setGalaxyExtra(String galaxyExtra) {
        this.galaxyExtra = galaxyExtra;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setReport(boolean report) {
        isReport = report;
    }

    public void setRichUserBean(CommentRichUserBean richUserBean) {
        this.richUserBean = richUserBean;
    }

    public void setScoreObjInfo(ScoreObjInfoBean scoreObjInfo) {
        this.scoreObjInfo = scoreObjInfo;
    }

    public void setShineUrl(String shineUrl) {
        this.shineUrl = shineUrl;
    }

    public void setSupportNum(int number) {
        this.vote = number;
    }

    public void setSupported(boolean supported) {
        isSupported = supported;
    }

    public void setUpCommentId(String upCommentId) {
        this.upCommentId = upCommentId;
    }

    public void setUser(CommentUserBean user) {
        this.user = user;
    }

    public void setVideoInfo(BaseVideoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public static final int POST_USER_TYPE_COMMON = 0;
    public static final int POST_USER_TYPE_AUTHOR = 1;
}
