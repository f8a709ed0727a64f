/*
 * Records a refresh click of a given type; getEventId always returns "REFRESH_CLICK".
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class ListRefreshClickEvent extends BaseColumnEvent {
    private String type;

    public ListRefreshClickEvent(String column, String type) {
        this.column = column;
        this.type = type;
    }

    @Override
    protected String getEventId() {
        return "REFRESH_CLICK";
    }

    /**
     * This constructor sets only type, leaving column at whatever BaseColumnEvent gives it.
     */
    public ListRefreshClickEvent(String type) {
        this.type = type;
    }
}
