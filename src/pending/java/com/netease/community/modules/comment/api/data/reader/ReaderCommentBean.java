/*
 * Holds one comment as shown in the reader comment list, together with its author, the quoted
 * parent author, praise and against counts, media attachments, reward and gift data, and nested
 * replies. Most members are plain getters and setters over mutable fields, and nothing is
 * synchronized. subComments holds the same type, so one comment can carry a tree of replies. Three
 * methods compute rather than just return a field: getPkCommentInfo, getExtInfoBean and
 * getCompareKey. Both getPkCommentInfo and getCompareKey read recommendId and commentId at call
 * time, so those two fields should be set before either method is called.
 */
package com.netease.community.modules.comment.api.data.reader;

import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.modules.comment.api.data.CommentExtInfoBean;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.data.ImageInfo;
import com.netease.community.modules.comment.api.data.InteractionInfo;
import com.netease.community.modules.comment.api.data.InteractionTagInfo;
import com.netease.community.modules.comment.api.data.PkCommentInfo;
import com.netease.community.modules.comment.reward.CommentRewardInfo;
import com.netease.community.modules.publish.api.bean.ImagesBean;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.head.RichUserInfoBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import java.util.List;

import zk.PraiseInfoProvider;

/**
 * 阅读态评论列表数据
 */
public class ReaderCommentBean extends BaseCodeMsgBean implements IListBean, PraiseInfoProvider {
    // 评论id
    private String commentId;
    // 回复内容
    private String content;
    // 父评论id
    private String parentId;
    // 发布时间
    private long createTime;
    // 原评论父评论对应的用户信息
    private RichUserInfoBean parentRichUserInfo;
    // 发表评论用户信息
    private RichUserInfoBean richUserInfo;
    // 点赞数
    private long praiseCount;
    // 点赞自定义图标
    private String praiseIcon;
    // 点赞状态
    private int praiseStatus;
    // 子回复列表
    private List<ReaderCommentBean> subComments;
    // 子回复数量
    private int replyCount;
    private boolean isRewardNotice;

    // 文章id
    private String postId;

    /**
     * Read at call time by getPkCommentInfo, which joins it into the PK post id with an
     * underscore, and by getCompareKey, which concatenates it directly with commentId.
     */
    private String recommendId;
    // 评论图片信息
    private ImageInfo imageInfo;
    private boolean isTop; // 是否置顶
    private boolean isMine;
    private boolean isMyContent;
    /**
     * Numeric against count, read by getAgainst and written only by setAgainst(long). Whether the
     * current user has voted against is kept apart, in isAgainsted, which the boolean overload of
     * setAgainst writes.
     */
    private long against; // 反对
    private boolean isEnableAgainst; // 是否支持反对
    private boolean isEnableExposeAgainst; //是否支持公开反对
    // 表情信息
    private Emoji emoticonInfo;
    //@用户信息
    private List<AtUserInfo> atUserInfo;

    /**
     * Stored independently of commentRewardInfo. Nothing here keeps this flag consistent with
     * whether that object is null.
     */
    private boolean hasCommentReward; //是否有金币获得提示
    //金币打赏
    private CommentRewardInfo commentRewardInfo;
    private CommentGiftInfo commentGiftInfo; // 礼物信息
    private int postUserType;
    private boolean isUnfolded; //控制楼中楼默认是否打开
    private boolean isExpanded; //控制“展开全部回复”状态
    private boolean anonymous;
    private boolean parentAnonymous;
    //评论打赏
    private boolean showReward;
    //小尾巴
    private String shineDarkUrl;
    private String shineUrl;

    // 用户id
    private String userId;
    // 被回复用户id
    private String quoteUserId;

    //本地属性
    //是否是本地插入的假评论
    private boolean isFake;
    //根评论的id 本地属性
    private String upCommentId;

    //是否被反对
    private boolean isAgainsted = false;

    // 评分对象信息
    private ScoreObjInfoBean scoreObjInfo;

    private ImagesBean livePhotoInfo; /* 动态图片信息 */

    // PK评论
    private PkCommentInfo pkCommentInfo;

    // 语音信息
    private VoiceInfo voiceInfo;

    // 互动标签信息
    private InteractionTagInfo interactionTagInfo;

    private List<String> surpriseInfo;

    private InteractionInfo actionInfo; // 其他操作信息

    // 扩展属性
    private CommentExtInfoBean extInfoBean;

    private BaseVideoBean videoInfo; // 视频信息

    /**
     * Returns the numeric count, not the isAgainsted flag, even though both are written by methods
     * named setAgainst.
     */
    public long getAgainst() {
        return against;
    }

    /**
     * The overload is chosen by argument type. setAgainst(5) widens the int to long and lands
     * here. setAgainst(true) goes to the boolean overload, which only changes isAgainsted.
     */
    public void setAgainst(long against) {
        this.against = against;
    }

