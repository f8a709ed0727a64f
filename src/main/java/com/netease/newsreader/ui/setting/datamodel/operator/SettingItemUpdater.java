/*
 * Keeps a SettingDataModel in sync with incoming setting items, keyed by item title: an unknown
 * title is inserted at a given position, while a known one is replaced in place. When the list's
 * shape changes (a new row, or a row that turns visible or hidden) and the attached RecyclerView
 * is sized to wrap_content, a layout pass is posted to it. setRecyclerView is optional; without
 * it, items still update but no relayout is asked for.
 */
package com.netease.newsreader.ui.setting.datamodel.operator;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

import adapter.SettingDataModel;

public class SettingItemUpdater {
    private SettingDataModel dataModel;
    private RecyclerView recyclerView;

    public SettingItemUpdater(SettingDataModel dataModel) {
        this.dataModel = dataModel;
    }

    private void requestRelayout() {
        recyclerView.requestLayout();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void putItem(int index, BaseSettingItemConfig item) {
        if (item == null) {
            return;
        }

        // The title is the lookup key, and a negative index means it is absent. Only in that case
        // is the index argument used; a present item keeps its slot and is replaced by title.
        int orgIndex = dataModel.indexOfKey(item.getTitle());
        boolean needRelayout = false;
        if (orgIndex < 0) {
            dataModel.insertItem(index, item);
            needRelayout = true;
        } else {
            BaseSettingItemConfig oldItem = dataModel.getItem(orgIndex);
            // XOR is true only when the visibilities differ, e.g. old visible and new hidden; a
            // replace with equal visibility needs no relayout.
            if (oldItem != null && oldItem.getVisible() ^ item.getVisible()) {
                needRelayout = true;
            }

            dataModel.replaceItem(item.getTitle(), item);
        }

        // A wrap_content list has to be laid out again when its item count or visibility changes
        if (needRelayout && recyclerView != null && recyclerView.getLayoutParams() != null && recyclerView.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // requestRelayout reads the field when the posted task runs, not the instance checked
            // here.
            recyclerView.post(() -> requestRelayout());
        }
    }

    /**
     * Position 0 applies only to new titles; an existing item stays where it is.
     */
    public void putItemAtTop(BaseSettingItemConfig item) {
        putItem(0, item);
    }
}
