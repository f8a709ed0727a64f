/*
 * A RecyclerView that grows with its content only up to the max_height attribute and scrolls past
 * it.
 */
package com.netease.newsreader.common.album.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.res.StyleableIds;

public class RecyclerViewWithMaxHeight extends RecyclerView {
    private float maxHeight;

    public RecyclerViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RecyclerViewWithMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.RecyclerViewWithMaxHeight);
        // Defaults to 0, which means no cap. recycle returns the TypedArray for reuse.
        maxHeight = ta.getDimension(StyleableIds.RecyclerViewWithMaxHeight_max_height, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight != 0.0f) {
            // The parent's height spec is replaced by AT_MOST maxHeight. For example, with a 200px
            // cap, 500px of rows measures 200 and 100px of rows measures 100. The cast drops the
            // fraction, so 200.7 becomes 200.
            heightSpec = MeasureSpec.makeMeasureSpec((int) maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
