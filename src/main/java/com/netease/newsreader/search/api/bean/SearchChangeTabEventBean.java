package com.netease.newsreader.search.api.bean;

import com.netease.newsreader.common.base.event.IEventData;

/**
 * Event payload asking the search screen to switch to the tab named tabName, reloading it when
 * refresh is set.
 */
public class SearchChangeTabEventBean implements IEventData {
    private final String tabName;
    private final boolean refresh;

    public SearchChangeTabEventBean(String tabName, boolean refresh) {
        this.tabName = tabName;
        this.refresh = refresh;
    }

    public String getTabName() {
        return tabName;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
