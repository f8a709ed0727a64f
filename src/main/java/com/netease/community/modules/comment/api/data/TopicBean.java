/*
 * Holds one topic for list display: its id, keyword, join and view counts, header picture, link
 * and title, plus a public recommendCount. Most members are plain getters and setters. Only
 * getTitle adds logic, falling back to the topic name when no title is present.
 */
package com.netease.community.modules.comment.api.data;

import android.text.TextUtils;

import com.netease.newsreader.common.base.list.IListBean;

public class TopicBean implements IListBean {

    public long recommendCount;

    private String topicId;
    private String keyword;
    private int joinCount;
    private String headPicture;
    private String title;
    private String url;
    private int topicViews;

    /**
     * Leaves every field at its default, so callers fill it through the setters.
     */
    public TopicBean() {

    }

    public String getHeadPicture() {
        return headPicture;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a blank title yields topicName
     * instead, which may itself be null.
     */
    public String getTitle() {
        //title 为空时取话题名称
        return TextUtils.isEmpty(title) ? topicName : title;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getTopicViews() {
        return topicViews;
    }

    public String getUrl() {
        return url;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicViews(int topicViews) {
        this.topicViews = topicViews;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 话题名称
     **/
    private String topicName;

    /**
     * Sets only id and keyword, so the counts stay 0 and the other strings stay null.
     */
    public TopicBean(String topicId, String keyword) {
        this.topicId = topicId;
        this.keyword = keyword;
    }
}
