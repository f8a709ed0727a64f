/*
 * Holds the data for a follow guide: a hint message, a link and a nested UserInfo for one account.
 * Gson SerializedName annotations map JSON keys onto Java field names that differ from them.
 * UserInfo is a plain holder of the avatar, ename, nickname and tid strings, with no checks.
 */
package com.netease.community.modules.follow.follow_api.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class NewsPageFollowGuideBean implements IPatchBean, IGsonBean {

    /**
     * Gson reads and writes this field under the key "hitMessage", so a payload keyed
     * "hintMessage" leaves it null.
     */
    @SerializedName("hitMessage")
    private String   hintMessage;
    /**
     * The JSON key "link" fills url, while the getter and setter keep the Java name.
     */
    @SerializedName("link")
    private String   url;
    /**
     * userInfo is read from the "dyUserInfo" key and stays null when that key is absent.
     */
    @SerializedName("dyUserInfo")
    private UserInfo userInfo;

    public static class UserInfo implements IPatchBean, IGsonBean {

        private String avatar;
        private String ename;
        private String nickname;
        private String tid;

        public String getAvatar() {
            return this.avatar;
        }

        public String getEname() {
            return this.ename;
        }

        public String getNickname() {
            return this.nickname;
        }

        public String getTid() {
            return this.tid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }
    }

    public String getHintMessage() {
        return this.hintMessage;
    }

    public String getUrl() {
        return this.url;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public void setHintMessage(String hintMessage) {
        this.hintMessage = hintMessage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
