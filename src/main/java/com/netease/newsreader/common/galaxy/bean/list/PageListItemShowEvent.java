/*
 * Batches show records for paged list cells into an "EVX" event: the constructor keeps the
 * @Exclude cell list, and dealField flattens it into comma-joined ids, types, exts and offsets,
 * resetting each cell's times; isSend decides delivery.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

import app.data.Exclude;
import app.data.ListItemEventCell;

import java.util.List;

public class PageListItemShowEvent extends BaseColumnEvent {

    private String from;
    private String fromID;

    private String ids;
    private String types;

    private String offsets;

    private String exts;

    private String id;


    @Exclude
    private List<ListItemEventCell> list;

    public PageListItemShowEvent(String id, String from, String fromID, List<ListItemEventCell> list) {
        this.id = id;
        this.from = from;
        this.fromID = fromID;
        this.list = list;
    }

    /**
     * One pass over the list appends id, type, extra and offset of each non-null cell with a
     * comma, so the same index in every string names the same cell; extras are appended exactly as
     * getExtra returns them.
     */
    @Override
    protected void dealField() {
        super.dealField();
        StringBuilder sbId = new StringBuilder();
        StringBuilder sbType = new StringBuilder();
        StringBuilder sbOffset = new StringBuilder();
        StringBuilder sbExt = new StringBuilder();

        for (ListItemEventCell cell : list) {
            if (cell == null) {
                continue;
            }
            sbId.append(cell.getId()).append(",");
            sbType.append(cell.getType()).append(",");
            sbExt.append(cell.getExtra()).append(",");
            sbOffset.append(cell.getOffset()).append(",");
            cell.clearTimes();
        }

        // Trailing commas are removed: offsets 0 and 3 give "0,3," then "0,3"; if no cell
        // contributed, each field is "".
        ids = sbId.length() > 0 ? sbId.substring(0, sbId.length() - 1) : "";
        types = sbType.length() > 0 ? sbType.substring(0, sbType.length() - 1) : "";
        exts = sbExt.length() > 0 ? sbExt.substring(0, sbExt.length() - 1) : "";
        offsets = sbOffset.length() > 0 ? sbOffset.substring(0, sbOffset.length() - 1) : "";
    }


    @Override
    protected String getEventId() {
        return "EVX";
    }

    @Override
    public boolean isSend() {
        // Requires a non-empty list and a non-empty id or column; nothing in the constructor sets
        // column, so it holds whatever BaseColumnEvent gives it.
        return !DataUtils.isEmpty(list) && (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(column));
    }
}
