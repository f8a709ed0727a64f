/*
 * Batches show records of many list cells into one "EV" event. The constructor stores the page id,
 * source, the three column values and the cell list; dealField then flattens the list into six
 * index-aligned comma-joined strings (ids, types, durations, offsets, extras, ratios), resetting
 * each cell's times, and isSend gates delivery on the list and the page id or column.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

import app.data.Exclude;
import app.data.ListItemEventCell;

import java.util.List;

public class ListItemShowEvent extends BaseColumnEvent {

    private String from;
    private String fromID;

    private String ids;
    private String types;

    private String dus;

    private String offsets;

    private String exts;

    //曝光占比
    private String exposurepercents;


    private String id;


    @Exclude
    private List<ListItemEventCell> list;

    public ListItemShowEvent(String id, String from, String fromID, String column, String columnd, String columnt, List<ListItemEventCell> list) {
        this.id = id;
        this.from = from;
        this.fromID = fromID;
        this.column = column;
        this.columnd = columnd;
        this.columnt = columnt;
        this.list = list;
    }

    /**
     * Calls the inherited dealField first, then builds one comma-terminated entry per non-null
     * cell in each of six builders; null cells are skipped in all of them, so entries stay aligned
     * across strings.
     */
    @Override
    protected void dealField() {
        super.dealField();
        StringBuilder sbId = new StringBuilder();
        StringBuilder sbType = new StringBuilder();
        StringBuilder sbDu = new StringBuilder();
        StringBuilder sbOffset = new StringBuilder();
        StringBuilder sbExt = new StringBuilder();
        StringBuilder sbExposurepercents = new StringBuilder();

        for (ListItemEventCell cell : list) {
            if (cell == null) {
                continue;
            }
            sbId.append(cell.getId()).append(",");
            sbType.append(cell.getType()).append(",");
            sbDu.append(cell.getDuration()).append(",");
            sbOffset.append(cell.getOffset()).append(",");
            // A null or empty extra is written as an empty entry, keeping positions intact: extras
            // "x", null, "y" give "x,,y".
            sbExt.append(TextUtils.isEmpty(cell.getExtra()) ? "" : cell.getExtra()).append(",");
            sbExposurepercents.append(cell.getRatio()).append(",");

            // Runs after duration and ratio have been read, so the values just collected are the
            // ones reported before the cell's times are cleared.
            cell.clearTimes();
        }

        // Each trailing comma is dropped: durations 120 and 80 give "120,80," and then "120,80";
        // an all-null or empty list leaves every joined field as "".
        ids = sbId.length() > 0 ? sbId.substring(0, sbId.length() - 1) : "";
        types = sbType.length() > 0 ? sbType.substring(0, sbType.length() - 1) : "";
        dus = sbDu.length() > 0 ? sbDu.substring(0, sbDu.length() - 1) : "";
        offsets = sbOffset.length() > 0 ? sbOffset.substring(0, sbOffset.length() - 1) : "";
        exts = sbExt.length() > 0 ? sbExt.substring(0, sbExt.length() - 1) : "";
        exposurepercents = sbExposurepercents.length() > 0 ? sbExposurepercents.substring(0, sbExposurepercents.length() - 1) : "";
    }


    @Override
    protected String getEventId() {
        return "EV";
    }

    @Override
    public boolean isSend() {
        // Sent only when the list has entries and either id or column is non-empty.
        return !DataUtils.isEmpty(list) && (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(column));
    }

}
