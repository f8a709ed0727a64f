/*
 * Lets the user drag the layout's first child downward to dismiss it. Touches reach
 * onInterceptTouchEvent first. It leaves the gesture to the child when the image is zoomed or
 * panned, or when the move is horizontal, and otherwise hands it to DragHelper. DragHelper
 * callbacks keep dragOffset equal to the child's top and report fade progress through
 * BrowserCloseListener. On release the child slides back to rest or down to the layout's bottom
 * edge, with computeScroll driving the slide. closeWithAnimation dismisses by animating
 * translationY instead. dragHelper is created in onFinishInflate, which must run before any touch
 * or scroll reaches the layout.
 */
package com.netease.community.modules.picset.api.view;

import drag.DragHelper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.chrisbanes.photoview.PhotoView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

public class DropDownCloseLayout extends RelativeLayout {
    /**
     * Set to the first child when inflation finishes, and replaceable through setTargetView.
     * tryCaptureView compares against the current value, so swapping it changes which view can be
     * dragged.
     */
    protected View targetView;
    private DragHelper dragHelper;
    private float downX;
    private float downY;
    private ValueAnimator settleAnimator;
    /**
     * Last top position of targetView in pixels reported by DragHelper. It is 0 at rest and grows
     * as the view moves down.
     */
    private int dragOffset;
    /**
     * Last computed background alpha. restoreBackgroundAlpha starts its fade from this value so
     * the fade continues without a jump.
     */
    private float backgroundAlpha = 1f;
    public SpinnerListener spinnerListener;
    public BrowserCloseListener browserCloseListener;

    // Image view whose zoom state blocks drag interception
    private View childView;

    public DropDownCloseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownCloseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ties count as horizontal: dx=10 with dy=-10 returns true. A drag is therefore treated as
     * vertical only when it moves strictly more vertically than sideways.
     */
    protected boolean isHorizontalDrag(float dx, float dy) {
        return Math.abs(dy) <= Math.abs(dx);
    }

    /**
     * Keeps the view from being dragged above its resting place: top -30 becomes 0, while 120 is
     * kept.
     */
    protected int clampTop(int top) {
        return top <= 0 ? 0 : top;
    }

    protected int getFinalTop() {
        return 0;
    }

    /**
     * Release distance beyond which the view is dismissed instead of snapped back. At a density of
     * 3, 50dp is 150px.
     */
    protected float getCloseCritical() {
        return ScreenUtils.dp2px(50f);
    }

    /**
     * Index 5 of the 3x3 matrix values is the vertical translation (Matrix.MTRANS_Y). A negative
     * value means the image is shifted up inside the view. Without a matrix this reports 0, which
     * counts as not shifted.
     */
    protected float getImageTranslationY(PhotoView photoView) {
        float[] matrixValues = new float[9];
        if(photoView.getImageMatrix() == null) {
            return 0;
        }
        photoView.getImageMatrix().getValues(matrixValues);
        return matrixValues[5];
    }

    /**
     * Drag distance over which setBackDrawableAlpha reaches its fully faded values.
     */
    protected float getMoveDistance4AlphaCritical() {
        return ScreenUtils.dp2px(50f);
    }

    private void cancelSettleAnimation() {
        if(settleAnimator != null && settleAnimator.isRunning()) {
            settleAnimator.cancel();
        }
        // Cleared even when the animator was not running, so the next call always sees no
        // animator.
        settleAnimator = null;
    }

    /**
     * The snap-back or dismiss decision uses the absolute offset. With a 150px threshold, a
     * release at 100px slides back to getFinalTop(), while 200px slides to getHeight() and starts
     * the background fade. invalidate() triggers computeScroll, which advances the slide. The
     * spinner listener is told on every release either way.
     */
    private void onDragReleased() {
        if(Math.abs(dragOffset) < getCloseCritical()) {
            dragHelper.smoothSlideViewTo(targetView, 0, getFinalTop());
        }else {
            restoreBackgroundAlpha();
            dragHelper.smoothSlideViewTo(targetView, 0, getHeight());
        }
        invalidate();
        if(spinnerListener != null) {
            spinnerListener.onSpinnerFinished();
        }
    }

    /**
     * Starts from the current dragOffset, so a partly dragged view continues from where it is. The
     * move uses translationY rather than DragHelper, and onClose fires when the animation ends.
     */
    public void closeWithAnimation() {
        cancelSettleAnimation();
        float endValue = getHeight();
        animateTo(targetView, dragOffset, endValue);
        restoreBackgroundAlpha();
    }

