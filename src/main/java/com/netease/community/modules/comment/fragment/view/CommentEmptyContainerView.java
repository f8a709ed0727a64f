/*
 * Sizes an empty-state container once, on its first layout inside a RecyclerView. If the list is
 * not scrolled, the height becomes the larger of the space left below the container's top and a
 * 240dp floor; otherwise it is just the floor. The resize is posted, so the new layout params
 * apply after the current layout pass. A one-shot flag stops later layouts, including the one the
 * resize triggers, from computing the height again.
 */
package com.netease.community.modules.comment.fragment.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.support.utils.sys.ScreenUtils;

/**
 * Empty-state container that stretches to fill the remaining visible height of its parent RecyclerView.
 */
public class CommentEmptyContainerView extends FrameLayout {

    /**
     * Set only once the parent is found to be a RecyclerView, so while the parent is anything else
     * the check runs again on every layout.
     */
    private boolean layoutDone = false;
    private int minHeight; // lower bound for the container height
    private Rect visibleRect = new Rect(); // visible area of the parent RecyclerView

    public CommentEmptyContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentEmptyContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMinHeight();
    }

    private void initMinHeight() {
        // For example, at a density of 3 this gives 720px.
        minHeight = (int) ScreenUtils.dp2px(getContext().getResources(), 240f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (layoutDone) {
            super.onLayout(changed, left, top, right, bottom);
        } else {
            if (getParent() instanceof RecyclerView) {
                // Zero means the list is at its very top, so this view's top can be measured
                // against the parent's visible area.
                final int ownDistanceOfParent = ((RecyclerView) getParent()).computeVerticalScrollOffset();
                // Set before posting so the relayout caused by setLayoutParams goes through the
                // plain branch instead of resizing again.
                layoutDone = true;
                if (ownDistanceOfParent == 0) {
                    // list not scrolled: fill the rest of the visible area
                    ((RecyclerView) getParent()).getLocalVisibleRect(visibleRect);
                    // top is this view's position inside the parent. For example, a visible bottom
                    // of 1800 and a top of 600 give 1200, which beats a 720px floor; a top of 1700
                    // gives 100, so the floor wins.
                    final int remainingHeight = visibleRect.bottom - top;
                    // Deferred because changing layout params in the middle of onLayout would not
                    // take effect in the current pass.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams lp = getLayoutParams();
                            lp.height = Math.max(remainingHeight, minHeight);
                            setLayoutParams(lp);
                        }
                    });
                } else {
                    // list already scrolled: fall back to the minimum height
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams lp = getLayoutParams();
                            lp.height = minHeight;
                            setLayoutParams(lp);
                        }
                    });
                }
            }
            super.onLayout(changed, left, top, right, bottom);
        }
    }
}