    /**
     * Returns richUserInfo, the commenter. The quoted parent's author lives in parentRichUserInfo
     * and is reached through getQuoteUser and setQuoteUser instead.
     */
    public RichUserInfoBean getUser() {
        return richUserInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public InteractionInfo getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(InteractionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }

    public CommentGiftInfo getCommentGiftInfo() {
        return commentGiftInfo;
    }

    public void setCommentGiftInfo(CommentGiftInfo commentGiftInfo) {
        this.commentGiftInfo = commentGiftInfo;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this bean. The result
     * is null until setSubComments is called.
     */
    public List<ReaderCommentBean> getSubComments() {
        return subComments;
    }

    public List<String> getSurpriseInfo() {
        return surpriseInfo;
    }

    public String getQuoteUserId() {
        return quoteUserId;
    }

    public void setQuoteUserId(String quoteUserId) {
        this.quoteUserId = quoteUserId;
    }

    /**
     * Kept independently of subComments. Nothing here makes it equal the size of that list, so the
     * total can exceed the replies actually loaded.
     */
    public int getReplyCount() {
        return replyCount;
    }

    public boolean isRewardNotice() {
        return isRewardNotice;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setSubComments(List<ReaderCommentBean> subComments) {
        this.subComments = subComments;
    }

    public void setSurpriseInfo(List<String> surpriseInfo) {
        this.surpriseInfo = surpriseInfo;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setRewardNotice(boolean rewardNotice) {
        isRewardNotice = rewardNotice;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }


    public String getPostId() {
        return postId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Writes parentRichUserInfo despite the method name, pairing with getQuoteUser below.
     */
    public void setQuoteUser(RichUserInfoBean parentRichUserInfo) {
        this.parentRichUserInfo = parentRichUserInfo;
    }

    public void setUser(RichUserInfoBean richUserInfo) {
        this.richUserInfo = richUserInfo;
    }

    public RichUserInfoBean getQuoteUser() {
        return parentRichUserInfo;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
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

    /**
     * Sets only the isAgainsted flag and leaves the numeric against count unchanged. A caller that
     * wants both to change must also call setAgainst(long).
     */
    public void setAgainst(boolean again) {
        isAgainsted = again;
    }

    public boolean isAgainsted() {
        return isAgainsted;
    }

    public boolean isEnableAgainst() {
        return isEnableAgainst;
    }

    public void setEnableAgainst(boolean enableAgainst) {
        isEnableAgainst = enableAgainst;
    }

    public boolean isEnableExposeAgainst() {
        return isEnableExposeAgainst;
    }

    public void setEnableExposeAgainst(boolean enableExposeAgainst) {
        isEnableExposeAgainst = enableExposeAgainst;
    }

    public Emoji getEmoticonInfo() {
        return emoticonInfo;
    }

    public void setEmoticonInfo(Emoji emoticonInfo) {
        this.emoticonInfo = emoticonInfo;
    }

    public List<AtUserInfo> getAtUserInfo() {
        return atUserInfo;
    }

    public void setAtUserInfo(List<AtUserInfo> atUserInfo) {
        this.atUserInfo = atUserInfo;
    }

    public boolean isHasCommentReward() {
        return hasCommentReward;
    }

    public void setHasCommentReward(boolean hasCommentReward) {
        this.hasCommentReward = hasCommentReward;
    }

    public CommentRewardInfo getCommentRewardInfo() {
        return commentRewardInfo;
    }

    public void setCommentRewardInfo(CommentRewardInfo commentRewardInfo) {
        this.commentRewardInfo = commentRewardInfo;
    }

    public boolean isUnfolded() {
        return isUnfolded;
    }

    public void setUnfolded(boolean unfolded) {
        isUnfolded = unfolded;
    }

    public ScoreObjInfoBean getScoreObjInfo() {
        return scoreObjInfo;
    }

    public void setScoreObjInfo(ScoreObjInfoBean scoreObjInfo) {
        this.scoreObjInfo = scoreObjInfo;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /**
     * Returns the constant 1 for every instance, whatever the comment's content or attachments, so
     * list code cannot use this value to tell comments apart.
     */
    @Override
    public int getType() {
        return 1;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isParentAnonymous() {
        return parentAnonymous;
    }

    public void setParentAnonymous(boolean parentAnonymous) {
        this.parentAnonymous = parentAnonymous;
    }

    public void setFake(boolean fake) {
        isFake = fake;
    }

    public void setUpCommentId(String upCommentId) {
        this.upCommentId = upCommentId;
    }

    public boolean isFake() {
        return isFake;
    }

    public boolean isShowReward() {
        return showReward;
    }

    public void setShowReward(boolean showReward) {
        this.showReward = showReward;
    }

    public String getUpCommentId() {
        return upCommentId;
    }

    public int getPostUserType() {
        return postUserType;
    }

    public void setPostUserType(int postUserType) {
        this.postUserType = postUserType;
    }

    public String getShineDarkUrl() {
        return shineDarkUrl;
    }

    public void setShineDarkUrl(String shineDarkUrl) {
        this.shineDarkUrl = shineDarkUrl;
    }

    public String getShineUrl() {
        return shineUrl;
    }

    public void setShineUrl(String shineUrl) {
        this.shineUrl = shineUrl;
    }

    public ImagesBean getLivePhotoInfo() {
        return livePhotoInfo;
    }

    public void setLivePhotoInfo(ImagesBean livePhotoInfo) {
        this.livePhotoInfo = livePhotoInfo;
    }

    /**
     * Changes the shared PkCommentInfo on every call rather than returning it untouched. It marks
     * the object as reader-side and overwrites its post id from the current recommendId and
     * commentId, so any post id set earlier on that object is replaced. When no PK info is set,
     * the method returns null with no side effect.
     */
    public PkCommentInfo getPkCommentInfo() {
        if (pkCommentInfo != null) {
            pkCommentInfo.setReader(true);
            // Example: recommendId "r1" and commentId "c9" give "r1_c9". Because Java string
            // concatenation turns null into "null", an unset recommendId gives "null_c9".
            pkCommentInfo.setPostId(getRecommendId() + "_" + getCommentId());
        }
        return pkCommentInfo;
    }

    public void setPkCommentInfo(PkCommentInfo pkCommentInfo) {
        this.pkCommentInfo = pkCommentInfo;
    }

    public VoiceInfo getVoiceInfo() {
        return voiceInfo;
    }

    public void setVoiceInfo(VoiceInfo voiceInfo) {
        this.voiceInfo = voiceInfo;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public InteractionTagInfo getInteractionTagInfo() {
        return interactionTagInfo;
    }

    public void setInteractionTagInfo(InteractionTagInfo interactionTagInfo) {
        this.interactionTagInfo = interactionTagInfo;
    }

    public BaseVideoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(BaseVideoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public CommentExtInfoBean getExtInfoBean() {
        // Creates an empty CommentExtInfoBean on first access and stores it, so this method never
        // returns null. Later calls return that same instance, and calling setExtInfoBean(null)
        // only causes a fresh empty one to be made on the next read.
        if (extInfoBean == null) {
            extInfoBean = new CommentExtInfoBean();
        }
        return extInfoBean;
    }

    public void setExtInfoBean(CommentExtInfoBean extInfoBean) {
        this.extInfoBean = extInfoBean;
    }

    @Override
    public String getContentType() {
        // Returns the same constant for every instance and ignores which media fields are set.
        return "recImg";
    }

    @Override
    public String getCompareKey() {
        // Concatenates the two ids with no separator. For example, recommendId "r1" and commentId
        // "c9" give "r1c9". The key changes whenever either id is reassigned.
        return getRecommendId() + getCommentId();
    }

    /**
     * Plain holder for the four gift fields, reached through getCommentGiftInfo and
     * setCommentGiftInfo. It has no behavior of its own beyond its accessors.
     */
    public static class CommentGiftInfo implements IListBean {
        // 	礼物码
        private String giftCode;
        // 	礼物名称
        private String giftName;
        // 	礼物个数
        private int giftNum;
        // 	礼物图片
        private String giftIcon;

        public String getGiftCode() {
            return giftCode;
        }

        public String getGiftIcon() {
            return giftIcon;
        }

        public String getGiftName() {
            return giftName;
        }

        /**
         * Returns 0 when no count has been set, because an int field defaults to zero.
         */
        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftCode(String giftCode) {
            this.giftCode = giftCode;
        }

        public void setGiftIcon(String giftIcon) {
            this.giftIcon = giftIcon;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }
    }

    /**
     * The praise getters and setters implement PraiseInfoProvider, so code written against that
     * interface reads and writes praiseCount, praiseIcon and praiseStatus directly on this bean.
     */
    @Override
    public long getPraiseCount() {
        return praiseCount;
    }

    @Override
    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }

    @Override
    public String getPraiseIcon() {
        return praiseIcon;
    }

    @Override
    public void setPraiseIcon(String praiseIcon) {
        this.praiseIcon = praiseIcon;
    }

    @Override
    public int getPraiseStatus() {
        return praiseStatus;
    }

    /**
     * Returns the same int as getPraiseStatus. Despite the "is" prefix it is not a boolean, so
     * callers compare the value rather than test it for truth.
     */
    public int isPraiseStatus() {
        return praiseStatus;
    }

    @Override
    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

}
