/*
 * Describes one tab with a name, a type string and an int icon value, each stored and returned
 * unchanged by its accessors; MotifGroupBean collects these in its tab list.
 */
package com.netease.newsreader.common.bean.ugc;

import com.netease.newsreader.common.base.list.IListBean;

public class MotifTopicDetailTabBean implements IListBean {

    /**
     * An int rather than a string; it reads 0 if never set.
     */
    private int tabIcon;

    private String tabName;

    private String tabType;

    public MotifTopicDetailTabBean() {
    }

    public int getTabIcon() {
        return this.tabIcon;
    }

    public String getTabName() {
        return this.tabName;
    }

    public String getTabType() {
        return this.tabType;
    }

    public void setTabIcon(int tabIcon) {
        this.tabIcon = tabIcon;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

}
