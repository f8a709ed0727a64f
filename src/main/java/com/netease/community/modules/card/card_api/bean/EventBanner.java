/*
 * Plain data holder for one event banner in a list: its id, picture address, jump address, tags
 * and title, each a String read and written through matching accessors with no checks.
 */
package com.netease.community.modules.card.card_api.bean;

import com.netease.newsreader.common.base.list.IListBean;

public class EventBanner implements IListBean {
    private String bannerId;// banner唯一Id
    private String picUrl;
    private String skipUrl;
    /**
     * Tags are kept as a single String and are not split into parts here.
     */
    private String tags; //banner标签
    private String title;

    /**
     * Each getter returns null for a field that was never set or parsed.
     */
    public String getBannerId() {
        return bannerId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
