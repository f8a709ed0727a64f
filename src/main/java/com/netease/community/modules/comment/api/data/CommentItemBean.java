/*
 * Holds one comment as a list item: its text, media, author and replied-to user, praise counters,
 * nested replies and display flags, plus an AI state code. Besides plain accessors, it builds a
 * list compare key from recommendId and commentId, and it reports a fixed item type of 1 and an
 * empty content type. The aiResultType code feeds the isAi checks, and canInteractAiComment and
 * canSupportAiComment are built on those checks. Praise count, status and icon are exposed through
 * the Praisable overrides, so shared praise code can read and change them in place.
 */
package com.netease.community.modules.comment.api.data;

import android.text.TextUtils;

import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.modules.comment.reward.CommentRewardInfo;
import com.netease.community.modules.publish.api.bean.ImagesBean;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import praise2.Praisable;

import java.util.List;

/**
 * 评论数据Bean
 */
public class CommentItemBean extends BaseCodeMsgBean implements IListBean ,Praisable{
    /**
     * Child replies are held as the same type, so replies can nest. The list is null until it is
     * set.
     */
    private List<CommentItemBean> subComments;
    private String content;
    private String markdownContent;
    private ScoreObjInfoBean scoreObjInfo;
    private CommentRewardInfo commentRewardInfo;

    private boolean hasCommentReward;
    private String commentId;
    private String shineUrl;
    private String shineDarkUrl;
    private ImageInfo imageInfo;
    private ImagesBean livePhotoInfo;
    private BaseVideoBean videoInfo;
    private String postId;
    private int postUserType;
    private String userId;
    private int replyCount;
    private long createTime;
    private CommentRichUserBean richUserInfo;//评论者信息
    private CommentRichUserBean parentRichUserInfo;//被回复人信息
    private String upCommentId;
    private boolean parentAnonymous;
    private boolean anonymous;
    private long praiseCount;
    private int praiseStatus;
    private String praiseIcon;
    private String recommendId;
    private String quoteUserId;
    private String parentId;
    private String noticeType;
    private boolean isMine;
    private boolean isMyContent;
    private Emoji emoticonInfo;
    private boolean isTop;
    private List<AtUserInfo> atUserInfo;
    private VoiceInfo voiceInfo;
    private VoteInfo voteInfo;
    private boolean localNew;//本地添加的跟帖
    private boolean isFake;
    private boolean isExpanded;
    private boolean isRewardNotice;//是否是打赏的提醒评论
    private CommentGiftInfo commentGiftInfo;

    /**
     * isAiComment treats any nonzero code as AI. A code outside 0 to 3 therefore counts as AI but
     * matches none of thinking, replied or failed.
     */
    private int aiResultType;//0无ai，1ai思考中，2ai已评论，3ai失败
    private boolean aiJustFinished;//是否刚完成思考

    /**
     * Joins recommendId and commentId by plain string concatenation: "r1" and "c9" give "r1c9". A
     * null part becomes the text "null", so null and "c9" give "nullc9".
     */
    @Override
    public String getCompareKey() {
        return getRecommendId() + getCommentId();
    }

    @Override
    public String getContentType() {
        // Always empty for every comment.
        return "";
    }

    /**
     * A gift attached to a comment, with its code, name, icon and count. giftNum is 0 until it is
     * set.
     */
    public static class CommentGiftInfo implements IListBean {
        private String giftCode;
        private String giftName;
        private String giftIcon;
        private int giftNum;

        public String getGiftCode() {
            return giftCode;
        }

        public void setGiftCode(String giftCode) {
            this.giftCode = giftCode;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getGiftIcon() {
            return giftIcon;
        }

        public void setGiftIcon(String giftIcon) {
            this.giftIcon = giftIcon;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }
    }

    public int getAiResultType() {
        return aiResultType;
    }

    public void setAiResultType(int aiResultType) {
        this.aiResultType = aiResultType;
    }

    /**
     * True for every nonzero code, so thinking (1), replied (2) and failed (3) all count as AI
     * comments.
     */
    public boolean isAiComment() {
        return aiResultType != 0;
    }

    public boolean isAiThinking() {
        return aiResultType == 1;
    }

    public boolean isAiReplied() {
        return aiResultType == 2;
    }

    public boolean isAiFailed() {
        return aiResultType == 3;
    }

    public boolean isAiJustFinished() {
        return aiJustFinished;
    }

    public void setAiJustFinished(boolean aiJustFinished) {
        this.aiJustFinished = aiJustFinished;
    }

    /**
     * ai只有已回复状态才可互动
     */
    public boolean canInteractAiComment() {
        // Cases: code 0 gives true, code 2 gives true, and code 1 or 3 gives false.
        return !isAiComment() || isAiReplied();
    }

    /**
     * Stricter than canInteractAiComment, because a replied AI comment also needs a real id. Code
     * 2 with commentId "123" gives true, while code 2 with a null, empty or "0" id gives false.
     * Non-AI comments always pass.
     */
    public boolean canSupportAiComment() {
        if (!isAiComment()) {
            return true;
        }
        return isAiReplied() && !TextUtils.isEmpty(commentId) && !TextUtils.equals("0", commentId);
    }

    public String getCommentId() {
        return commentId;
    }

