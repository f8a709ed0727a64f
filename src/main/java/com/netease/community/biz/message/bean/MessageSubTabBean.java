/*
 * Carries the fields of one message entry in a sub-tab list, with one getter and one setter per
 * field and no logic beyond assignment. The constants name values expected in contentType,
 * commentStatus, action and syncRecGuideFlag, though no method here checks them. The
 * reply-prefixed fields use the same types as the comment fields (text, Emoji, VoiceInfo, gift
 * info) and are held separately beside them. Every field is mutable and starts as null, zero or
 * false, so readers must handle unset values.
 */
package com.netease.community.biz.message.bean;

import com.netease.community.biz.account.data.UserInfo;
import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class MessageSubTabBean implements IPatchBean, IGsonBean {

    /**
     * Values to compare against contentType. The field is a free string, so values outside these
     * three can still arrive.
     */
    public static final String CONTENT_TEXT = "text";
    public static final String CONTENT_IMAGE = "image";
    public static final String CONTENT_VIDEO = "video";

    /**
     * Values for commentStatus. NORMAL is 0, which is also the int default, so an unset status
     * reads as normal.
     */
    public static final int COMMENT_STATUS_NORMAL = 0;
    public static final int COMMENT_STATUS_DELETE = 1;
    public static final int COMMENT_STATUS_DELETE_BY_AUTHOR = 2;
    public static final int COMMENT_STATUS_FILTER = 3;

    /**
     * Values for action. The field is a plain int defaulting to 0, which matches neither constant,
     * so an unset action is neither type.
     */
    public static final int ACTION_TYPE_COMMENT_ME = 5;
    public static final int ACTION_TYPE_REC_AT_ME = 6;

    /**
     * Value for syncRecGuideFlag. An unset flag is 0 and therefore never equals this constant.
     */
    public static final int SYNC_REC_GUIDE_SHOW = 1;

    /**
     * Kept apart from docId with its own getter and setter; nothing here links the two.
     */
    private String anonymousDocId;
    private String praiseIcon;

    private String imgUrl;
    private String commentContent;
    /**
     * Stored beside commentContent as a separate field. No method derives one from the other, so
     * each must be set on its own.
     */
    private String markdownCommentContent;
    private Emoji emoticonInfo;
    private VoiceInfo voiceInfo;

    /**
     * Same types as commentContent, emoticonInfo and voiceInfo above, kept separately so one entry
     * can carry both sets at once.
     */
    private String replyCommentContent;
    private Emoji replyEmoticonInfo;
    private VoiceInfo replyVoiceInfo;

    private VoteInfo voteInfo;

    private String actionName;
    private String docId;

    private String title;

    private String targetId;
    /**
     * The only long field; this class fixes no unit or time base for it.
     */
    private long createAt;
    private String notifyId;
    private int action;
    private String text;

    private String contentType;

    private String skipUrl;
    private String commentId;
    private String postId;
    private String cursor;
    /**
     * Compared against the COMMENT_STATUS constants above; any other int is stored unchanged.
     */
    private int commentStatus;
    private int commentSwitch;
    private int commentPraiseCount;
    private int syncRecGuideFlag;
    private String scoreObjId;

    private boolean isDocAuthor;
    private boolean isNew;
    /**
     * Explicitly false, which is also the Java default, so every new instance starts with this
     * flag off until setSupportedTab is called.
     */
    private boolean isSupportedTab = false;

    /**
     * 头像 详情 见userinfo
     */
    private List<UserInfo> userInfos;
    /**
     * Like userInfos, this list is null until set, so callers must check it before iterating.
     */
    private List<AtUserInfo> atUserInfo;

    /**
     * Uses the nested gift type from CommentItemBean, which is shared with replyCommentGiftInfo
     * below.
     */
    private CommentItemBean.CommentGiftInfo commentGiftInfo;

    private CommentItemBean.CommentGiftInfo replyCommentGiftInfo;

    public int getAction() {
        return action;
    }

    public String getActionName() {
        return actionName;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public int getCommentSwitch() {
        return commentSwitch;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getMarkdownCommentContent() {
        return markdownCommentContent;
    }

    public Emoji getEmoticonInfo() {
        return emoticonInfo;
    }

    public VoiceInfo getVoiceInfo() {
        return voiceInfo;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCursor() {
        return cursor;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getDocId() {
        return docId;
    }

    public String getAnonymousDocId() {
        return anonymousDocId;
    }

    public int getCommentPraiseCount() {
        return commentPraiseCount;
    }


    public String getPraiseIcon() {
        return praiseIcon;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPostId() {
        return postId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getSyncRecGuideFlag() {
        return syncRecGuideFlag;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getText() {
        return text;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to the list are seen
     * through this bean.
     */
    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public List<AtUserInfo> getAtUserInfo() {
        return atUserInfo;
    }

    public VoteInfo getVoteInfo() {
        return voteInfo;
    }

    public String getReplyCommentContent() {
        return replyCommentContent;
    }

    public Emoji getReplyEmoticonInfo() {
        return replyEmoticonInfo;
    }

    public VoiceInfo getReplyVoiceInfo() {
        return replyVoiceInfo;
    }

    public boolean isDocAuthor() {
        return isDocAuthor;
    }

    public CommentItemBean.CommentGiftInfo getCommentGiftInfo() {
        return commentGiftInfo;
    }

    public CommentItemBean.CommentGiftInfo getReplyCommentGiftInfo() {
        return replyCommentGiftInfo;
    }

    public String getScoreObjId() {
        return scoreObjId;
    }

    public boolean isSupportedTab() {
        return isSupportedTab;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setCommentSwitch(int commentSwitch) {
        this.commentSwitch = commentSwitch;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setMarkdownCommentContent(String markdownCommentContent) {
        this.markdownCommentContent = markdownCommentContent;
    }

    public void setEmoticonInfo(Emoji emoticonInfo) {
        this.emoticonInfo = emoticonInfo;
    }

    public void setVoiceInfo(VoiceInfo voiceInfo) {
        this.voiceInfo = voiceInfo;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setAnonymousDocId(String anonymousDocId) {
        this.anonymousDocId = anonymousDocId;
    }

    public void setCommentPraiseCount(int commentPraiseCount) {
        this.commentPraiseCount = commentPraiseCount;
    }

    public void setPraiseIcon(String praiseIcon) {
        this.praiseIcon = praiseIcon;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSyncRecGuideFlag(int syncRecGuideFlag) {
        this.syncRecGuideFlag = syncRecGuideFlag;
    }

    /**
     * Named setNew to pair with the isNew getter; it writes the isNew field.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show up
     * here.
     */
    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public void setAtUserInfo(List<AtUserInfo> atUserInfo) {
        this.atUserInfo = atUserInfo;
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    public void setReplyCommentContent(String replyCommentContent) {
        this.replyCommentContent = replyCommentContent;
    }

    public void setReplyEmoticonInfo(Emoji replyEmoticonInfo) {
        this.replyEmoticonInfo = replyEmoticonInfo;
    }

    public void setReplyVoiceInfo(VoiceInfo replyVoiceInfo) {
        this.replyVoiceInfo = replyVoiceInfo;
    }

    /**
     * Pairs with the isDocAuthor getter and writes the isDocAuthor field.
     */
    public void setDocAuthor(boolean docAuthor) {
        isDocAuthor = docAuthor;
    }

    public void setCommentGiftInfo(CommentItemBean.CommentGiftInfo commentGiftInfo) {
        this.commentGiftInfo = commentGiftInfo;
    }

    public void setReplyCommentGiftInfo(CommentItemBean.CommentGiftInfo replyCommentGiftInfo) {
        this.replyCommentGiftInfo = replyCommentGiftInfo;
    }

    public void setScoreObjId(String scoreObjId) {
        this.scoreObjId = scoreObjId;
    }


    /**
     * The only method that writes isSupportedTab after construction.
     */
    public void setSupportedTab(boolean supportedTab) {
        isSupportedTab = supportedTab;
    }
}
