/*
 * Makes RecyclerView#smoothScrollToPosition scroll with a SpeedSmoothScroller, which lines the
 * target item up with the start of the list on the vertical axis and can use a speed given in
 * milliseconds per inch instead of the LinearSmoothScroller default. Each call builds a new
 * scroller from the RecyclerView's context, sets its target and starts it. The scroller reads
 * speedFactor from the enclosing manager and asks that manager which direction to scroll.
 */
package com.netease.cm.ui.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LayoutManager that has the fixed scrolling speed against RecyclerView#smoothScrollToPosition
 */
public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    // Milliseconds it takes to scroll one inch
    private float speedFactor;

    @Override public void smoothScrollToPosition(
            RecyclerView recyclerView,
            RecyclerView.State state,
            int position)
    {
        RecyclerView.SmoothScroller smoothScroller = new SpeedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    protected LinearLayoutManagerWithSmoothScroller() {
        super(null);
    }

    private class SpeedSmoothScroller extends LinearSmoothScroller {

        SpeedSmoothScroller(Context context) {
            super(context);
        }

        @Override protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }

        @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            if (speedFactor <= 0) {
                return super.calculateSpeedPerPixel(displayMetrics);
            }
            // calculateSpeedPerPixel must return milliseconds per pixel, so the milliseconds per
            // inch are divided by dots per inch: 100 ms per inch at 400 dpi gives 0.25 ms per
            // pixel. A value of zero or below keeps the default speed.
            return speedFactor / displayMetrics.densityDpi;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }
    }
}
