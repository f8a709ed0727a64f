/*
 * Plain mutable holder for one list item: a title, an image URL, a jump target given as URL, id
 * and type, and an integer display mode. Every getter and setter reads or writes its field
 * directly with no checks.
 */
package com.netease.newsreader.common.bean.ugc;

import com.netease.newsreader.common.base.list.IListBean;

public class SimpleContentBean implements IListBean {
    /**
     * If instances are serialized, changing this value makes data stored before the change
     * unreadable.
     */
    private static final long serialVersionUID = 7934235244802113323L;
    private String title;
    private String imgUrl;
    private String skipUrl;
    private String skipId;
    private String skipType;
    /**
     * Stays 0 until set.
     */
    private int showType;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getShowType() {
        return showType;
    }

    public String getSkipId() {
        return skipId;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
