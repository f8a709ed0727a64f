/*
 * Holds the list of WonderfulTopic items for the discover feed header, as one list entry through
 * IListBean.
 */
package com.netease.community.biz.feed.discover;

import com.netease.community.modules.card.card_api.bean.WonderfulTopic;
import com.netease.newsreader.common.base.list.IListBean;

import java.util.List;

/**
 * The list is stored by reference, and the setter replaces it without copying it.
 */
public class DiscoverHeaderData implements IListBean {

    private List<WonderfulTopic> topicList;

    public DiscoverHeaderData(List<WonderfulTopic> topicList) {
        this.topicList = topicList;
    }

    public List<WonderfulTopic> getTopicInfo() {
        return topicList;
    }

    public void setTopicInfo(List<WonderfulTopic> topicList) {
        this.topicList = topicList;
    }
}