    /**
     * Changing the id also changes getCompareKey, and for AI comments it can change
     * canSupportAiComment.
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public ImagesBean getLivePhotoInfo() {
        return livePhotoInfo;
    }

    public void setLivePhotoInfo(ImagesBean livePhotoInfo) {
        this.livePhotoInfo = livePhotoInfo;
    }

    public BaseVideoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(BaseVideoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getPostUserType() {
        return postUserType;
    }

    public void setPostUserType(int postUserType) {
        this.postUserType = postUserType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Reads and writes richUserInfo, the commenter, under the name user.
     */
    public CommentRichUserBean getUser() {
        return richUserInfo;
    }

    public void setUser(CommentRichUserBean user) {
        this.richUserInfo = user;
    }

    /**
     * 评论内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置评论内容
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getMarkdownContent() {
        return markdownContent;
    }

    public void setMarkdownContent(String markdownContent) {
        this.markdownContent = markdownContent;
    }


    public ScoreObjInfoBean getScoreObjInfo() {
        return scoreObjInfo;
    }

    public void setScoreObjInfo(ScoreObjInfoBean scoreObjInfo) {
        this.scoreObjInfo = scoreObjInfo;
    }

    public CommentRewardInfo getCommentRewardInfo() {
        return commentRewardInfo;
    }

    public void setCommentRewardInfo(CommentRewardInfo commentRewardInfo) {
        this.commentRewardInfo = commentRewardInfo;
    }

    public boolean isHasCommentReward() {
        return hasCommentReward;
    }

    public void setHasCommentReward(boolean hasCommentReward) {
        this.hasCommentReward = hasCommentReward;
    }

    /**
     * These Praisable overrides let shared praise code read and update the count, status and icon
     * on this bean directly.
     */
    @Override
    public long getPraiseCount() {
        return praiseCount;
    }

    @Override
    public int getPraiseStatus() {
        return praiseStatus;
    }

    /**
     * Returns the same int as getPraiseStatus despite the is prefix; it does not perform a boolean
     * test.
     */
    public int isPraiseStatus() {
        return praiseStatus;
    }

    @Override
    public String getPraiseIcon() {
        return praiseIcon;
    }

    @Override
    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    @Override
    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getUpCommentId() {
        return upCommentId;
    }

    public void setUpCommentId(String upCommentId) {
        this.upCommentId = upCommentId;
    }

    /**
     * Reads and writes parentRichUserInfo under the name quoteUser. quoteUserId is a separate
     * field, and nothing here keeps the two in step.
     */
    public CommentRichUserBean getQuoteUser() {
        return parentRichUserInfo;
    }

    public void setQuoteUser(CommentRichUserBean parentRichUserInfo) {
        this.parentRichUserInfo = parentRichUserInfo;
    }

    public String getQuoteUserId() {
        return quoteUserId;
    }

    public void setQuoteUserId(String quoteUserId) {
        this.quoteUserId = quoteUserId;
    }

    public boolean isParentAnonymous() {
        return parentAnonymous;
    }

    public void setParentAnonymous(boolean parentAnonymous) {
        this.parentAnonymous = parentAnonymous;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    @Override
    public void setPraiseIcon(String praiseIcon) {
        this.praiseIcon = praiseIcon;
    }

    public List<CommentItemBean> getSubComments() {
        return subComments;
    }

    public void setSubComments(List<CommentItemBean> subComments) {
        this.subComments = subComments;
    }

    /**
     * parentId and upCommentId are distinct fields, and neither is derived from the other here.
     */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRecommendId() {
        return recommendId;
    }

    /**
     * Changing recommendId changes getCompareKey, so list diffing treats the item as a different
     * key.
     */
    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public boolean isMyContent() {
        return isMyContent;
    }

    public void setMyContent(boolean myContent) {
        isMyContent = myContent;
    }

    public void setEmoticonInfo(Emoji emoticonInfo) {
        this.emoticonInfo = emoticonInfo;
    }

    public Emoji getEmoticonInfo() {
        return emoticonInfo;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public VoiceInfo getVoiceInfo() {
        return voiceInfo;
    }

    public void setVoiceInfo(VoiceInfo voiceInfo) {
        this.voiceInfo = voiceInfo;
    }

    public List<AtUserInfo> getAtUserInfo() {
        return atUserInfo;
    }

    public void setAtUserInfo(List<AtUserInfo> atUserInfo) {
        this.atUserInfo = atUserInfo;
    }

    public boolean isLocalNew() {
        return localNew;
    }

    public void setLocalNew(boolean localNew) {
        this.localNew = localNew;
    }

    public String getShineUrl() {
        return shineUrl;
    }

    public void setShineUrl(String shineUrl) {
        this.shineUrl = shineUrl;
    }

    public String getShineDarkUrl() {
        return shineDarkUrl;
    }

    public void setShineDarkUrl(String shineDarkUrl) {
        this.shineDarkUrl = shineDarkUrl;
    }

    public VoteInfo getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    public boolean isFake() {
        return isFake;
    }

    public void setFake(boolean fake) {
        isFake = fake;
    }

    public boolean isRewardNotice() {
        return isRewardNotice;
    }

    public void setRewardNotice(boolean rewardNotice) {
        isRewardNotice = rewardNotice;
    }

    /**
     * Constant 1 for every comment, whatever its content or AI state.
     */
    @Override
    public int getType() {
        return 1;
    }

    public CommentGiftInfo getCommentGiftInfo() {
        return commentGiftInfo;
    }

    public void setCommentGiftInfo(CommentGiftInfo commentGiftInfo) {
        this.commentGiftInfo = commentGiftInfo;
    }
}
