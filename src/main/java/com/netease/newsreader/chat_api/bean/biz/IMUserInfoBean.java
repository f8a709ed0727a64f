/*
 * Describes a chat user, optionally scoped to a group, with display names, avatar, role and
 * permission data. Instances come from UserInfoBuilder: newBuilder seeds passport and optionally
 * groupId, the builder collects the other fields, and build copies them into a fresh bean through
 * the package-private static setters, since the bean exposes only getters. getId derives a UserKey
 * from passport and groupId for use as a lookup key, and getUiName picks which of the three names
 * to show.
 */
package com.netease.newsreader.chat_api.bean.biz;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Objects;

public class IMUserInfoBean implements IPatchBean, IGsonBean {

    public static final int USER_TYPE_NORMAL = 0;
    public static final int USER_TYPE_SYSTEM = 1;

    private String passport;
    private String groupId;
    private String name;
    /**
     * 备注名 优先级最高
     */
    private String nickRemark;
    /**
     * 群聊中的昵称 优先级中等
     */
    private String nickInGroup;
    private String avatar;
    /**
     * 角色
     */
    private String role;
    /**
     * Boxed and nullable, unlike permission, so an absent rights value stays null rather than
     * becoming 0.
     */
    private Long rights;
    private int permission;
    private int userType;
    private long updateTime;
    private String muteInfoJson;

    /**
     * Key cached on the first getId call and not rebuilt afterwards, so passport and groupId must
     * hold their final values before getId is first called.
     */
    private UserKey mId;

