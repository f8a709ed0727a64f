/*
 * Bundles one private-chat entry with a list of group-chat entries as a single list item, with a
 * group list that is created only when the first entry is added.
 */
package com.netease.newsreader.common.bean.chat;

import com.netease.newsreader.chat.session.group.bean.GroupInfo;
import com.netease.newsreader.common.base.list.IListBean;

import java.util.ArrayList;
import java.util.List;

public class ChatInfo implements IListBean {
    public PrivateChatInfo privateChat;
    public List<GroupInfo> groupChatList;

    public ChatInfo addGroupChatPanel(GroupInfo item) {
        // A null item is dropped and the list is not created for it; duplicates are appended
        // again, and returning this lets several additions be chained.
        if (item == null) {
            return this;
        }

        if (groupChatList == null) {
            groupChatList = new ArrayList<>();
        }
        groupChatList.add(item);
        return this;
    }
}
