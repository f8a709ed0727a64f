/*
 * Measures each child with an unbounded height so it takes its full content height. It then sizes
 * itself to the RecyclerView's width and to its height plus recyclerViewTop.
 */
package com.netease.community.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.newsreader.common.base.view.list.RefreshView;

/**
 * 子视图高度不受限制测量的 RefreshView
 */

public class AdapterRefreshView extends RefreshView {
    public AdapterRefreshView(Context context) {
        this(context, null);
    }

    public AdapterRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is not used, so this view can grow taller than its parent
        // offers. The prompt and sticky header heights do not add to the result.
        promptView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        recyclerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeaderView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight() + recyclerViewTop);
    }
}