    public String getAvatar() {
        return avatar;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Creates the key from the current passport and groupId only when none is cached, and returns
     * that same instance on later calls.
     */
    public UserKey getId() {
        if (mId == null) {
            mId = new UserKey(passport, groupId);
        }
        return mId;
    }

    public String getMuteInfoJson() {
        return muteInfoJson;
    }

    public String getName() {
        return name;
    }

    public String getNickInGroup() {
        return nickInGroup;
    }

    public String getNickRemark() {
        return nickRemark;
    }

    public String getPassport() {
        return passport;
    }

    public int getPermission() {
        return permission;
    }

    public Long getRights() {
        return rights;
    }

    public String getRole() {
        return role;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Picks the display name by priority: nickRemark, then nickInGroup, then name.
     * TextUtils.isEmpty skips both null and empty strings, e.g. remark "" with group nick "Ann"
     * gives "Ann". The last fallback is returned unchecked, so the result can be null or empty.
     */
    public String getUiName() {
        if (!TextUtils.isEmpty(nickRemark)) {
            return nickRemark;
        }
        if (!TextUtils.isEmpty(nickInGroup)) {
            return nickInGroup;
        }
        return name;
    }

    /**
     * Identity of a user within a group. Two keys are equal when both passport and groupId match,
     * with null matching null through Objects.equals, so the same passport in two groups gives two
     * distinct keys.
     */
    public static class UserKey {
        String passport;
        String groupId;

        public UserKey(String passport, String groupId) {
            this.passport = passport;
            this.groupId = groupId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            UserKey useKey = (UserKey) o;
            return Objects.equals(groupId, useKey.groupId) && Objects.equals(passport, useKey.passport);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal keys always produce equal
            // hashes.
            return Objects.hash(passport, groupId);
        }
    }

    /**
     * Starts a builder with only passport set; groupId stays null, so the built user's key has a
     * null group.
     */
    public static UserInfoBuilder newBuilder(String passport) {
        return new UserInfoBuilder().passport(passport);
    }

    /**
     * Delegates to the one-argument form, then sets groupId on the same builder.
     */
    public static UserInfoBuilder newBuilder(String passport, String groupId) {
        return newBuilder(passport).groupId(groupId);
    }

    /**
     * Package-private static writers that build uses to fill a bean's private fields, because the
     * bean has no instance setters.
     */
    static void setPassport(IMUserInfoBean imUserInfoBean, String passport) {
        imUserInfoBean.passport = passport;
    }

    static void setGroupId(IMUserInfoBean imUserInfoBean, String groupId) {
        imUserInfoBean.groupId = groupId;
    }

    static void setName(IMUserInfoBean imUserInfoBean, String name) {
        imUserInfoBean.name = name;
    }

    static void setNickRemark(IMUserInfoBean imUserInfoBean, String nickRemark) {
        imUserInfoBean.nickRemark = nickRemark;
    }

    static void setNickInGroup(IMUserInfoBean imUserInfoBean, String nickInGroup) {
        imUserInfoBean.nickInGroup = nickInGroup;
    }

    static void setAvatar(IMUserInfoBean imUserInfoBean, String avatar) {
        imUserInfoBean.avatar = avatar;
    }

    static void setRole(IMUserInfoBean imUserInfoBean, String role) {
        imUserInfoBean.role = role;
    }

    static void setRights(IMUserInfoBean imUserInfoBean, Long rights) {
        imUserInfoBean.rights = rights;
    }

    static void setPermission(IMUserInfoBean imUserInfoBean, int permission) {
        imUserInfoBean.permission = permission;
    }

    static void setUserType(IMUserInfoBean imUserInfoBean, int userType) {
        imUserInfoBean.userType = userType;
    }

    static void setUpdateTime(IMUserInfoBean imUserInfoBean, long updateTime) {
        imUserInfoBean.updateTime = updateTime;
    }

    static void setMuteInfoJson(IMUserInfoBean imUserInfoBean, String muteInfoJson) {
        imUserInfoBean.muteInfoJson = muteInfoJson;
    }

    public static class UserInfoBuilder {
        private String passport;
        private String groupId;
        private String name;
        private String nickRemark;
        private String nickInGroup;
        private String avatar;
        private String role;
        private Long rights;
        /**
         * Defaults used when the caller does not set them: permission 1 and a normal user type.
         * Every other field starts as null or 0.
         */
        private int permission = 1;
        private int userType = USER_TYPE_NORMAL;
        private long updateTime;
        private String muteInfoJson;

        public UserInfoBuilder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        /**
         * Makes a new bean on each call and copies all twelve builder fields into it. The builder
         * is not changed, so two build calls give two beans with the same values. The bean's
         * cached key is left unset and is computed on the first getId.
         */
        public IMUserInfoBean build() {
            IMUserInfoBean bean = new IMUserInfoBean();
            IMUserInfoBean.setPassport(bean, this.passport);
            IMUserInfoBean.setGroupId(bean, this.groupId);
            IMUserInfoBean.setName(bean, this.name);
            IMUserInfoBean.setNickRemark(bean, this.nickRemark);
            IMUserInfoBean.setNickInGroup(bean, this.nickInGroup);
            IMUserInfoBean.setAvatar(bean, this.avatar);
            IMUserInfoBean.setRole(bean, this.role);
            IMUserInfoBean.setRights(bean, this.rights);
            IMUserInfoBean.setPermission(bean, this.permission);
            IMUserInfoBean.setUserType(bean, this.userType);
            IMUserInfoBean.setUpdateTime(bean, this.updateTime);
            IMUserInfoBean.setMuteInfoJson(bean, this.muteInfoJson);
            return bean;
        }

        public UserInfoBuilder groupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public UserInfoBuilder muteInfoJson(String muteInfoJson) {
            this.muteInfoJson = muteInfoJson;
            return this;
        }

        public UserInfoBuilder name(String name) {
            this.name = name;
            return this;
        }

        public UserInfoBuilder nickInGroup(String nickInGroup) {
            this.nickInGroup = nickInGroup;
            return this;
        }

        public UserInfoBuilder nickRemark(String nickRemark) {
            this.nickRemark = nickRemark;
            return this;
        }

        public UserInfoBuilder passport(String passport) {
            this.passport = passport;
            return this;
        }

        public UserInfoBuilder permission(int permission) {
            this.permission = permission;
            return this;
        }

        public UserInfoBuilder rights(Long rights) {
            this.rights = rights;
            return this;
        }

        public UserInfoBuilder role(String role) {
            this.role = role;
            return this;
        }

        public UserInfoBuilder updateTime(long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public UserInfoBuilder userType(int userType) {
            this.userType = userType;
            return this;
        }


    }

}
