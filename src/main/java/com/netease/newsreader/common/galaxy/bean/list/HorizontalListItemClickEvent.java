/*
 * Records a click on one cell of a horizontal list by copying the cell's values into flat fields
 * at construction, plus the caller's from and fromID; getEventId always returns "HRCC".
 */
package com.netease.newsreader.common.galaxy.bean.list;

import androidx.annotation.NonNull;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

import app.data.KeepIfNull;
import app.data.ListItemEventCell;

public class HorizontalListItemClickEvent extends BaseColumnEvent {

    private String rid;
    private String id;
    private String type;
    @KeepIfNull
    private int offset;
    private String fromID;
    private String ext;
    private String from;

    /**
     * All cell values are read once, here, so later changes to the cell don't reach this event;
     * cell is dereferenced at once and must not be null.
     */
    public HorizontalListItemClickEvent(@NonNull ListItemEventCell cell, String from, String fromID) {
        rid = cell.getRefreshId();
        id = cell.getId();
        type = cell.getType();
        ext = cell.getExtra();
        offset = cell.getOffset();
        this.from = from;
        this.fromID = fromID;
    }

    @Override
    protected String getEventId() {
        return "HRCC";
    }
}
