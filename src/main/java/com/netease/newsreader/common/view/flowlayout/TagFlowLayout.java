/*
 * Rebuilds all child views from its FlowAdapter on setAdapter and on every notifyDataChanged, and
 * marks the adapter's selected positions. A tap makes the tapped tag the only selected child, then
 * calls the click listener. A tap changes the views and calls the adapter's hooks, but it leaves
 * the adapter's selected set as setSelectedList left it, so the next rebuild shows those positions
 * again.
 */
package com.netease.newsreader.common.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A FlowLayout whose children come from a FlowAdapter; a tap selects that tag alone and goes to
 * the tag click listener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private FlowAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;
    /**
     * Holds the adapter position of each child, by child index. A position whose createView
     * returned null gets no child, so indexes and positions can differ. Example: if position 1
     * yields null, the children hold positions 0 and 2.
     */
    private final List<Integer> childPositions = new ArrayList<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(FlowAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(this::rebuildViews);
        rebuildViews();
    }

    public FlowAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    private void rebuildViews() {
        removeAllViews();
        childPositions.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = createTag(this, adapter, i);
            if (tag == null) {
                continue;
            }
            final int position = i;
            addView(tag);
            childPositions.add(position);
            if (adapter.getSelectedList().contains(i)) {
                tag.setSelected(true);
                adapter.onSelected(i, tag);
            }
            tag.setOnClickListener(v -> onTagTapped(v, position));
        }
    }

    /**
     * The generic helper captures the adapter's wildcard type, so that getItem's result can be
     * passed to createView.
     */
    private static <T> View createTag(FlowLayout parent, FlowAdapter<T> adapter, int position) {
        return adapter.createView(parent, position, adapter.getItem(position));
    }

    private void onTagTapped(View view, int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child other than the tapped one is deselected. A hook is called only for a
            // child whose state actually changes.
            boolean select = child == view;
            if (child.isSelected() != select) {
                child.setSelected(select);
                if (select) {
                    adapter.onSelected(childPositions.get(i), child);
                } else {
                    adapter.onUnselected(childPositions.get(i), child);
                }
            }
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(view, position, this);
        }
    }
}
