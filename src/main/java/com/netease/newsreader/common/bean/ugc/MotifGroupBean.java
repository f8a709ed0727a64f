/*
 * Groups a packet id and name with a freshness number and the list of MotifTopicDetailTabBean tabs
 * that belong to the group. Each value has a getter and setter that store it as given. tabList is
 * shared by reference, and a freshness that was never set reads as 0.
 */
package com.netease.newsreader.common.bean.ugc;

import com.netease.newsreader.common.base.list.IListBean;

import java.util.List;

public class MotifGroupBean implements IListBean {
    private int freshness;
    private String packetId;
    private String packetName;
    private List<MotifTopicDetailTabBean> tabList;

    public MotifGroupBean() {
    }

    public int getFreshness() {
        return this.freshness;
    }

    public String getPacketId() {
        return this.packetId;
    }

    public String getPacketName() {
        return this.packetName;
    }

    public List<MotifTopicDetailTabBean> getTabList() {
        return this.tabList;
    }

    public void setFreshness(int freshness) {
        this.freshness = freshness;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public void setTabList(List<MotifTopicDetailTabBean> tabList) {
        this.tabList = tabList;
    }

}
