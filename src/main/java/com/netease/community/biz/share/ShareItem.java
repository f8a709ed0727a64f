/*
 * Holds the target of a share as either a user or a group, with chatType telling which one is
 * meant.
 */
package com.netease.community.biz.share;

import com.netease.community.biz.account.data.UserInfo;
import com.netease.newsreader.chat.session.group.bean.GroupInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ShareItem implements IGsonBean, IPatchBean {

    public static int TYPE_PRIVATE = 1;

    public static int TYPE_GROUP = 2;

    private UserInfo userInfo;

    private GroupInfo groupInfo;

    /**
     * Defaults to TYPE_PRIVATE, and only the GroupInfo constructor switches it to TYPE_GROUP. The
     * setters change fields independently, so callers that mix them must keep chatType matching
     * the non-null info themselves.
     */
    private int chatType = TYPE_PRIVATE;

    public ShareItem(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ShareItem(GroupInfo groupInfo) {
        this.chatType = TYPE_GROUP;
        this.groupInfo = groupInfo;
    }

    public int getChatType() {
        return chatType;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
