/*
 * Push message data that can travel between components as a Parcelable. writeToParcel writes the
 * 28 fields in a fixed order, and the protected constructor reads them back in that same order, so
 * both lists must change together. Most strings default to "", but mType defaults to "-1".
 * mTypeName, groupId, replaceId, mAvatar, url and mBackToColumn start as null. toString lists
 * every field.
 */
package com.netease.community.biz.push.newpush.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 推送消息对象
 */
public class BeanPush implements Parcelable, IPatchBean, IGsonBean {
    /**
     * The "" defaults make getters return non-null on a fresh object, but setters and parcel reads
     * can still store null.
     */
    private String mId = "";
    private String mTitle = "";
    private String mContent = "";
    private String mInterest = "";
    private String mPushtype = "";
    private String mSkip = "";
    private String mMsgId = "";
    /**
     * Unlike the other strings, this defaults to "-1" rather than "".
     */
    private String mType = "-1";
    private String mSkipType = "";
    private String mSkipId = "";
    private String mPlatform = "";
    private String mTime = "";
    private int mState = 0;
    private String mImageUrl = "";
    private String mPackageName = "";
    private String mSchemeUrl = "";
    private String mWebUrl = "";
    private String mBigImageUrl = "";
    private int mStyle = 0;
    /**
     * This field has no initializer, so it starts at 0. The strings declared after it start as
     * null.
     */
    private int mShowType;
    private String mTypeName;
    private String groupId;
    private String replaceId;
    private int mStickyTimes;

    private String mAvatar;
    private String url;

    private String mBackToColumn; // 点击推送触发加载的column
    private int mBadgeNum; // 托盘badge

    public BeanPush() {
    }

    /**
     * Returns 0, the value for a parcel that holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order does not follow declaration order: groupId, mStickyTimes, mBackToColumn,
     * mBadgeNum, mAvatar, url and replaceId come last, in that sequence. The constructor below
     * must mirror it exactly.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mId);
        parcel.writeString(mTitle);
        parcel.writeString(mContent);
        parcel.writeString(mInterest);
        parcel.writeString(mPushtype);
        parcel.writeString(mSkip);
        parcel.writeString(mMsgId);
        parcel.writeString(mType);
        parcel.writeString(mSkipType);
        parcel.writeString(mSkipId);
        parcel.writeString(mPlatform);
        parcel.writeString(mTime);
        // Ints are interleaved with strings. Each writeInt must line up with a readInt at the same
        // position, or every later field would be read from the wrong slot.
        parcel.writeInt(mState);
        parcel.writeString(mImageUrl);
        parcel.writeString(mPackageName);
        parcel.writeString(mSchemeUrl);
        parcel.writeString(mWebUrl);
        parcel.writeString(mBigImageUrl);
        parcel.writeInt(mStyle);
        parcel.writeInt(mShowType);
        parcel.writeString(mTypeName);
        parcel.writeString(groupId);
        parcel.writeInt(mStickyTimes);
        parcel.writeString(mBackToColumn);
        parcel.writeInt(mBadgeNum);
        parcel.writeString(mAvatar);
        parcel.writeString(url);
        // replaceId is written last even though it is declared right after groupId, so it must
        // also be read last.
        parcel.writeString(replaceId);
    }

    /**
     * A null written by writeString reads back as null, so the "" and "-1" field defaults are not
     * restored for values that were null when written.
     */
    protected BeanPush(Parcel source) {
        mId = source.readString();
        mTitle = source.readString();
        mContent = source.readString();
        mInterest = source.readString();
        mPushtype = source.readString();
        mSkip = source.readString();
        mMsgId = source.readString();
        mType = source.readString();
        mSkipType = source.readString();
        mSkipId = source.readString();
        mPlatform = source.readString();
        mTime = source.readString();
        mState = source.readInt();
        mImageUrl = source.readString();
        mPackageName = source.readString();
        mSchemeUrl = source.readString();
        mWebUrl = source.readString();
        mBigImageUrl = source.readString();
        mStyle = source.readInt();
        mShowType = source.readInt();
        mTypeName = source.readString();
        groupId = source.readString();
        mStickyTimes = source.readInt();
        mBackToColumn = source.readString();
        mBadgeNum = source.readInt();
        mAvatar = source.readString();
        url = source.readString();
        replaceId = source.readString();
    }

    /**
     * Required by Parcelable to rebuild instances. newArray returns an array whose elements are
     * all null.
     */
    public static final Creator<BeanPush> CREATOR = new Creator<BeanPush>() {
        @Override
        public BeanPush createFromParcel(Parcel source) {
            return new BeanPush(source);
        }

        @Override
        public BeanPush[] newArray(int size) {
            return new BeanPush[size];
        }
    };

