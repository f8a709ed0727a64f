/*
 * Holds the items of a tag list and the positions to show as selected. createView builds one view
 * per item. notifyDataChanged runs the single Runnable that TagFlowLayout registers in setAdapter,
 * which rebuilds the views.
 */
package com.netease.newsreader.common.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a TagFlowLayout and receives their selection changes.
 */
public abstract class FlowAdapter<T> {

    private final List<T> data;
    private final Set<Integer> selected = new HashSet<>();
    private Runnable onDataChanged;

    public FlowAdapter(List<T> data) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.data = data != null ? data : new ArrayList<>();
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View createView(FlowLayout parent, int position, T data);

    /**
     * Positions shown as selected when the views are (re)built.
     */
    public void setSelectedList(int... positions) {
        selected.clear();
        for (int position : positions) {
            selected.add(position);
        }
        notifyDataChanged();
    }

    /**
     * Returns the live set; changes made through it only show after notifyDataChanged.
     */
    public Set<Integer> getSelectedList() {
        return selected;
    }

    public void onSelected(int position, View view) {
    }

    public void onUnselected(int position, View view) {
    }

    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}
