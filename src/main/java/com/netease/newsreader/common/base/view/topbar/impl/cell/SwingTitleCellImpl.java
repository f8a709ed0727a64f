/*
 * Top bar cell that stacks two views from the item's view factory and slides both up or down by
 * half the cell's height, a set number of times. applyCell only stores the item. The views are
 * built, and the swing is scheduled, in a task posted from onAttachedToWindow, so applyCell must
 * come before attach. onMeasure fixes the offset, getLayoutParams places the views for the
 * starting phase, and swingRunnable calls startSwingAnim and re-posts itself. Detaching cancels
 * the pending run and the running animation.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.theme.ThemeRefreshable;
import topbar.ToolbarItem;
import ui.topbar.TopBarConfig;

public class SwingTitleCellImpl extends LinearLayout implements TopBarCell<ToolbarItem.CustomViewItem> {

    /**
     * Item set by applyCell. It is read on attach, in every swing run and by getTopBarTag.
     */
    private ToolbarItem.CustomViewItem cellData;

    private TopBarConfig callback;

    /**
     * Built by the view factory with true; secondView is built with false. Both must be non-null
     * for swinging to start.
     */
    private View firstView;

    private View secondView;

    /**
     * 偏移量, 取自身高度的一半, 上下View以此进行上下摇摆
     */
    private int swingOffset;

    /**
     * 当前动画相位, 取值0或1
     */
    private int swingPhase;

    private AnimatorSet animatorSet;

    /**
     * Counts runs of the swing task. Each run is one half-swing, so one full swing takes two runs.
     */
    private int swingCount;

    /**
     * Each run animates one half-swing, then re-posts itself after the interval plus the animation
     * duration, so the pause begins when the animation ends. With swing times 2 it runs four
     * times: counts 1 to 3 re-post, and count 4 stops.
     */
    private Runnable swingRunnable = new Runnable() {
        @Override
        public void run() {
            swingCount++;
            startSwingAnim();
            if (swingCount < cellData.getSwingTimes() * 2) {
                postDelayed(swingRunnable, cellData.getSwingInterval() + cellData.getAnimDuration());
            } else {
                removeCallbacks(swingRunnable);
            }
        }
    };

    public SwingTitleCellImpl(Context context) {
        this(context, null);
    }

    public SwingTitleCellImpl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwingTitleCellImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private LayoutParams getLayoutParams(boolean isFirst, int phase) {
        // Each child is exactly swingOffset tall. Phase 0 gives top margins 0 (first) and
        // swingOffset (second). Phase 1 gives -swingOffset and 0, which moves the first view up by
        // one offset.
        LayoutParams res = new LayoutParams(LayoutParams.WRAP_CONTENT, swingOffset);
        res.topMargin = ((isFirst ? 0 : 1) - phase) * swingOffset;
        return res;
    }

    private void startSwingAnim() {
        // The target translation alternates between 0 and one offset, signed by direction. Swing
        // up starts at phase 0, so its runs go to 0, then -swingOffset, then 0 again. Swing down
        // starts at phase 1, so its first run goes to +swingOffset.
        float offset = swingOffset * (cellData.isSwingUp() ? -1 : 1) * swingPhase;
        ObjectAnimator firstAnim = ObjectAnimator.ofFloat(firstView, "translationY",
            offset
        );
        ObjectAnimator secondAnim = ObjectAnimator.ofFloat(secondView, "translationY",
            offset
        );
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(firstAnim, secondAnim);
        animatorSet.setDuration(cellData.getAnimDuration());
        animatorSet.start();
        swingPhase = 1 - swingPhase;
    }

    @Override
    public void adjustMargin() {
        MarginAdjuster.adjust(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                // The start phase follows the direction, and a missing item counts as swing down.
                swingPhase = cellData != null && cellData.isSwingUp() ? 0 : 1;
                if (cellData != null&&cellData.getViewFactory()!=null) {
                    removeAllViews();
                    firstView = cellData.getViewFactory().invoke(true);
                    if (firstView != null) {
                        firstView.setLayoutParams(getLayoutParams(true, swingPhase));
                        addView(firstView);
                    }
                    secondView = cellData.getViewFactory().invoke(false);
                    if (secondView != null) {
                        secondView.setLayoutParams(getLayoutParams(false, swingPhase));
                        addView(secondView);
                    }
                }
                if (firstView != null && secondView != null) {
                    // Clearing any queued run means a repeated attach never leaves two chains
                    // posting.
                    removeCallbacks(swingRunnable);
                    postDelayed(swingRunnable, cellData.getStartDelay());
                }
            }
        });
    }

    private void clearAnimates() {
        removeCallbacks(swingRunnable);
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimates();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offset is taken once, from the first measure that gives a nonzero result. For
        // example, a 48 px height spec gives 24.
        if (swingOffset == 0) {
            swingOffset = MeasureSpec.getSize(heightMeasureSpec) / 2;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void applyTheme() {
        if (firstView instanceof ThemeRefreshable) {
            ((ThemeRefreshable) firstView).refreshTheme();
        }
        if (secondView instanceof ThemeRefreshable) {
            ((ThemeRefreshable) secondView).refreshTheme();
        }
    }

    @Override
    public String getTopBarTag() {
        return cellData.getTag();
    }

    public TopBarConfig getCallback() {
        return callback;
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public void applyCell(ToolbarItem.CustomViewItem cellData, TopBarConfig callback) {
        this.cellData = cellData;
        this.callback = callback;
    }

}
