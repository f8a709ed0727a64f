/*
 * Drives the slide-back gesture of a SlideLayout. Once attached, it turns scroll deltas on one
 * axis into clamped content offsets and reports each change to an optional SlideSizeListener as
 * (offset, total size). On release, it animates the content either off-screen or back to zero,
 * depending on a 40% threshold. It is also the layout's DrawListener: it paints subclass content
 * behind the sliding panel, clipped to the uncovered strip and dimmed with black. Until attach is
 * called, most methods do nothing or return a neutral value. One shared animator field means
 * starting any settle animation cancels the previous one.
 */
package com.netease.newsreader.common.base.view.slide;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.animation.DecelerateInterpolator;

import com.netease.cm.core.utils.DataUtils;

import app.common.slide.SlideSizeListener;

public abstract class SlideBackHandler implements SlideLayout.DrawListener {
    protected final String tag = getClass().getSimpleName();
    /**
     * The single running settle animation; every slideOut or slideBack call cancels it before
     * replacing it, so two animations never write the same offset at once.
     */
    private ValueAnimator animator;
    private SlideLayout slideLayout;
    private SlideSizeListener callback;

    @Override
    public abstract boolean canSlideBack();

    /**
     * Paints what appears beneath the sliding panel; drawBackground calls it with the canvas
     * already clipped and before the dimming overlay is laid on top.
     */
    protected abstract void drawContent(Canvas canvas);

    @Override
    public final void drawBackground(Canvas canvas, int left) {
        if (getSlideLayout() == null) {
            return;
        }
        canvas.save(); //save

        // A non-zero contentTop means a vertical slide, so the clip is the strip above the content
        // (0 to contentTop); otherwise it is the strip left of the content, 0 to left, where
        // SlideLayout passes the full width when forced or when contentLeft is 0.
        if (getSlideLayout().getContentTop() != 0) {
            canvas.clipRect(
                    0,
                    0,
                    getSlideLayout().getWidth(),
                    getSlideLayout().getContentTop());
        } else {
            canvas.clipRect(
                    0,
                    0,
                    left,
                    getSlideLayout().getHeight());
        } // clip canvas outside the clipping rect of the screen.

        drawContent(canvas);
        // The overlay alpha is getSlidePercent, in 0..100 out of 255, so it is at most about 39%
        // opaque and fades as the panel moves out; content slid a quarter of the width gives
        // percent 75, alpha 75.
        canvas.drawColor(applyAlpha(getSlidePercent(), Color.BLACK));

        canvas.restore(); // restore
    } // draw background

    /**
     * Replaces the top 8 bits of color with alpha; alpha is expected in 0..255.
     */
    private int applyAlpha(int alpha, int color) {
        return (alpha << 24) | (color & 0xffffff);
    }

