/*
 * Adds three column fields to events. When the event is turned into a map, each of them that is
 * still empty is filled from GalaxyTracker.
 */
package com.netease.newsreader.common.galaxy.bean.base;

import android.text.TextUtils;

import app.data.KeepIfNull;

import analytics.GalaxyTracker;

public abstract class BaseColumnEvent extends BaseEvent {

    @KeepIfNull
    protected String column; // 当前tab
    protected String columnd; // 当前导览页面名称
    protected String columnt; // 导览中的页面


    @Override
    protected void dealField() {
        super.dealField();

        // Values set earlier, for example through EntranceEvent.setColumn, are kept; only null or
        // empty values are replaced.
        if (TextUtils.isEmpty(column)) {
            column = GalaxyTracker.buildPageKey();
        }
        if (TextUtils.isEmpty(columnd)) {
            columnd = GalaxyTracker.getColumnDName();
        }
        if (TextUtils.isEmpty(columnt)) {
            columnt = GalaxyTracker.getPageName();
        }
    }


}
