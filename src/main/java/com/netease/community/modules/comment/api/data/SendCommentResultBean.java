/*
 * Holds the reply to a send-comment request on top of what BaseCodeMsgBean holds, read by Gson:
 * the posted comment, a second comment item, score data and loosely typed extra fields.
 */
package com.netease.community.modules.comment.api.data;

import com.google.gson.annotations.SerializedName;
import com.netease.community.modules.scoreobj.bean.ScoreInfo;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import java.util.Map;

/**
 * 发送评论请求的结果
 */
public class SendCommentResultBean extends BaseCodeMsgBean {

    private String ext;
    private String info;
    /**
     * The JSON key is postid in lower case, while the accessors are named getPostId and setPostId.
     */
    private String postid;
    /**
     * Gson maps the key commentForJj here and commentForAI into aiComment; both use the same
     * CommentItemBean type.
     */
    @SerializedName("commentForJj")
    private CommentItemBean commentItem;
    @SerializedName("commentForAI")
    private CommentItemBean aiComment;
    private String originStr;
    /**
     * Untyped, so Gson builds nested maps and lists for it and reads JSON numbers as Double;
     * callers must cast values themselves.
     */
    private Map<String, Object> comments;


    private ScoreInfo scoreInfo;

    public CommentItemBean getAiComment() {
        return aiComment;
    }

    public CommentItemBean getCommentItem() {
        return commentItem;
    }

    public Map<String, Object> getComments() {
        return comments;
    }

    public String getExt() {
        return ext;
    }

    public String getInfo() {
        return info;
    }

    public String getOriginStr() {
        return originStr;
    }

    public String getPostId() {
        return postid;
    }

    public ScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    public void setAiComment(CommentItemBean aiComment) {
        this.aiComment = aiComment;
    }

    public void setCommentItem(CommentItemBean commentItem) {
        this.commentItem = commentItem;
    }

    public void setComments(Map<String, Object> comments) {
        this.comments = comments;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOriginStr(String originStr) {
        this.originStr = originStr;
    }

    public void setPostId(String postId) {
        this.postid = postId;
    }

    public void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }
}