    /**
     * Returns null when unattached or already at the target, so callers must null-check; otherwise
     * each frame goes through setTopPosition, which clamps, and then reports progress.
     */
    private ValueAnimator createTopAnimator(final int top) {
        if (slideLayout == null || slideLayout.getContentTop() == top) {
            return null;
        }
        ValueAnimator anim = ValueAnimator.ofInt(slideLayout.getContentTop(), top);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setTopPosition(value);
                notifyCallback(SlideBackHandler.this);
            }
        });
        return anim;
    }

    /**
     * The axis is picked by whether contentTop is non-zero; since SlideLayout zeroes one offset
     * when the other is set, at most one is non-zero. For example, width 1080 and left 270 report
     * onSizeChanged(270, 1080), and at rest it reports (0, width).
     */
    private void dispatchProgress() {
        if (slideLayout == null) {
            return;
        }
        if (callback != null) {
            boolean isTopSlide = slideLayout.getContentTop() != 0;
            int pos = isTopSlide? slideLayout.getContentTop() : slideLayout.getContentLeft();
            int size = isTopSlide ? slideLayout.getHeight() : slideLayout.getWidth();
            callback.onSizeChanged(pos, size);
        }
    }

    public void settleHorizontal() {
        if (slideLayout == null) {
            return;
        }
        // The threshold is 40% of the width: on a 1080 px layout a release past 432 px finishes
        // sliding out, anything less springs back.
        if (slideLayout.getContentLeft() > slideLayout.getWidth() * 0.4f) {
            slideOutHorizontal();
        } else {
            slideBackHorizontal();
        }
    } // settle horizontally.

    public void settleVertical() {
        if (slideLayout == null) {
            return;
        }
        if (slideLayout.getContentTop() > slideLayout.getHeight() * 0.4f) {
            slideOutVertical();
        } else {
            slideBackVertical();
        }
    }

    /**
     * Keeps the offset within [0, width]; when unattached the value passes through unchanged.
     */
    protected int clampWidth(int left) {
        if (slideLayout == null) {
            return left;
        }
        return Math.max(0, Math.min(left, slideLayout.getWidth()));
    }

    protected int clampHeight(int top) {
        if (slideLayout == null) {
            return top;
        }
        return Math.max(0, Math.min(top, slideLayout.getHeight()));
    }

    /**
     * Returns how much of the content still covers the background, falling from near 100 toward 0
     * as it slides out; an offset of exactly 0 returns 0, not 100, and a width of 0 also returns
     * 0.
     */
    public int getSlidePercent() {
        if (slideLayout == null || slideLayout.getWidth() == 0) {
            return 0;
        }
        int contentPosition;
        int length;
        if (slideLayout.getContentTop() != 0) {
            contentPosition = slideLayout.getContentTop();
            length = slideLayout.getHeight();
        } else {
            contentPosition = slideLayout.getContentLeft();
            length = slideLayout.getWidth();
        }
        if (contentPosition == 0) {
            return 0;
        }
        // 100 * contentPosition is multiplied by 1.0f before dividing, so the ratio is not
        // truncated to an int: offset 300 of height 1200 gives 100 - 25 = 75.
        return (int) (100 - (100 * contentPosition * 1.0f / length));
    }

    public SlideLayout getSlideLayout() {
        return slideLayout;
    }

    public boolean isHorizontalOpen() {
        if (slideLayout == null) {
            return false;
        }
        return slideLayout.getContentLeft() != 0;
    }

    public boolean isVerticalOpen() {
        if (slideLayout == null) {
            return false;
        }
        return slideLayout.getContentTop() != 0;
    }

    public ValueAnimator createLeftAnimator(final int left) {
        if (slideLayout == null) {
            return null;
        }
        if (slideLayout.getContentLeft() == left) {
            return null;
        }
        ValueAnimator anim = ValueAnimator.ofInt(slideLayout.getContentLeft(), left);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setLeftPosition(value);
                notifyCallback(SlideBackHandler.this);
            }
        });
        return anim;
    }

    public boolean scrollHorizontally(float dx) {
        if (slideLayout == null) {
            return false;
        }
        // Deltas that DataUtils.isFloatEqual treats as zero are ignored and return false.
        if (DataUtils.isFloatEqual(dx, 0)) {
            return false;
        } // dx is near 0.f

        int originLeft = slideLayout.getContentLeft();

        // The sum is truncated to int before clamping, so small fractional deltas can be lost:
        // left 10 plus dx 0.7 stays 10 and the method returns false.
        setLeftPosition((int) (originLeft + dx));

        int newLeft = slideLayout.getContentLeft();
        // Returns true only if the clamped offset actually moved; pushing past an edge, such as a
        // negative dx with left already 0, returns false and sends no progress.
        if (newLeft != originLeft) {
            dispatchProgress();
            return true;
        } else {
            return false;
        }
    } // scroll horizontally.

    public boolean scrollVertically(float dy) {
        if (slideLayout == null) {
            return false;
        }
        if (DataUtils.isFloatEqual(dy, 0)) {
            return false;
        } // dy is near 0.f

        int originTop = slideLayout.getContentTop();

        // Same steps as the horizontal case; a non-zero top also makes SlideLayout clear
        // contentLeft.
        setTopPosition((int) (originTop + dy));

        int newTop = slideLayout.getContentTop();
        if (newTop != originTop) {
            dispatchProgress();
            return true;
        } else {
            return false;
        }
    }

    public void setCallback(SlideSizeListener callback) {
        this.callback = callback;
    }

    public void setLeftPosition(int left) {
        if (slideLayout == null) {
            return;
        }
        // A non-zero left makes SlideLayout zero contentTop, which keeps the two axes exclusive.
        slideLayout.setContentLeft(clampWidth(left));
    } // set left position.

    public void setTopPosition(int top) {
        if (slideLayout == null) {
            return;
        }
        slideLayout.setContentTop(clampHeight(top));
    }

    /**
     * Reports the handler's current offset to its listener; both animators call it on every frame.
     */
    static void notifyCallback(SlideBackHandler handler) {
        handler.dispatchProgress();
    }

    /**
     * Must be called before the other methods have any effect; it registers this handler so
     * SlideLayout calls canSlideBack and drawBackground. A null layout throws here, because
     * setDrawListener is called on it.
     */
    public void attach(SlideLayout layout) {
        this.slideLayout = layout;
        this.slideLayout.setDrawListener(this);
    } // attach

    public void slideOutHorizontal() {
        if (slideLayout == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }

        // Slide-out runs 200 ms to the full width; slide-back runs 100 ms to 0. If the offset is
        // already at the target, no animator is made and the cancelled one is not replaced.
        animator = createLeftAnimator(slideLayout.getWidth());
        if (animator != null) {
            animator.setDuration(200);
            animator.start();
        }
    } // slide out horizontally.

    public void slideOutVertical() {
        if (slideLayout == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }

        animator = createTopAnimator(slideLayout.getHeight());
        if (animator != null) {
            animator.setDuration(200);
            animator.start();
        }
    } // slide out vertically.

    /**
     * There is no attach check here, because createLeftAnimator returns null when unattached, so
     * nothing starts.
     */
    public void slideBackHorizontal() {
        if (animator != null) {
            animator.cancel();
        } // cancel exist animator before start new one.

        animator = createLeftAnimator(0);
        if (animator != null) {
            animator.setDuration(100);
            animator.start();
        }
    } // slide back horizontally.

    public void slideBackVertical() {
        if (animator != null) {
            animator.cancel();
        } // cancel exist animator before start new one.

        animator = createTopAnimator(0);
        if (animator != null) {
            animator.setDuration(100);
            animator.start();
        }
    } // slide back vertically.

}// class SlideBackHandler.
