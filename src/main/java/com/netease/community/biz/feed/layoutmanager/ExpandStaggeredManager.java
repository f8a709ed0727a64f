/*
 * A staggered grid layout manager that runs the base layout pass and scroll-state handling inside
 * try/catch, so an Exception thrown there is logged through NTLog instead of reaching
 * RecyclerView. It adds no layout logic of its own, and both constructors pass their arguments
 * straight to StaggeredGridLayoutManager.
 */
package com.netease.community.biz.feed.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.netease.cm.core.log.NTLog;

/**
 * 捕获并记录布局和滚动状态变化时抛出的异常
 */
public class ExpandStaggeredManager extends StaggeredGridLayoutManager {
    public ExpandStaggeredManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public ExpandStaggeredManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A caught exception ends this layout pass without being rethrown; Errors are not caught.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            NTLog.e("ExpandStaggeredManager onLayoutChildren", e);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        try {
            super.onScrollStateChanged(state);
        } catch (Exception e) {
            NTLog.e("ExpandStaggeredManager onScrollStateChanged", e);
        }

    }
}
