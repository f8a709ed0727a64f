/*
 * A RecyclerView that caps fling velocity on each axis before the normal fling runs, so flings are
 * slower and shorter.
 */
package com.netease.community.biz.feed.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedRecyclerView extends RecyclerView {
    private final static int FLING_STRATEGY = 1300;

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Keeps the sign and caps the size at FLING_STRATEGY. For example, 2000 gives 1300, -2000
     * gives -1300, 500 stays 500, and 0 falls to the else branch and stays 0.
     */
    private int clampVelocity(int velocity) {
        // Clamp the velocity
        if (velocity > 0) {
            return Math.min(velocity, FLING_STRATEGY);
        } else {
            return Math.max(velocity, -FLING_STRATEGY);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Both axes are clamped on their own, so a diagonal fling can lose more speed on one axis
        // than on the other.
        velocityX = clampVelocity(velocityX);
        velocityY = clampVelocity(velocityY);
        boolean handled = super.fling(velocityX, velocityY);
        return handled;
    }
}
