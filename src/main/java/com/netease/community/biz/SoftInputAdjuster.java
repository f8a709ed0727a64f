/*
 * The constructor attaches a global-layout listener to the first child of the activity's content
 * frame, and it stays attached until detachListener. On each layout pass, adjust sets that child's
 * height to the bottom of the visible window frame, so the child shrinks when the keyboard covers
 * the lower part.
 */
package com.netease.community.biz;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen page's content above the soft keyboard: while attached, the content view's
 * height follows the visible part of the window.
 */
public class SoftInputAdjuster {

    private final View content;
    /**
     * The listener is kept in a field so detachListener removes the same instance that was added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener listener = this::adjust;
    private int lastVisibleHeight;

    public SoftInputAdjuster(Activity activity) {
        FrameLayout root = activity == null ? null : activity.findViewById(android.R.id.content);
        content = root == null ? null : root.getChildAt(0);
        if (content != null) {
            content.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }

    private void adjust() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int visibleHeight = visible.bottom;
        // The first pass always applies, since the field starts at 0. Later passes resize only on
        // a change, because an unconditional requestLayout would request a layout from every
        // layout callback.
        if (visibleHeight != lastVisibleHeight) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = visibleHeight;
            content.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * A null content means no listener was ever added, so there is nothing to remove.
     */
    public void detachListener() {
        if (content != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