    /**
     * Runs for 300 ms with acceleration. The update writes to the targetView field, not the
     * parameter; the only caller passes that same view.
     */
    private void animateTo(View targetView, float currentOffset, float endValue) {
        cancelSettleAnimation();
        settleAnimator = ValueAnimator.ofFloat(currentOffset, endValue);
        settleAnimator.setTarget(targetView);
        settleAnimator.setInterpolator(new AccelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                DropDownCloseLayout.this.targetView.setTranslationY(value);
            }
        });
        settleAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cancelSettleAnimation();
                if(browserCloseListener != null) {
                    browserCloseListener.onClose();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        settleAnimator.setDuration(300).start();
    }

    /**
     * The background fades only to half while the image fades to zero. With a 150px distance, an
     * offset of 75 gives a ratio of 0.5, background 0.75 and image 0.5. At 300 the ratio caps at
     * 1, giving 0.5 and 0. An offset of 0 leaves both at 1.
     */
    private void setBackDrawableAlpha(float dragOffset) {
        backgroundAlpha = 1f - Math.min(1, dragOffset / getMoveDistance4AlphaCritical()) * 0.5f;
        float imageAlpha = 1f -  Math.min(1, dragOffset / getMoveDistance4AlphaCritical());
        if(browserCloseListener != null) {
            browserCloseListener.onDragProgress(backgroundAlpha, imageAlpha);
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling stays true while a smoothSlideViewTo is in progress; invalidating each
        // time keeps frames coming until the slide ends.
        if(dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public void setIBrowserCloseView(BrowserCloseListener browserCloseListener) {
        this.browserCloseListener = browserCloseListener;
    }

    /**
     * Reports alpha from backgroundAlpha down to 0 over 200 ms through onAlphaChanged. This
     * animator is not stored, so cancelSettleAnimation does not stop it.
     */
    public void restoreBackgroundAlpha() {
        ValueAnimator animatorR = ValueAnimator.ofFloat(backgroundAlpha, 0f);
        animatorR.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if(browserCloseListener != null) {
                    browserCloseListener.onAlphaChanged(value);
                }
            }
        });
        animatorR.setDuration(200).start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setWillNotDraw(false);
        targetView = getChildAt(0);
        dragHelper = DragHelper.create(this, new DragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId, float xvel, float yvel) {
                // Only targetView can be captured, so other children never move with a drag.
                return child == targetView;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                if (child != targetView) {
                    return super.clampViewPositionVertical(child, top, dy);
                } else {
                    return clampTop(top);
                }
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A non-zero vertical range is what lets DragHelper treat the child as vertically
                // draggable; the child's full height is used.
                return child.getHeight();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                // Fires onClose once the drag state reaches 0 with the view at least half the
                // layout's height down. For a 2000px layout that means dragOffset ≥ 1000, which
                // holds after a dismiss slide to 2000.
                if(state == 0 && dragOffset >= getHeight() / 2) {
                    if(browserCloseListener != null) {
                        browserCloseListener.onClose();
                    }

                }
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // The vertical clamp allows only downward moves, so top is always ≥ 0 and can feed
                // the alpha math directly.
                dragOffset = top;
                setBackDrawableAlpha(dragOffset);
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                if (child == targetView) {
                    onDragReleased();
                }
            }
        });
        dragHelper.setMinVelocity(600);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The result of this super call is discarded; it is made only for its side effects.
        super.onInterceptTouchEvent(event);
        // Checked before recording the down position, so pinch-zoomed or panned images keep every
        // gesture for themselves.
        if(isImageZoomed()) {
            return false;
        }
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Horizontal moves are left to the child and never intercepted, so sideways swipes
                // still reach it.
                boolean isHorizontal = isHorizontalDrag(event.getX() - downX, event.getY() - downY);
                if(isHorizontal) {
                    return false;
                }
                break;
            }
        }
        if(dragHelper != null) {
            return dragHelper.shouldInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(dragHelper != null) {
            dragHelper.processTouchEvent(event);
            // Returns true so this layout keeps receiving the rest of a gesture it has
            // intercepted.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public boolean isImageZoomed() {
        // A null childView, or one that is not a PicShowView2, never blocks dragging. Otherwise a
        // scale above 1, or an image shifted up, counts as zoomed.
        if(!(childView instanceof PicShowView2)) {
            return false;
        }
        PhotoView photoView = (PhotoView) childView;
        if (photoView.getScale() > 1.0f) {
            return true;
        }
        if (getImageTranslationY(photoView) < 0) {
            return true;
        }
        return false;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setSpinnerListener(SpinnerListener spinnerListener) {
        this.spinnerListener = spinnerListener;
    }

    public void setChildView(View childView) {
        this.childView = childView;
    }

    /**
     * onClose fires after a dismiss slide settles or a close animation ends. onDragProgress fires
     * on every position change, and onAlphaChanged on every frame of the background fade.
     */
    public interface BrowserCloseListener {
        void onClose();
        void onAlphaChanged(float alpha);
        void onDragProgress(float alpha, float photoAlpha);
    }

    public interface SpinnerListener {
        /**
         * Called after every drag release, whether the view snaps back or is dismissed.
         */
        void onSpinnerFinished();
    }
}
