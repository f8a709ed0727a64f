/*
 * Plain data for one group chat: whether the user is in it, its id, name, member count and icon.
 */
package com.netease.newsreader.common.bean.chat;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class GroupChatInfo implements IPatchBean, IGsonBean {
    public boolean inGroup;
    public String groupId;
    public String name;
    public int memberNum;
    public String icon;
}
