/*
 * Holds one list header item: text fields, an image source, a url with its skip type, a column id
 * and an optional list of TagInfoBean tags, all passed through getters and setters that store
 * values unchanged. tagList is kept by reference, so changes a caller makes to that list after
 * setTagList also show up through getTagList.
 */
package com.netease.newsreader.common.bean.newslist;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.label.bean.TagInfoBean;

import java.util.List;

/**
 * 列表头部元素bean
 */
public class NewsHeaderFillerItemBean implements IListBean {
    /**
     * Pins the Java serialization version. When a stream's value differs from this one, reading it
     * fails with InvalidClassException, so keep it unchanged across compatible field edits.
     */
    private static final long serialVersionUID = 1911998067302301226L;
    private String columnId;
    private String imgsrc;
    private String refreshId;
    private String skipType;
    private String subtitle;
    /**
     * A single tag string stored separately from tagList; setting one never touches the other.
     */
    private String tag;
    private List<TagInfoBean> tagList;
    private String title;
    private String url;

    public NewsHeaderFillerItemBean() {
    }

    public String getColumnId() {
        return columnId;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public List<TagInfoBean> getTagList() {
        return tagList;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagList(List<TagInfoBean> tagList) {
        this.tagList = tagList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
