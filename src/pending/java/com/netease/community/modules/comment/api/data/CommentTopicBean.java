/*
 * Holds one topic as a list item. It carries the identifiers topicId and keyword, the display
 * fields title, headPicture and url, the counters joinCount and topicViews, and a nested
 * MotifPublishSelectGroupBean. Every field has a plain getter and setter with no validation.
 */
package com.netease.community.modules.comment.api.data;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.bean.ugc.MotifPublishGroupBean;

public class CommentTopicBean implements IListBean {

    private String headPicture;
    /**
     * joinCount and topicViews are ints and read 0 when unset, which is indistinguishable from a
     * real zero count.
     */
    private int    joinCount;
    private String keyword;
    /**
     * simpleMotifInfoData stays null unless it is set, including after either constructor.
     */
    private MotifPublishGroupBean.MotifPublishSelectGroupBean simpleMotifInfoData;
    private String title;
    private String topicId;
    private int    topicViews;
    private String url;

    public String getHeadPicture() {
        return this.headPicture;
    }

    public int getJoinCount() {
        return this.joinCount;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public MotifPublishGroupBean.MotifPublishSelectGroupBean getSimpleMotifInfoData() {
        return this.simpleMotifInfoData;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public int getTopicViews() {
        return this.topicViews;
    }

    public String getUrl() {
        return this.url;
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

    public void setSimpleMotifInfoData(MotifPublishGroupBean.MotifPublishSelectGroupBean simpleMotifInfoData) {
        this.simpleMotifInfoData = simpleMotifInfoData;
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
     * Leaves every field at its default: the strings and simpleMotifInfoData are null and both
     * counters are 0.
     */
    public CommentTopicBean() {
    }

    /**
     * Sets only topicId and keyword. For example, new CommentTopicBean("t1", "k") leaves title,
     * url, headPicture and simpleMotifInfoData null and both counters 0, so readers must handle
     * those absent values.
     */
    public CommentTopicBean(String topicId, String keyword) {
        this.topicId = topicId;
        this.keyword = keyword;
    }
}
