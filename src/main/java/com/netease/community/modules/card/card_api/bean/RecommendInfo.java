/*
 * Holds one recommended item for a card: its ids, jump target, video, title, image, times, source,
 * praise state, comment and reply counts, and an associated ReadAgent. It has no logic of its own.
 * Each getter returns the stored field as it is, with no defaults, so unset strings and objects
 * are null and counters are 0. Nothing here checks or links the fields, so callers must fill in
 * every value they rely on.
 */
package com.netease.community.modules.card.card_api.bean;

import com.netease.newsreader.common.bean.ugc.ReadAgent;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class RecommendInfo implements IPatchBean,IGsonBean {

    /**
     * Fixed serialization id. Keep it unchanged so serialized instances stay readable after the
     * field list is edited.
     */
    private static final long serialVersionUID = 6125171582107455380L;
    private String docid;//docid
    private String skipID;//skipid
    private String skipType;//skiptype
    /**
     * Null unless set. Nothing in this class builds it from the other fields.
     */
    private BaseVideoBean videoInfo;
    private String title;//title
    private String imgsrc;//图片
    /**
     * ptime and lmodify are kept as strings and are never parsed or compared here.
     */
    private String ptime;//发布时间
    private String lmodify;//最后修改时间
    private String source;//来源
    /**
     * commentCount and replyCount are separate counters, and neither is derived from the other in
     * this class.
     */
    private long commentCount;//评论数
    private long praiseCount;//点赞数
    /**
     * A plain int whose values are not interpreted anywhere in this class.
     */
    private int praiseStatus;// 评论点赞状态
    private long replyCount;//跟帖数
    private ReadAgent readAgent;//回执

    public long getCommentCount() {
        return commentCount;
    }

    public String getDocid() {
        return docid;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public String getLmodify() {
        return lmodify;
    }

    public long getPraiseCount() {
        return praiseCount;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public String getPtime() {
        return ptime;
    }

    public ReadAgent getReadAgent() {
        return readAgent;
    }

    public long getReplyCount() {
        return replyCount;
    }

    public String getSkipID() {
        return skipID;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public BaseVideoBean getVideoInfo() {
        return videoInfo;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public void setLmodify(String lmodify) {
        this.lmodify = lmodify;
    }

    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public void setReadAgent(ReadAgent readAgent) {
        this.readAgent = readAgent;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public void setSkipID(String skipID) {
        this.skipID = skipID;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoInfo(BaseVideoBean videoInfo) {
        this.videoInfo = videoInfo;
    }
}
