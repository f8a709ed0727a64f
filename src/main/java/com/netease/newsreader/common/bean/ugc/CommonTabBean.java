/*
 * Mutable holder for one tab's name, type, icon value and total count, used only through its
 * getters and setters.
 */
package com.netease.newsreader.common.bean.ugc;

import com.netease.newsreader.common.base.list.IListBean;

public class CommonTabBean implements IListBean {
    /**
     * Starts at 0 until setTotalCount is called; nothing in this class updates it.
     */
    private int totalCount;
    /**
     * Tab名
     */
    private String tabName;
    /**
     * Tab类型
     */
    private String tabType;
    /**
     * Tab图标
     */
    private int tabIcon;

    public int getTabIcon() {
        return tabIcon;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTabType() {
        return tabType;
    }

    public int getTotalCount() {
        return totalCount;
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

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
