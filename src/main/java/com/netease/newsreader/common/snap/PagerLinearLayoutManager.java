package com.netease.newsreader.common.snap;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout for a paged feed, whose scrolling can be switched off (for example while a
 * guide or a panel owns the gestures).
 */
public class PagerLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollable = true;

    public PagerLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollable && super.canScrollVertically();
    }
}
