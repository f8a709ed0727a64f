/*
 * Gson-mapped entry for one group in the group lists: it wraps the group's info together with the
 * viewer's membership, pending-request and selection flags and an activity tag. The created-list
 * fragment reads the membership flag to choose which page a tap opens.
 */
package com.netease.newsreader.chat.session.group.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import content.ContentTyped;

public class ChatGroupInfo implements IPatchBean, IGsonBean, ContentTyped {
    private GroupInfo groupInfo;//群信息
    private boolean inGroup;//是否在群中
    private boolean hasRequested;//是否已请求加群
    private boolean selected;//是否选中
    private String activityTag;//活动标签

    public String getActivityTag() {
        return activityTag;
    }

    /**
     * Every instance reports the same content type "normal", so the type never varies with the
     * fields.
     */
    @Override
    public String getContentType() {
        return "normal";
    }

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

    public void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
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



}
