/*
 * Holds one entry of an action list: a display name, an icon drawable resource, a type string and
 * a sort order. setOrder returns the bean, so it can be chained after the constructor.
 */
package com.netease.newsreader.common.sns.bean;

import androidx.annotation.DrawableRes;

import com.netease.newsreader.common.base.list.IListBean;

public class ActionItemBean implements IListBean {

    @DrawableRes
    private int iconRes;
    private String name;
    private String type;

    /**
     * Package-private and not set by the constructor, so it stays 0 until setOrder is called.
     */
    int order;


    public ActionItemBean(String name, @DrawableRes int iconRes, String type) {
        this.name = name;
        this.iconRes = iconRes;
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getType() {
        return type;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ActionItemBean setOrder(int order) {
        this.order = order;
        return this;
    }

    public void setType(String type) {
        this.type = type;
    }
}
