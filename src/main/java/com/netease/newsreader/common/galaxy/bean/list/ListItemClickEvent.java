/*
 * Records a click on one list cell, copying refresh id, id, type, offset and extra from the cell,
 * and getEventId always returns "RCC". Two fluent setters let callers fill the inherited columnd
 * and columnt after construction.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

import app.data.KeepIfNull;
import app.data.ListItemEventCell;

public class ListItemClickEvent extends BaseColumnEvent {

    private String rid;
    private String id;
    private String type;
    @KeepIfNull
    private int offset;
    private String fromID;
    private String ext;
    private String from;

    /**
     * The cell is read immediately and must not be null; from and fromID are stored as given.
     */
    public ListItemClickEvent(ListItemEventCell cell, String from, String fromID) {
        this.from = from;
        this.fromID = fromID;
        rid = cell.getRefreshId();
        id = cell.getId();
        type = cell.getType();
        offset = cell.getOffset();
        ext = cell.getExtra();
    }

    @Override
    protected String getEventId() {
        return "RCC";
    }

    /**
     * Each setter returns this, so calls chain, e.g. new ListItemClickEvent(cell, f,
     * fid).setColumnd(d).setColumnt(t).
     */
    public ListItemClickEvent setColumnd(String columnd) {
        this.columnd = columnd;
        return this;
    }

    public ListItemClickEvent setColumnt(String columnt) {
        this.columnt = columnt;
        return this;
    }
}
