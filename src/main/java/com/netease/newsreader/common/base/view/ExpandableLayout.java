/*
 * Shows its children at a fraction of their measured height, held as one expansion value from 0
 * (collapsed) to 1 (expanded). setExpanded either jumps straight to the target or runs a 300 ms
 * animator from the current value. Each step goes through setExpansion, which hides the view at 0,
 * requests a new layout and tells the listener. onMeasure then scales the height measured by
 * FrameLayout by that value.
 */
package com.netease.newsreader.common.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows its children expanded or collapsed to zero height, with an optional
 * height animation. The listener hears the expansion progress, 0 (collapsed) to 1 (expanded).
 */
public class ExpandableLayout extends FrameLayout {

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float progress);
    }

    private static final long DURATION = 300L;

    /**
     * Starts at 1, so a new layout shows its children at full height until it is collapsed.
     */
    private float expansion = 1f;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return expansion > 0f;
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void toggle(boolean animate) {
        setExpanded(!isExpanded(), animate);
    }

    public void setExpanded(boolean expand, boolean animate) {
        float target = expand ? 1f : 0f;
        // A running animation is cancelled first so two animators never write the expansion at
        // once; a reversal then starts from wherever the old one stopped.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // With no animation, or when already at the target, the value is set once, so the listener
        // still hears the final value.
        if (!animate || target == expansion) {
            setExpansion(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
        animator.start();
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void setExpansion(float value) {
        expansion = value;
        setVisibility(value == 0f ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(value);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // For example, content measured at 200 px with expansion 0.25 is given a height of 50 px.
        int shown = Math.round(height * expansion);
        setMeasuredDimension(getMeasuredWidth(), shown);
    }
}
