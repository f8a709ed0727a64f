package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.theme.ThemeSetter;

/**
 * Row of page marks for a pager: keeps the page count and the current page, rebuilds its marks
 * when the count changes and marks the current page when it is set. Subclasses build the marks in
 * rebuildItems (or rebuildIndicators) and show the selection in refreshSelection (or
 * updateSelection).
 */
public abstract class Indicator extends LinearLayout {

    private int totalItems;
    private int currentItem = -1;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getTotalItems() {
        return totalItems;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setTotalItems(int totalItems) {
        if (this.totalItems != totalItems) {
            this.totalItems = totalItems;
            rebuildItems();
        }
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        refreshSelection();
    }

    public void applyTheme(ThemeSetter setter) {
        onApplyTheme(setter);
    }

    protected void onApplyTheme(ThemeSetter setter) {
    }

    public void rebuildItems() {
        rebuildIndicators();
    }

    protected void rebuildIndicators() {
    }

    public void refreshSelection() {
        updateSelection();
    }

    protected void updateSelection() {
    }
}
