/*
 * Batches the show records of several horizontal-list cells into one event with id "HEV". The
 * constructor only keeps the cell list, marked @Exclude; dealField later flattens it into the
 * comma-joined ids, types, offsets and exts strings, and isSend decides whether the event goes out
 * at all.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

import app.data.Exclude;
import app.data.ListItemEventCell;

import java.util.List;

public class HorizontalListItemShowEvent extends BaseColumnEvent {
    private String exts;
    private String ids;
    private String offsets;
    private String from;
    private String fromID;
    private String id;
    private String types;

    @Exclude
    private List<ListItemEventCell> list;

    public HorizontalListItemShowEvent(String column, String id, String from, String fromID, List<ListItemEventCell> list) {
        this.column = column;
        this.id = id;
        this.from = from;
        this.fromID = fromID;
        this.list = list;
    }

    /**
     * Walks the list once, appending each non-null cell's id, type, offset and extra plus a comma
     * to four builders, so the n-th entry of every joined string belongs to the same cell. Each
     * cell's times are cleared after its values are read. The loop dereferences list, so list must
     * be set.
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
            sbOffset.append(cell.getOffset()).append(",");
            sbExt.append(cell.getExtra()).append(",");
            cell.clearTimes();
        }

        // The last character is the trailing comma: cells with ids "a", null entry, "b" give
        // "a,b,", trimmed to "a,b"; with no non-null cells the builder is empty and the field
        // becomes "".
        ids = sbId.length() > 0 ? sbId.substring(0, sbId.length() - 1) : "";
        types = sbType.length() > 0 ? sbType.substring(0, sbType.length() - 1) : "";
        offsets = sbOffset.length() > 0 ? sbOffset.substring(0, sbOffset.length() - 1) : "";
        exts = sbExt.length() > 0 ? sbExt.substring(0, sbExt.length() - 1) : "";
    }

    @Override
    protected String getEventId() {
        return "HEV";
    }

    @Override
    public boolean isSend() {
        // Sends only when the list has entries and either the page id or the inherited column is
        // non-empty; for example a non-empty list with id "" and column "" is not sent.
        return !DataUtils.isEmpty(list) && (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(column));
    }

}
