/*
 * Carries display options for one comment item: background color resources for the read and unread
 * states, the parent document title, a top comment id and business type, and boolean switches for
 * clickability, visibility, footer content and context. All members are plain getters and setters.
 * The only logic is in the field defaults: a transparent background, a separate unread color,
 * footer reply and menu off, and the like ad on.
 */
package com.netease.community.modules.comment.api.data;

import app.R;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

public class ParamsCommentsItemBean implements IPatchBean, IGsonBean,Serializable {
    /**
     * Holds an Android color resource id, not a color value, so it must be resolved to a color
     * before use.
     */
    private int mBackgroundResId = R.color.transparent;
    /**
     * The unread-state counterpart of mBackgroundResId. It defaults to biz_tie_reply_me_bg rather
     * than transparent.
     */
    private int mBackgroundResIdUnRead = R.color.biz_tie_reply_me_bg;
    private String mDocTitle;
    /**
     * mTopCommentId and mTopCommentBizType have separate setters, and nothing checks that both are
     * set together, so either may be null while the other holds a value.
     */
    private String mTopCommentId;
    private String mTopCommentBizType;
    //是否收到赞赏评论
    private boolean mHasWonderFullComment;
    //用户名是否不可点击
    private boolean mUsernameUnClickable;
    //头像是否不可点击
    private boolean mAvatarUnClickable;
    //认证标识是否不可见
    private boolean mAuthTagInvisible;
    //评论标识是否不可见
    private boolean mCommentTagInvisible;
    //是否是自己的评论
    private boolean mIsMyComment;
    //评论底部是否显示回复
    private boolean mIsShowReplyInFooter = false;
    //评论底部是否显示菜单
    private boolean mIsShowMenuInFooter = false;
    //原评论是否显示
    private boolean mCommentOrigVisible;
    /**
     * Has no initializer, so it stays false until setNeedCheck(true) is called.
     */
    private boolean mNeedCheck;
    //是否在PK详情中
    private boolean mIsInPkDetail;
    //是否开启点赞广告
    private boolean mIsLikeAdEnable = true;
    /**
     * Defaults to false, like every boolean here except mIsLikeAdEnable, which starts true and
     * must be switched off explicitly.
     */
    private boolean mIsInProfile;
    /**
     * The only field without the m prefix; its accessors are isShowLabelGuide and
     * setShowLabelGuide.
     */
    private boolean showLabelGuide;

    public int getBackgroundResId() {
        return mBackgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        mBackgroundResId = backgroundResId;
    }

    public int getBackgroundResIdUnRead() {
        return mBackgroundResIdUnRead;
    }

    public void setBackgroundResIdUnRead(int backgroundResIdUnRead) {
        mBackgroundResIdUnRead = backgroundResIdUnRead;
    }

    public String getDocTitle() {
        return mDocTitle;
    }

    public void setDocTitle(String docTitle) {
        mDocTitle = docTitle;
    }

    /**
     * Returns mHasWonderFullComment without the usual is prefix; the matching setter is
     * setHasWonderFullComment.
     */
    public boolean hasWonderFullComment() {
        return mHasWonderFullComment;
    }

    public void setHasWonderFullComment(boolean hasWonderFullComment) {
        mHasWonderFullComment = hasWonderFullComment;
    }

    public boolean isUsernameUnClickable() {
        return mUsernameUnClickable;
    }

    public void setUsernameUnClickable(boolean usernameUnClickable) {
        mUsernameUnClickable = usernameUnClickable;
    }

    public boolean isAvatarUnClickable() {
        return mAvatarUnClickable;
    }

    public void setAvatarUnClickable(boolean avatarUnClickable) {
        mAvatarUnClickable = avatarUnClickable;
    }

    public void setAuthTagInvisible(boolean authTagInvisible) {
        mAuthTagInvisible = authTagInvisible;
    }

    public boolean isAuthTagInvisible() {
        return mAuthTagInvisible;
    }

    public boolean isCommentTagInvisible() {
        return mCommentTagInvisible;
    }

    public void setCommentTagInvisible(boolean commentTagInvisible) {
        mCommentTagInvisible = commentTagInvisible;
    }
    public void setTopCommentId(String topCommentId) {
        mTopCommentId = topCommentId;
    }

    public String getTopCommentId() {
        return mTopCommentId;
    }


    public void setTopCommentBizType(String topCommentBizType) {
        mTopCommentBizType = topCommentBizType;
    }

    public String getTopCommentBizType() {
        return mTopCommentBizType;
    }

    /**
     * These accessors drop the Is from the field name: setMyComment and isMyComment both act on
     * mIsMyComment.
     */
    public void setMyComment(boolean isMyComment) {
        mIsMyComment = isMyComment;
    }

    public boolean isMyComment() {
        return mIsMyComment;
    }

    public boolean isShowReplyInFooter() {
        return mIsShowReplyInFooter;
    }

    /**
     * The setter keeps the Is in its name, setIsShowReplyInFooter, while the getter is
     * isShowReplyInFooter.
     */
    public void setIsShowReplyInFooter(boolean isShowReplyInFooter) {
        mIsShowReplyInFooter = isShowReplyInFooter;
    }

    public boolean isShowMenuInFooter() {
        return mIsShowMenuInFooter;
    }

    public void setIsShowMenuInFooter(boolean isShowMenuInFooter) {
        mIsShowMenuInFooter = isShowMenuInFooter;
    }

    public void setCommentOrigVisible(boolean commentOrigVisible) {
        mCommentOrigVisible = commentOrigVisible;
    }

    public boolean isCommentOrigVisible() {
        return mCommentOrigVisible;
    }

    public boolean isNeedCheck() {
        return mNeedCheck;
    }

    public void setNeedCheck(boolean needCheck) {
        mNeedCheck = needCheck;
    }

    public boolean isInPkDetail() {
        return mIsInPkDetail;
    }

    public void setInPkDetail(boolean inPkDetail) {
        mIsInPkDetail = inPkDetail;
    }

    public boolean isLikeAdEnable() {
        return mIsLikeAdEnable;
    }

    /**
     * Passing false turns off the like ad, which is on by default.
     */
    public void setIsLikeAdEnable(boolean isLikeAdEnable) {
        mIsLikeAdEnable = isLikeAdEnable;
    }

    public boolean isInProfile() {
        return mIsInProfile;
    }

    public void setInProfile(boolean inProfile) {
        mIsInProfile = inProfile;
    }

    public boolean isShowLabelGuide() {
        return showLabelGuide;
    }

    public void setShowLabelGuide(boolean showLabelGuide) {
        this.showLabelGuide = showLabelGuide;
    }
}
