/*
 * Holds the reply to a follow action, with the code and message inherited from BaseCodeMsgBean
 * plus the target user's id, nickname, type, avatar and follow state. Every field is a plain value
 * with a getter and setter, and no method reads or changes another field.
 */
package com.netease.community.modules.follow.follow_api.bean;

import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

public class FollowResultBean extends BaseCodeMsgBean {

    /**
     * The success code is held as a String rather than an int, and no method in this class
     * compares anything against it.
     */
    public static final String STATUS_CODE_OK = "0";


    private String followUserId;//	要关注的用户id	String
    private String nickName;//	用户昵称	String
    private int userType;//	用户类型	int
    private String userIdOrEname;
    private String avatar;//	头像	String
    /**
     * followStatus, followed and toFollow are set separately and never derived from one another,
     * so keeping them in agreement is up to whoever fills the bean.
     */
    private int followStatus;//	关注状态	int
    private boolean followed;//	是否关注成功	boolean
    private boolean toFollow;

    public String getAvatar() {
        return avatar;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIdOrEname() {
        return userIdOrEname;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isToFollow() {
        return toFollow;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setToFollow(boolean toFollow) {
        this.toFollow = toFollow;
    }

    public void setUserIdOrEname(String userIdOrEname) {
        this.userIdOrEname = userIdOrEname;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
