/*
 * Holds one group entry for a selectable list: the group's details plus three flags for selection,
 * a sent request and membership, all read and written through plain accessors. The Gson and patch
 * marker interfaces let it be built from JSON.
 */
package com.netease.newsreader.chat.session.group.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import listitem.ChatGroupItem;

public class ChatGroupCreatedInfo implements IPatchBean, IGsonBean, ChatGroupItem {
    private GroupInfo groupInfo;
    private boolean selected;
    private boolean hasRequested;
    private boolean inGroup;

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public boolean isHasRequested() {
        return hasRequested;
    }

    public boolean isInGroup() {
        return inGroup;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setHasRequested(boolean hasRequested) {
        this.hasRequested = hasRequested;
    }

    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getContentType() {
        // Every instance reports the same content type, whatever its flags or group.
        return "normal";
    }
}
