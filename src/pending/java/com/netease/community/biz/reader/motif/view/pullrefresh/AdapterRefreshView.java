/*
 * A refresh list measured to its full content height: header, list and footer are each measured
 * with an unbounded height. The result takes its width from the list and its height from the list
 * plus extraHeight.
 */
package com.netease.community.biz.reader.motif.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.newsreader.common.base.view.list.RefreshView;

/**
 * 高度按内容展开测量的刷新列表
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
        //头体测高
        headerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        //列表测高
        listView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        footerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Example: a list of 900px with extraHeight 60 gives 960; the footer is measured but its
        // height is not counted.
        setMeasuredDimension(listView.getMeasuredWidth(), listView.getMeasuredHeight() + extraHeight);
    }
}
