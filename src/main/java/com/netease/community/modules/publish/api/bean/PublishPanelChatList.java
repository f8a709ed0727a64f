/*
 * Holds a public groupChatPanel list whose entries extend GroupChatInfo with an isSelected flag.
 * PrivateChatPanel adds the same flag to PrivateChatInfo. All fields are public and are read or
 * written directly.
 */
package com.netease.community.modules.publish.api.bean;

import com.netease.newsreader.common.bean.chat.GroupChatInfo;
import com.netease.newsreader.common.bean.chat.PrivateChatInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class PublishPanelChatList implements IPatchBean,IGsonBean {

    public List<GroupChatPanel> groupChatPanel;

    public static class GroupChatPanel extends GroupChatInfo {
        public boolean isSelected;
    }

    public static class PrivateChatPanel extends PrivateChatInfo {
        public boolean isSelected;
    }
}
