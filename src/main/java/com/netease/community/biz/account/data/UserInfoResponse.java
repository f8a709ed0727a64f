/*
 * Holds a user's basic account data as plain string fields with getters and setters, marked as a
 * Gson bean. AccountHelper.getAccountInfo fills only name, nickname and head, so the other fields
 * stay null on objects built there.
 */
package com.netease.community.biz.account.data;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 存放用户基本信息的bean类
 */
public class UserInfoResponse implements IPatchBean, IGsonBean {

    /**
     * Main account name; getAccountInfo sets it to "" when no account is present.
     */
    private String name;
    private String nickname;
    private String head;
    /**
     * The field name is spelled loginTyp, and its getter and setter use the same spelling.
     */
    private String loginTyp;
    private String boundMobile;
    /**
     * point, level and margin are stored as strings, so callers must parse them before doing any
     * arithmetic.
     */
    private String point;
    private String title;
    private String level;
    private String margin;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead() {
        return head;
    }

    public String getLoginTyp() {
        return loginTyp;
    }

    public String getBoundMobile() {
        return boundMobile;
    }

    public String getLevel() {
        return level;
    }

    public String getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public void setBoundMobile(String boundMobile) {
        this.boundMobile = boundMobile;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLoginTyp(String loginTyp) {
        this.loginTyp = loginTyp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
