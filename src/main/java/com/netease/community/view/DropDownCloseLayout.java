/*
 * Lets the user drag the first child straight down to dismiss it, with ViewDragHelper doing
 * capture, clamping and settling. While the child moves, each new top offset becomes two alpha
 * values for the listener. On release the child either springs back to getFinalTop or slides off
 * the bottom while the background fades. Interception stands aside when a PicShowView2 child is
 * zoomed or its image is shifted up, and when a move's vertical part is no larger than its
 * horizontal part. onFinishInflate must run before any settle, since computeScroll uses the drag
 * helper it creates without a null check.
 */
package com.netease.community.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.chrisbanes.photoview.PhotoView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import androidx.customview.widget.ViewDragHelper;

public class DropDownCloseLayout extends RelativeLayout {
    /**
     * The only view the drag helper will capture. It is set to the first child on inflate and can
     * be replaced by setTargetView, which later callbacks see because they compare against this
     * field.
     */
    protected View targetView;
    private ViewDragHelper dragHelper;
    /**
     * Last background alpha computed by setBackDrawableAlpha; the close fade starts from this
     * value.
     */
    private float backgroundAlpha = 1f;
    /**
     * Top offset of the captured view in pixels, kept at zero or above by clampOffset.
     */
    private int dragOffset;
    /**
     * Down position of the current gesture; MOVE events measure their direction from it.
     */
    private float downX;
    private float downY;

    /**
     * Used only by the zoom and scroll check, and may be a different view from targetView.
     */
    private View childView;
    public BrowserCloseListener browserCloseListener;
    public SpinnerListener spinnerListener;

    public DropDownCloseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownCloseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 回弹操作
     */
    private void settlePosition() {
        // Example with the 50 dp threshold: a release at 30 dp springs back to getFinalTop, while
        // a release at 80 dp slides the view down to the layout's height, fully below.
        if (Math.abs(dragOffset) < getCloseCritical()) {
            dragHelper.settleCapturedViewAt(0, getFinalTop());
        } else {
            // The fade runs over 200 ms alongside the slide, whose length ViewDragHelper derives
            // from the distance left.
            animateAlphaReset();
            dragHelper.settleCapturedViewAt(0, getHeight());
        }
        // Starts the frame loop; computeScroll then drives the settle until it finishes.
        invalidate();

        // Called as soon as the settle starts, not when it ends.
        if (spinnerListener != null) {
            spinnerListener.onSettled();
        }
    }

    /**
     * Offset at which both alphas in setBackDrawableAlpha reach their limits.
     */
    protected float getMoveDistance4AlphaCritical() {
        return ScreenUtils.dp2px(50);
    }

    /**
     * Release offset from which settlePosition slides the view out instead of springing back.
     */
    protected float getCloseCritical() {
        return ScreenUtils.dp2px(50);
    }

    /**
     * Top that a spring-back returns the view to.
     */
    protected int getFinalTop() {
        return 0;
    }