    public String getId() {
        return mId;
    }
    public String getTitle() {
        return mTitle;
    }
    public String getContent() {
        return mContent;
    }
    public String getInterest() {
        return mInterest;
    }
    public String getPushtype() {
        return mPushtype;
    }
    public String getSkip() {
        return mSkip;
    }
    public String getMsgId() {
        return mMsgId;
    }
    public String getType() {
        return mType;
    }
    public String getSkipType() {
        return mSkipType;
    }
    public String getSkipId() {
        return mSkipId;
    }
    public String getPlatform() {
        return mPlatform;
    }
    public String getTime() {
        return mTime;
    }
    public int getState() {
        return mState;
    }
    public String getImageUrl() {
        return mImageUrl;
    }
    public String getPackageName() {
        return mPackageName;
    }
    public String getSchemeUrl() {
        return mSchemeUrl;
    }
    public String getWebUrl() {
        return mWebUrl;
    }
    public int getStyle() {
        return mStyle;
    }
    public int getShowType() {
        return mShowType;
    }
    public String getBigImageUrl() {
        return mBigImageUrl;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getStickyTimes() {
        return mStickyTimes;
    }

    public String getBackToColumn() {
        return mBackToColumn;
    }

    public int getBadgeNum() {
        return mBadgeNum;
    }

    public void setId(String id) {
        this.mId = id;
    }
    public void setTitle(String title) {
        this.mTitle = title;
    }
    public void setContent(String content) {
        this.mContent = content;
    }
    public void setInterest(String interest) {
        this.mInterest = interest;
    }
    public void setPushtype(String pushType) {
        this.mPushtype = pushType;
    }
    public void setSkip(String skip) {
        this.mSkip = skip;
    }
    public void setMsgId(String msgId) {
        this.mMsgId = msgId;
    }
    public void setType(String type) {
        this.mType = type;
    }
    public void setSkipType(String skipType) {
        this.mSkipType = skipType;
    }
    public void setSkipId(String skipId) {
        this.mSkipId = skipId;
    }
    public void setPlatform(String platform) {
        this.mPlatform = platform;
    }
    public void setTime(String time) {
        this.mTime = time;
    }
    public void setState(int state) {
        this.mState = state;
    }
    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }
    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }
    /**
     * Despite the parameter name, this assigns mSchemeUrl. The separate url field changes only
     * through setUrl.
     */
    public void setSchemeUrl(String url) {
        this.mSchemeUrl = url;
    }
    public void setWebUrl(String webUrl) {
        this.mWebUrl = webUrl;
    }
    public void setStyle(int style) {
        this.mStyle = style;
    }
    public void setShowType(int showType) {
        this.mShowType = showType;
    }
    /**
     * Assigns mBigImageUrl. mImageUrl is set separately through setImageUrl.
     */
    public void setBigImageUrl(String url) {
        this.mBigImageUrl = url;
    }

    public void setTypeName(String typeName) {
        this.mTypeName = typeName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setStickyTimes(int stickyTimes) {
        this.mStickyTimes = stickyTimes;
    }

    public void setBackToColumn(String backToColumn) {
        this.mBackToColumn = backToColumn;
    }


    public void setBadgeNum(int badgeNum) {
        this.mBadgeNum = badgeNum;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReplaceId() {
        return replaceId;
    }

    public void setReplaceId(String replaceId) {
        this.replaceId = replaceId;
    }

    /**
     * Prints all 28 fields, with groupId at the end, in an order that differs from the parcel
     * order.
     */
    @Override
    public String toString() {
        return "BeanPush{" +
                "mId='" + mId + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mInterest='" + mInterest + '\'' +
                ", mPushtype='" + mPushtype + '\'' +
                ", mSkip='" + mSkip + '\'' +
                ", mMsgId='" + mMsgId + '\'' +
                ", mType='" + mType + '\'' +
                ", mSkipType='" + mSkipType + '\'' +
                ", mSkipId='" + mSkipId + '\'' +
                ", mPlatform='" + mPlatform + '\'' +
                ", mTime='" + mTime + '\'' +
                ", mState=" + mState +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mPackageName='" + mPackageName + '\'' +
                ", mSchemeUrl='" + mSchemeUrl + '\'' +
                ", mWebUrl='" + mWebUrl + '\'' +
                ", mBigImageUrl='" + mBigImageUrl + '\'' +
                ", mStyle=" + mStyle +
                ", mShowType=" + mShowType +
                ", mTypeName='" + mTypeName + '\'' +
                ", mStickyTimes=" + mStickyTimes +
                ", mBackToColumn='" + mBackToColumn + '\'' +
                ", mBadgeNum=" + mBadgeNum +
                ", mAvatar='" + mAvatar + '\'' +
                ", url='" + url + '\'' +
                ", replaceId='" + replaceId + '\'' +
                ", groupId='" + groupId + '\'' +
                '}';
    }
}
