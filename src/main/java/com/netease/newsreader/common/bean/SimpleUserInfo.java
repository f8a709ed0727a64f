/*
 * Basic user bean holding an id, nickname, remark, avatar and tag. Gson reads either "nick" or
 * "nickname" into nick, and either "head" or "avatar" into head. getNameText returns the remark in
 * preference to the nickname, and isBeeAi checks the tag against a single constant.
 */
package com.netease.newsreader.common.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.base.list.IListBean;

/**
 * 用户基本信息
 */
public class SimpleUserInfo implements IListBean {
    private String userId;

    @SerializedName(value = "nick", alternate = {"nickname"})
    private String nick;

    /**
     * 备注
     */
    private String nickRemark;

    @SerializedName(value = "head", alternate = {"avatar"})
    private String head;

    /**
     * 标签，如 beeAI
     */
    private String userTag;

    public static final String USER_TAG_BEE_AI = "beeAI";



    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickRemark() {
        return nickRemark;
    }

    public void setNickRemark(String nickRemark) {
        this.nickRemark = nickRemark;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String str) {
        nick = str;
    }

    public String getNameText() {
        // A null or empty remark falls back to nick. For example, remark "" with nick "abc"
        // returns "abc". nick may itself be null, and then the result is null.
        if (!TextUtils.isEmpty(nickRemark)) {
            return nickRemark;
        } else {
            return nick;
        }
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public boolean isBeeAi() {
        // Compares with the constant first, so a null userTag yields false instead of throwing.
        return USER_TAG_BEE_AI.equals(userTag);
    }

}
