package com.netease.newsreader.chat_api;

/**
 * Who the chat user is: the account's passport and its user id.
 */
public class IMConfig {

    private String passport;
    private String userId;

    public String getPassport() {
        return passport;
    }

    public IMConfig setPassport(String passport) {
        this.passport = passport;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public IMConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
