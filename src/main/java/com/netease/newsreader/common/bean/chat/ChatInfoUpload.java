/*
 * Upload form of the chat list item: it holds private-chat text plus group upload beans. Its group
 * list follows the same rules as in ChatInfo: null items are skipped, the list is created on first
 * use, and each call returns this so calls can be chained.
 */
package com.netease.newsreader.common.bean.chat;

import com.netease.newsreader.chat.session.group.bean.GroupInfoUpLoadBean;
import com.netease.newsreader.common.base.list.IListBean;

import java.util.ArrayList;
import java.util.List;

public class ChatInfoUpload implements IListBean {
    public PrivateChatInfo privateChat;
    public List<GroupInfoUpLoadBean> groupChatList;

    public ChatInfoUpload addGroupChatPanel(GroupInfoUpLoadBean item) {
        if (item == null) {
            return this;
        }

        if (groupChatList == null) {
            groupChatList = new ArrayList<>();
        }
        groupChatList.add(item);
        return this;
    }

    /**
     * This nested class shadows the package's top-level PrivateChatInfo inside this file, so
     * privateChat here carries only text.
     */
    public static class PrivateChatInfo implements IListBean {
        public String text;
    }
}
