/*
 * Serializable bag of share settings: texts, image and link locations, platform, source, card and
 * jump data, plus optional group and profile objects. The constructors fix the platform and
 * optionally the biz share type. Everything else is set afterwards through plain setters and read
 * back unchanged by the getters.
 */
package com.netease.newsreader.share_api.data;

import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.chat.session.group.bean.GroupInfo;

import java.io.Serializable;
import java.util.HashMap;

public class ShareParam implements Serializable {

    /**
     * Text fields start as null. Nothing in this class checks or trims them.
     */
    private String mTitle;
    private String mDescription;
    private String mOtherDescription;
    private String mImageUrl;
    private String mImagePath;
    private String mShareUrl;
    private String mSpareUrl;

    // 分享平台
    private String mPlatform;

    // 分享形式来源
    private String mFrom;

    // 分享内容类型
    private String mShareType;

    // 背景图
    private String backgroundImg;

    // 内容数据
    private String contentData;

    // 媒体内容
    private String mediaData;

    // 卡片类型
    private int mCardType;
    // 卡片额外参数
    private HashMap<String, String> mCardExtraParam;

    //biz 分享类型
    private int mBizShareType;

    //材料类型
    private String mMaterialType;

    // 群信息
    private GroupInfo mGroupInfo;

    // 跳转的id
    private String mSkipId;

    // 跳转的type
    private String mSkipType;

    //用户信息
    private ProfileData profileData;

    /**
     * Only the platform is set. Every other field keeps its default, null or 0.
     */
    public ShareParam(String platform) {
        this.mPlatform = platform;
    }

    /**
     * Same as the one-argument form, but it also sets the biz share type at construction instead
     * of through setBizShareType.
     */
    public ShareParam(String platform, int bizShareType) {
        this.mPlatform = platform;
        this.mBizShareType = bizShareType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getOtherDescription() {
        return mOtherDescription;
    }

    public void setOtherDescription(String otherDescription) {
        mOtherDescription = otherDescription;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getShareType() {
        return mShareType;
    }

    public void setShareType(String shareType) {
        mShareType = shareType;
    }

    public String getSpareUrl() {
        return mSpareUrl;
    }

    public void setSpareUrl(String spareUrl) {
        mSpareUrl = spareUrl;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getContentData() {
        return contentData;
    }

    public void setContentData(String contentData) {
        this.contentData = contentData;
    }

    public String getMediaData() {
        return mediaData;
    }

    public void setMediaData(String mediaData) {
        this.mediaData = mediaData;
    }

    public int getCardType() {
        return mCardType;
    }

    public void setCardType(int cardType) {
        mCardType = cardType;
    }

    /**
     * Returns the stored reference, which may be null if setCardExtraParam was never called.
     */
    public HashMap<String, String> getCardExtraParam() {
        return mCardExtraParam;
    }

    public void setCardExtraParam(HashMap<String, String> extraParam) {
        mCardExtraParam = extraParam;
    }

    public int getBizShareType() {
        return mBizShareType;
    }

    public void setBizShareType(int bizShareType) {
        this.mBizShareType = bizShareType;
    }

    public String getMaterialType() {
        return mMaterialType;
    }

    public void setMaterialType(String mMaterialType) {
        this.mMaterialType = mMaterialType;
    }

    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        mGroupInfo = groupInfo;
    }

    public String getSkipId() {
        return mSkipId;
    }

    public void setSkipId(String skipId) {
        mSkipId = skipId;
    }

    public String getSkipType() {
        return mSkipType;
    }

    public void setSkipType(String skipType) {
        mSkipType = skipType;
    }

    public ProfileData getProfileData() {
        return profileData;
    }

    public void setProfileData(ProfileData profileData) {
        this.profileData = profileData;
    }
}
