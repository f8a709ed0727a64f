/*
 * Keeps per-screen state for a topic detail page: the fetched detail data, the topic id, the
 * selected group index and the last selected sub index for each group.
 */
package com.netease.community.biz.topic.bean;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.list.IListBean;

import app.lifecycle2.EmptyClearable;

import java.util.HashMap;
import java.util.Map;

public class TopicDetailVarScope extends EmptyClearable implements IListBean {
    private TopicDetailInfoBean mNetData;

    private String mNetResponseCode;

    private int mCurrentGroupIndex = -1;

    private int mCurrentTabIndex = 0;

    public int getCurrentGroupIndex() {
        return mCurrentGroupIndex;
    }

    /**
     * Keyed by group index, so a sub index is remembered per group; both accessors create it
     * lazily.
     */
    private Map<Integer, Integer> mCurrentSubMap;

    public int getCurrentGroupSubIndex() {
        if (!DataUtils.valid(mCurrentSubMap)) {
            mCurrentSubMap = new HashMap<>();
        }
        if (mCurrentSubMap.containsKey(mCurrentGroupIndex)) {
            return mCurrentSubMap.get(mCurrentGroupIndex);
        }
        // Example: after setCurrentGroupSubIndex(3) at group 2, switching to group 5 returns -1
        // here, while going back to group 2 returns 3.
        return -1;
    }

    public TopicDetailInfoBean getNetData() {
        return mNetData;
    }

    private String topicId;

    public String getTopicId() {
        return topicId;
    }

    public void setCurrentGroupIndex(int currentGroupIndex) {
        mCurrentGroupIndex = currentGroupIndex;
    }

    public synchronized void setCurrentGroupSubIndex(int currentGroupSubIndex) {
        if (!DataUtils.valid(mCurrentSubMap)) {
            mCurrentSubMap = new HashMap<>();
        }
        // Stored under the current group index, so setCurrentGroupIndex must run first or the
        // value lands under the previous group.
        mCurrentSubMap.put(mCurrentGroupIndex, currentGroupSubIndex);
    }

    public void setNetData(TopicDetailInfoBean netData) {
        mNetData = netData;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