    /**
     * 改变背景的透明度
     */
    private void setBackDrawableAlpha(float dragOffset) {
        // Example with a 50 dp distance: at 25 dp the ratio is 0.5, giving backgroundAlpha 0.75
        // and alpha 0.5. From 50 dp on the ratio stays at 1, so the background stops at 0.5 and
        // alpha at 0.
        backgroundAlpha = 1f - 0.5f * Math.min(1, dragOffset / getMoveDistance4AlphaCritical());
        float alpha = 1f - Math.min(1, dragOffset / getMoveDistance4AlphaCritical());
        if (browserCloseListener != null) {
            browserCloseListener.onBackgroundChanged(backgroundAlpha, alpha);
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the view one animation step, and invalidating again keeps this
        // method running until the settle ends.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * Stops the view from going above the top: a top of -12 becomes 0 and a top of 40 stays 40.
     */
    protected int clampOffset(int top) {
        return top <= 0 ? 0 : top;
    }

    /**
     * 是否图片放大或者移动了
     */
    public boolean isZoomedOrScrolled() {
        // Only a PicShowView2 child is checked; any other child, or none, never blocks the drag.
        if (!(childView instanceof PicShowView2)) {
            return false;
        }
        PhotoView photoView = (PhotoView) childView;
        // A scale above 1 means zoomed in, and a negative image top means the picture has been
        // moved up inside the view; either case leaves the gesture to the image.
        if (photoView.getScale() > 1) {
            return true;
        } else if (getImageTranslationY(photoView) < 0) {
            return true;
        }
        return false;
    }

    protected boolean isVerticalGesture(float xOffset, float yOffset) {
        // True when the vertical distance is no larger than the horizontal one, e.g. dx 30 and dy
        // 10; the caller then declines to intercept.
        return Math.abs(yOffset) <= Math.abs(xOffset);
    }


    protected float getImageTranslationY(PhotoView photoView) {
        float[] values = new float[9];
        if (photoView.getImageMatrix() == null) {
            return 0;
        }
        photoView.getImageMatrix().getValues(values);
        // Index 5 of the 3x3 matrix values is the vertical translation; the method returns 0 when
        // there is no image matrix.
        return values[5];
    }

    public void animateAlphaReset() {
        // Fades from the current background alpha to 0 and reports each value through
        // onAlphaChanged, not onBackgroundChanged.
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(backgroundAlpha, 0);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                if (browserCloseListener != null) {
                    browserCloseListener.onAlphaChanged(v);
                }
            }
        });
        alphaAnim.setDuration(200).start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setWillNotDraw(false);
        // The first child becomes the drag target, so the order of inflated children decides which
        // view moves.
        targetView = getChildAt(0);

        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == targetView;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Other children get the default clamp. The horizontal clamp is never overridden,
                // so the callback's default keeps the target's left at 0.
                if (child != targetView) {
                    return super.clampViewPositionVertical(child, top, dy);
                }
                return clampOffset(top);
            }

            @Override
            public void onViewPositionChanged(View child, int newLeft, int newTop, int dx, int dy) {
                super.onViewPositionChanged(child, newLeft, newTop, dx, dy);
                // Each move updates the offset and sends new alpha values to the listener.
                dragOffset = newTop;
                setBackDrawableAlpha(dragOffset);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A non-zero vertical range lets the helper treat vertical motion past touch slop
                // as a drag.
                return child.getHeight();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild == targetView) {
                    settlePosition();
                }
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // A close is reported only when the final offset is at least half the layout
                // height, which a spring-back never reaches.
                super.onViewDragStateChanged(state);
                if (state == ViewDragHelper.STATE_IDLE) {
                    if (dragOffset >= getHeight() / 2) {
                        if (browserCloseListener != null) {
                            browserCloseListener.onClose();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        // While the image is zoomed or shifted nothing is intercepted, so the image view keeps its
        // pan and zoom.
        if (isZoomedOrScrolled()) {
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down event also reaches the drag helper below, which needs it to start
                // tracking.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves that fail this check fall through to the drag helper, which uses touch
                // slop to decide whether to capture.
                if (isVerticalGesture(ev.getX() - downX, ev.getY() - downY)) {
                    return false;
                }
            default:
                break;
        }
        return dragHelper != null ? dragHelper.shouldInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragHelper != null) {
            dragHelper.processTouchEvent(event);
            // Claiming every event keeps the rest of the gesture coming here once the drag has
            // started.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setChildView(View childView) {
        this.childView = childView;
    }

    public void setIBrowserCloseView(BrowserCloseListener browserCloseListener) {
        this.browserCloseListener = browserCloseListener;
    }

    public void setSpinnerListener(SpinnerListener spinnerListener) {
        this.spinnerListener = spinnerListener;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public interface BrowserCloseListener {
        /**
         * 滑动关闭该页面
         */
        void onClose();

        /**
         * 透明度变化，滚动关闭时更新view的透明度
         */
        void onAlphaChanged(float alpha);

        /**
         * 本界面背景的透明度变化
         *
         * @param backgroundAlpha 调整透明度，并显示背景后的透明度
         * @param alpha           原始计算的透明度
         */
        void onBackgroundChanged(float backgroundAlpha, float alpha);
    }

    public interface SpinnerListener {
        void onSettled();
    }
}
