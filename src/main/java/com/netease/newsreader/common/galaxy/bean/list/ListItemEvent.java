/*
 * Records a single cell appearing or disappearing with its id, offset, refresh id and type; the
 * isShow flag, marked @Exclude, only picks the event id.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

import app.data.Exclude;

public class ListItemEvent extends BaseColumnEvent {

    private String id;
    private String type;
    private String rid;
    private String offset;

    @Exclude
    private boolean isShow;

    public ListItemEvent(String id, String offset, String rid, String type,
                         boolean isShow) {
        this.id = id;
        this.offset = offset;
        this.rid = rid;
        this.type = type;
        this.isShow = isShow;
    }

    @Override
    protected String getEventId() {
        // isShow true gives "CELL_SHOW", false gives "CELL_HIDE".
        return isShow ? "CELL_SHOW" : "CELL_HIDE";
    }
}
