/*
 * Puts PagerSnapHelper's snapping behind a flag: while it is enabled each method defers to the
 * parent, and while it is disabled each one reports that there is nothing to snap to.
 */
package com.netease.newsreader.common.snap;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The feed's snap helper; while disabled the list scrolls freely and nothing snaps.
 */
public class DefaultSnapHelper extends SnapHelper {

    /**
     * Starts true, and setEnabled takes effect on the next snap query because each override reads
     * the flag at call time.
     */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return enabled ? super.findSnapView(layoutManager) : null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // NO_POSITION tells RecyclerView there is no target, so the fling is not redirected to a
        // page.
        return enabled ? super.findTargetSnapPosition(layoutManager, velocityX, velocityY) : RecyclerView.NO_POSITION;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Returns a zero distance {0, 0} rather than null, meaning no scroll is needed.
        return enabled ? super.calculateDistanceToFinalSnap(layoutManager, targetView) : new int[2];
    }
}
