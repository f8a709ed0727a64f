/*
 * Records a click on a paged list cell, copying refresh id, id, type, extra and offset from the
 * cell together with from and fromID; getEventId always returns "RCCX".
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

import app.data.KeepIfNull;
import app.data.ListItemEventCell;

public class PageListItemClickEvent extends BaseColumnEvent {

    private String rid;
    private String id;
    private String type;
    @KeepIfNull
    private int offset;
    private String fromID;
    private String ext;
    private String from;

    /**
     * Values are copied once here, so the cell must not be null and later changes to it are not
     * seen.
     */
    public PageListItemClickEvent(String from, String fromID, ListItemEventCell cell) {
        this.from = from;
        this.fromID = fromID;
        rid = cell.getRefreshId();
        id = cell.getId();
        type = cell.getType();
        ext = cell.getExtra();
        offset = cell.getOffset();
    }

    @Override
    protected String getEventId() {
        return "RCCX";
    }
}
