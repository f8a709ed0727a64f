/*
 * A data holder for one user entry in a follow list that implements IListBean so list code can
 * hold it. Each field is read and written only through its getter and setter, with no checks or
 * logic between them. Besides the fields filled from parsed data, it carries the flags hideDivider
 * and isBoundaryNewFollower, which nothing here sets, so they stay false until a caller sets them.
 */
package com.netease.community.modules.follow.follow_api.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.base.list.IListBean;

public class FollowUserInfoBean implements IListBean {
    /**
     * String fields absent from the parsed data stay null. Missing numbers read as 0 and missing
     * flags as false, so callers cannot tell a missing value from a real zero.
     */
    private String authInfo;
    private String avatar;
    private long createTime;
    private int followCount;
    private int followStatus;
    private int followerCount;
    private String from;
    private String anonFollowInfo;
    private String vipInfo;
    private String levelInfo;
    /**
     * Gson reads this field from either the nickName key or the nickname key, and writes it back
     * as nickName. If both keys appear in one object, the value read last is kept.
     */
    @SerializedName(alternate = "nickname", value = "nickName")
    private String nickName;
    private int type;
    private String userId;
    /**
     * Gson maps this field by its full name isBoundaryNewFollower, while the setter drops the is
     * prefix. Renaming the field would change the key it is read from.
     */
    private boolean isBoundaryNewFollower;

    public boolean isBoundaryNewFollower() {
        return isBoundaryNewFollower;
    }

    public void setBoundaryNewFollower(boolean boundaryNewFollower) {
        isBoundaryNewFollower = boundaryNewFollower;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(String levelInfo) {
        this.levelInfo = levelInfo;
    }

    /**
     * This field is kept apart from type at the top of the class. Neither field is range-checked,
     * so any integer in the data is stored as it is.
     */
    private int userType;

    public String getAnonFollowInfo() {
        return anonFollowInfo;
    }

    public void setAnonFollowInfo(String anonFollowInfo) {
        this.anonFollowInfo = anonFollowInfo;
    }

    /**
     * As with isBoundaryNewFollower, the JSON key is the field name isSystem, not the accessor
     * names isSystem() and setSystem().
     */
    private boolean isSystem;

    private boolean hideDivider;

    public boolean isHideDivider() {
        return hideDivider;
    }

    public void setHideDivider(boolean hideDivider) {
        this.hideDivider = hideDivider;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }
}
