/*
 * Draws a video seek bar on its own in onDraw, without calling super.onDraw, and switches its look
 * between per-state styles (default, activated, dragging, released) with a 150 ms animated blend.
 * Touches pass from onTouchEvent to handleTouchEvent, which lets vertical or short moves go and
 * starts a drag only after a horizontal move beyond the touch slop. It then turns the finger
 * distance gathered since the drag began into progress. startDragging and stopDragging set the
 * dragging flag, call updateState and pass the event on to the external listener. updateState
 * picks the target style and starts startStyleAnimation, whose interpolator writes blended values
 * into the shared style field that onDraw and the center-Y helpers read.
 */
package com.netease.community.modules.bzplayer.components.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import app.res.ColorRes2;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

/**
 * 按状态切换样式的进度条
 * 横向滑动超过阈值后才开始拖动，纵向滑动不拦截。
 */
public class SlidingSeekBar extends VideoSeekBar implements ThemeManager2.ThemeListener {
    /**
     * 样式
     **/
    public static class Style {
        /**
         * 背景色
         **/
        private int backgroundColor;
        /**
         * 背景色（按主题解析）
         **/
        private int backgroundColorAlt;
        /**
         * 进度条高度
         **/
        private float trackHeight;
        /**
         * 进度条圆角
         **/
        private float trackRadius;
        /**
         * 已播放部分条颜色（按主题解析）
         **/
        private int progressColorAlt;
        /**
         * 已播放部分条颜色
         **/
        private int progressColor;
        /**
         * 已缓存条颜色，-1 表示不显示
         **/
        private int secondaryColor = -1;
        /**
         * 已缓存条备用颜色
         **/
        private int secondaryColorAlt = -1;
        /**
         * 拖动钮颜色（按主题解析）
         **/
        private int thumbColorAlt;
        /**
         * 拖动钮颜色
         **/
        private int thumbColor;
        /**
         * 拖动钮宽度
         **/
        private float thumbWidth;
        /**
         * 拖动扭高度
         **/
        private float thumbHeight;
        /**
         * 拖动钮圆角
         **/
        private float thumbRadius;
        /**
         * 纵向偏移，相对控件高度的中心点，1/2高度处为0
         **/
        private float verticalOffset;
        /**
         * 阴影色
         **/
        private int shadowColor;
        /**
         * 阴影x
         **/
        private float shadowDx;
        /**
         * 阴影y
         **/
        private float shadowDy;
        /**
         * 阴影半径
         **/
        private float shadowRadius;

        /**
         * Field-by-field copy, so the animator, the builder and the style cache never share one
         * mutable instance; the interpolator writes into the view's working style on every frame.
         */
        public Style copy() {
            Style result = new Style();
            result.backgroundColor = backgroundColor;
            result.backgroundColorAlt = backgroundColorAlt;
            result.trackRadius = trackRadius;
            result.trackHeight = trackHeight;
            result.progressColorAlt = progressColorAlt;
            result.progressColor = progressColor;
            result.thumbColor = thumbColor;
            result.thumbColorAlt = thumbColorAlt;
            result.secondaryColor = secondaryColor;
            result.secondaryColorAlt = secondaryColorAlt;
            result.shadowRadius = shadowRadius;
            result.shadowColor = shadowColor;
            result.thumbWidth = thumbWidth;
            result.thumbHeight = thumbHeight;
            result.thumbRadius = thumbRadius;
            result.verticalOffset = verticalOffset;
            result.shadowDx = shadowDx;
            result.shadowDy = shadowDy;
            return result;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getSecondaryColor() {
            return secondaryColor;
        }

        public int getProgressColor() {
            return progressColor;
        }

        public float getTrackHeight() {
            return trackHeight;
        }

        public float getThumbHeight() {
            return thumbHeight;
        }

        public int getThumbColor() {
            return thumbColor;
        }

        /**
         * Collects values into one private Style and hands out copies, so a builder reused after
         * build() cannot change styles it already returned.
         */
        public static class StyleBuilder {
            private final Style style = new Style();

            private int resolveColor(@ColorRes int resId) {
                return ContextCompat.getColor(Core.context(), resId);
            }

            /**
             * Asks ThemeManager2 for the resource id that matches the current theme, then resolves
             * that id to a color int with the application context.
             */
            private int resolveAltColor(@ColorRes int resId) {
                return resolveColor(ThemeManager2.getInstance().getColorRes(Core.context(), resId));
            }

            public StyleBuilder setBackground(@ColorRes int resId) {
                style.backgroundColor = resolveColor(resId);
                style.backgroundColorAlt = resolveAltColor(resId);
                return this;
            }

            /**
             * Unlike setBackground, both colors are resolved as given, with no theme mapping for
             * the second one.
             */
            public StyleBuilder setBackgroundPair(@ColorRes int resId, @ColorRes int resIdAlt) {
                style.backgroundColor = resolveColor(resId);
                style.backgroundColorAlt = resolveColor(resIdAlt);
                return this;
            }

            public Style build() {
                return style.copy();
            }

            public StyleBuilder setTrackRadius(float radius) {
                style.trackRadius = radius;
                return this;
            }

            public StyleBuilder setTrackHeight(float height) {
                style.trackHeight = height;
                return this;
            }

            public StyleBuilder setProgress2(@ColorRes int resId) {
                style.progressColor = resolveColor(resId);
                style.progressColorAlt = resolveAltColor(resId);
                return this;
            }

            public StyleBuilder setProgressPair(@ColorRes int resId, @ColorRes int resIdAlt) {
                style.progressColor = resolveColor(resId);
                style.progressColorAlt = resolveColor(resIdAlt);
                return this;
            }

            public StyleBuilder setThumb(@ColorRes int resId) {
                style.thumbColor = resolveColor(resId);
                style.thumbColorAlt = resolveAltColor(resId);
                return this;
            }

            public StyleBuilder setThumbRadius(float radius) {
                style.thumbRadius = radius;
                return this;
            }

            public StyleBuilder setShadow(float radius, float dx, float dy, @ColorRes int resId) {
                style.shadowRadius = radius;
                style.shadowDx = dx;
                style.shadowDy = dy;
                style.shadowColor = resolveColor(resId);
                return this;
            }

            /**
             * The radius is cast to int, so an odd width loses half a pixel: width 29 gives radius
             * 14. Because width and height come out equal, onDraw draws this thumb as a circle of
             * radius width / 2 and ignores thumbRadius.
             */
            public StyleBuilder setThumbDiameter(float width) {
                setThumbRadius((int) (width / 2f));
                return setThumbSize(width, width);
            }

            public StyleBuilder setThumbSize(float width, float height) {
                style.thumbWidth = width;
                style.thumbHeight = height;
                return this;
            }

            public StyleBuilder setVerticalOffset(float offset) {
                style.verticalOffset = offset;
                return this;
            }
        }
    }

    /**
     * Gates whether new touches are handled; a press already in progress still goes on through the
     * isPressed branch of onTouchEvent.
     */
    protected boolean seekable = true;

    /**
     * True between startDragging and stopDragging; updateState gives it first priority, and it is
     * passed as fromUser to the external listener.
     */
    private boolean dragging = false;

    /**
     * Set via setRelease; chooses the released style (-3) unless a drag is in progress.
     */
    private boolean released;

    /**
     * 拖动开始时的进度
     */
    private int dragStartProgress;
    /**
     * 当前样式状态，-1 表示正在过渡到 state
     */
    private int pendingState = 0;
    /**
     * 过渡的目标样式状态，-2 表示无
     */
    private int state = -2;
    /**
     * Working style read by onDraw and the center-Y getters; it is created lazily by ensureStyle
     * and changed in place by StyleInterpolator during a transition.
     */
    private Style style;//当前样式
    /**
     * X of the previous touch event, used to compute the per-event delta added to dragDistance.
     */
    private float lastX = 0;
    /**
     * Position of ACTION_DOWN, compared with later moves to decide whether the gesture is
     * horizontal enough and past the slop to start a drag.
     */
    private float downX = 0;
    private float downY = 0;
    /**
     * Finger distance gathered since ACTION_DOWN; reset on down and in stopDragging.
     */
    private float dragDistance = 0;
    private final float touchSlop;
    private final Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path roundPath = new Path();
    /**
     * Cache of built styles by state key; onMeasure scans it to find the tallest style.
     */
    protected final Map<Integer, Style> styles = new HashMap<>();
    private ValueAnimator styleAnimator;
    /**
     * The caller's listener; the base class listener set in the constructor forwards to it.
     */
    private OnSeekBarChangeListener externalChangeListener;
    /**
     * Copy of the last ACTION_DOWN, kept so cancelPress can make a matching ACTION_CANCEL.
     */
    private MotionEvent pressEvent;

    public SlidingSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registers an internal listener on the base class so framework tracking callbacks go
        // through the same startDragging and stopDragging as touch drags;
        // setOnSeekBarChangeListener is overridden below, so callers only ever replace
        // externalChangeListener.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                if (externalChangeListener != null) {
                    // fromUser is replaced by this view's own dragging flag, so progress set in
                    // code during a drag is also reported as user-driven.
                    externalChangeListener.onProgressChanged(seekBar, p, SlidingSeekBar.this.dragging);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startDragging(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                stopDragging(seekBar);
            }
        });
        touchSlop = (float) ViewConfiguration.get(context).getScaledTouchSlop();
        // Builds the default, activated and dragging styles while the view is being constructed,
        // so onMeasure already sees their heights at the first layout.
        preloadStyles();
    }

    /**
     * While a transition runs (pendingState == -1), the target state's style is used; otherwise
     * the current state's. It is copied so later interpolation never changes the cached instance.
     */
    private void ensureStyle() {
        if (this.style == null) {
            if (this.pendingState == -1) {
                this.style = this.getStyleForState(this.state).copy();
            } else {
                this.style = this.getStyleForState(this.pendingState).copy();
            }
        }
    }

    /**
     * Builds a state's style on first request through the overridable factory methods and caches
     * it; any unknown key falls to the default style and is cached under that key.
     */
    private Style getStyleForState(int state) {
        Style style = this.styles.get(state);
        if (style == null) {
            switch (state) {
                case 0:
                default:
                    style = createDefaultStyle();
                    break;
                case 1:
                    style = createActivatedStyle();
                    break;
                case 2:
                    style = createDraggingStyle();
                    break;
                case -3:
                    style = createReleasedStyle();

            }
            this.styles.put(state, style);
        }
        return style;
    }

    /**
     * 手动取消事件接收
     */
    public void cancelPress() {
        // Only acts while the view is pressed and visible and a down event has been stored. The
        // synthetic cancel runs through handleTouchEvent, which ends any drag and clears the
        // pressed state.
        if (pressEvent != null && isPressed() && ViewUtils.isVisible(this)) {
            MotionEvent cancelEvent = MotionEvent.obtain(pressEvent);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            dispatchTouchEvent(cancelEvent);
        }
    }

    /**
     * 激活状态的样式
     */
    protected Style createActivatedStyle() {
        return new Style.StyleBuilder()
                .setBackground(ColorRes2.whiteFF_20)
                .setProgress2(ColorRes2.bee_WhiteFF_nodark)
                .setThumb(ColorRes2.bee_WhiteFF_nodark)
                .setThumbDiameter(ScreenUtils.dp2px(9.6f))
                .setTrackRadius(ScreenUtils.dp2px(2f))
                .setTrackHeight(ScreenUtils.dp2px(4f))
                .setShadow(ScreenUtils.dp2px(3f), 0f, 0f, ColorRes2.black00_30)
                .setVerticalOffset(-ScreenUtils.dp2px(2f))
                .build();
    }

    protected Style createDefaultStyle() {
        return new Style.StyleBuilder()
                .setBackground(ColorRes2.whiteFF_20)
                .setProgress2(ColorRes2.bee_Black99_nodark)
                .setThumb(ColorRes2.bee_Black99_nodark)
                .setThumbDiameter(ScreenUtils.dp2px(3f))
                .setTrackRadius(ScreenUtils.dp2px(0.5f))
                .setTrackHeight(ScreenUtils.dp2px(1f))
                .setVerticalOffset(-ScreenUtils.dp2px(0.5f))
                .build();
    }

    /**
     * 拖动中的样式
     */
    protected Style createDraggingStyle() {
        return new Style.StyleBuilder()
                .setBackgroundPair(ColorRes2.bee_Black33_nodark, ColorRes2.bee_Black33_nodark)
                .setProgressPair(ColorRes2.bee_BlackDD_nodark, ColorRes2.bee_Black77)
                .setThumb(ColorRes2.bee_WhiteFF_nodark)
                .setThumbSize(ScreenUtils.dp2px(6f), ScreenUtils.dp2px(34f))
                .setThumbRadius(ScreenUtils.dp2px(3f))
                .setTrackRadius(ScreenUtils.dp2px(6f))
                .setTrackHeight(ScreenUtils.dp2px(28f))
                .setShadow(ScreenUtils.dp2px(4f), 0f, ScreenUtils.dp2px(1f), ColorRes2.black00_30)
                .build();
    }

    /**
     * 释放状态的样式
     */
    protected Style createReleasedStyle() {
        return new Style.StyleBuilder()
                .setBackground(ColorRes2.whiteFF_20)
                .setProgress2(ColorRes2.transparent)
                .setThumb(ColorRes2.transparent)
                .setThumbDiameter(0)
                .setTrackRadius(0f)
                .setTrackHeight(ScreenUtils.dp2px(1f))
                .setVerticalOffset(-ScreenUtils.dp2px(0.5f))
                .build();
    }

    /**
     * The one ValueAnimator is reused. Listeners are removed before cancel() because cancel()
     * calls onAnimationEnd, which would otherwise snap the style to the old target. The blend
     * starts from the current working style, so retargeting mid-transition goes on from the values
     * now on screen.
     */
    private void startStyleAnimation() {
        if (this.styleAnimator == null) {
            this.styleAnimator = ValueAnimator.ofFloat(0f, 1f);
            this.styleAnimator.setDuration(150);
        }
        this.ensureStyle();
        this.styleAnimator.removeAllUpdateListeners();
        this.styleAnimator.removeAllListeners();
        this.styleAnimator.cancel();
        this.styleAnimator.addUpdateListener(new SlidingSeekBar.StyleInterpolator(this.style, this.getStyleForState(this.state)));
        this.styleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Commits the transition: the target becomes the current state (0 if no valid
                // target remains), the working style is reset to a fresh copy of the cached
                // target, and state goes back to -2.
                if (pendingState == -1) {
                    if (state != -2 && state != -1) {
                        pendingState = state;
                    } else {
                        pendingState = 0;
                    }
                    style = getStyleForState(pendingState).copy();
                    state = -2;
                    invalidate();
                }
            }
        });
        this.styleAnimator.start();
    }

    /**
     * Priority is dragging, then released, then activated, then default. Example: dragging while
     * released is set gives 2; after stopDragging the same call gives -3.
     */
    private void updateState() {
        int nextState;
        if (dragging) {
            nextState = 2;
        } else if (released) {
            nextState = -3;
        } else if (isActivated()) {
            nextState = 1;
        } else {
            nextState = 0;
        }

        boolean mustChange = false;
        // During a transition the animation restarts only if the target really changes. Otherwise
        // a transition starts when the new state differs from the current one; pendingState is set
        // to -1 either way.
        if (pendingState == -1) {
            if (state != nextState) {
                mustChange = true;
            }
            state = nextState;
        } else {
            state = nextState;
            if (pendingState != nextState) {
                mustChange = true;
            }
            pendingState = -1;
        }
        if (mustChange) {
            startStyleAnimation();
        }
    }

    @Override
    public void applyTheme(boolean isInitTheme) {
        if (getContext() == null) {
            return;
        }
        invalidate();
    }

    /**
     * Returns true for every action except a move rejected before dragging starts. Returning true
     * on ACTION_DOWN keeps later events coming to this view.
     */
    protected boolean handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                downX = event.getX();
                downY = event.getY();
                dragDistance = 0f;
                dragStartProgress = getProgress();
                pressEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float deltaH = event.getX() - downX;
                    float deltaV = event.getY() - downY;
                    // The move must be more horizontal than vertical and at least touchSlop long.
                    // Example: with slop 24 px, a move of (30, 10) starts a drag, while (30, 40)
                    // or (20, 5) does not.
                    if (Math.abs(deltaH) <= Math.abs(deltaV) || (Math.abs(deltaH) < touchSlop)) {
                        return false;
                    }
                    // Pressed state lets onTouchEvent keep handling the gesture even if the view
                    // is disabled or made unseekable before it ends.
                    setPressed(true);
                    startDragging(this);
                }
                if (dragging) {
                    // lastX is not reset when the drag starts, so the distance covered before
                    // passing the slop counts too, and progress follows the full offset from the
                    // down point.
                    updateProgressFromTouch(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // The final position is applied before stopDragging so the listener's stop
                    // callback sees the last progress.
                    updateProgressFromTouch(event);
                    stopDragging(this);
                    setPressed(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    protected void preloadStyles() {
        this.getStyleForState(0);
        this.getStyleForState(1);
        this.getStyleForState(2);
    }

    /**
     * Records the start progress again because the framework tracking callback can also start a
     * drag. It also asks the parent not to intercept, so a scrolling container cannot take over
     * the gesture.
     */
    protected void startDragging(SeekBar seekBar) {
        this.dragging = true;
        this.dragStartProgress = getProgress();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        this.updateState();
        if (this.externalChangeListener != null) {
            this.externalChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    /**
     * dragDistance is reset so the next drag starts from zero.
     */
    protected void stopDragging(SeekBar seekBar) {
        this.dragging = false;
        this.dragDistance = 0f;
        this.updateState();
        if (this.externalChangeListener != null) {
            this.externalChangeListener.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * Progress is computed as an offset from dragStartProgress in proportion to the track's
     * content width. Example: width 300 px with no padding, range 0..100, start 40, finger moved
     * 60 px: 60 / 300 * 100 = 20, so the target is 60. The framework's setProgress limits it to
     * min..max.
     */
    private void updateProgressFromTouch(MotionEvent event) {
        float deltaX = event.getX() - lastX;
        lastX = event.getX();
        int progressRange = getMax() - getMin();
        int progressWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        dragDistance += deltaX;
        float deltaProgress = dragDistance / progressWidth * progressRange;
        int targetProgress = (int) (dragStartProgress + deltaProgress);
        setProgress(targetProgress);
    }

    /**
     * 获取用于对齐的中心点y座標，默认与实际绘制内容的中心点一致
     */
    public final float getSeekBarCenterYForAlign() {
        // Builds the working style first so the getter works even before the first draw.
        ensureStyle();
        return getCenterYForAlign(style);
    }

    /**
     * 获取SeekBar进度条的纵向中心点（实际绘制的Y座標）
     *
     * @return 中心y座標
     */
    public final float getSeekBarCenterYForDraw() {
        ensureStyle();
        return getCenterYForDraw(style);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager2.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager2.getInstance().removeListener(this);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Draw order: rounded background track, then the clipped secondary and progress bars, then
        // the thumb with a shadow, then the optional preview marker.
        ensureStyle();
        float y = getCenterYForDraw(style);
        int progressWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        paint2.setStyle(Paint.Style.FILL);

        float top = y - style.trackHeight / 2f;
        float right = getWidth() - getPaddingRight();
        float bottom = y + style.trackHeight / 2f;
        paint2.setColor(this.style.getBackgroundColor());
        canvas.drawRoundRect(getPaddingLeft(), top, right, bottom,
                style.trackRadius, style.trackRadius, paint2);

        canvas.save();
        roundPath.reset();
        roundPath.addRoundRect(getPaddingLeft(), top, right, bottom,
                style.trackRadius, style.trackRadius, Path.Direction.CW);
        // Clipping to the rounded track makes the square-ended progress rectangles follow the
        // track's rounded corners.
        canvas.clipPath(roundPath);

        if (this.style.getSecondaryColor() != -1) {
            paint2.setColor(this.style.getSecondaryColor());
            // Secondary progress is drawn only when the style's secondary color is not -1.
            float rate = getSecondaryProgress() * 1f / getMax();
            float scX = getPaddingLeft() + progressWidth * rate;
            canvas.drawRect(getPaddingLeft(), top, scX, bottom, paint2);
        }

        paint2.setColor(this.style.getProgressColor());
        float rate = getProgress() * 1f / getMax();
        float pgX = getPaddingLeft() + progressWidth * rate;
        canvas.drawRect(getPaddingLeft(), top, pgX, bottom, paint2);
        canvas.restore();

        paint2.setColor(this.style.getThumbColor());
        paint2.setShadowLayer(style.shadowRadius, style.shadowDx,
                style.shadowDy,
                style.shadowColor);
        float tw2 = style.thumbWidth / 2f;
        // The thumb center moves over the content width minus one thumb width, so the thumb stays
        // inside the padding. Example: content 200 px, thumb 10 px, progress at half: x = left + 5
        // + 190 * 0.5 = left + 100.
        int w2 = (int) (progressWidth - style.thumbWidth);
        float x = getPaddingLeft() + tw2 + w2 * rate;
        // Equal width and height draw a circle; otherwise a rounded rectangle centered on y with
        // thumbRadius corners.
        if (style.thumbWidth == style.thumbHeight) {
            canvas.drawCircle(x, y, tw2, paint2);
        } else {
            canvas.drawRoundRect(x - tw2, y - style.thumbHeight / 2f, x + tw2, y + style
                    .thumbHeight /
                            2f, style.thumbRadius, style.thumbRadius, paint2);
        }

        if (previewEnabled) {
            float previewTw2 = tw2 / 2f;
            canvas.save();
            {
                // A preview progress of 0 or less puts the marker at x = 0 rather than at the
                // padding edge. The marker is half the thumb's half-width and, in the rectangle
                // case, only as tall as the track.
                float preX = previewProgress > 0 ? getPaddingLeft() + previewTw2 + w2 *
                        (previewProgress * 1f / getMax()) : 0;
                //画预览位置的thumb
                paint2.setColor(ThemeManager2.getInstance().resolveColorStateList(Core.context(),
                        ColorRes2.whiteFF_60).getDefaultColor());
                paint2.setShadowLayer(style.shadowRadius, style.shadowDx,
                        style.shadowDy,
                        style.shadowColor);
                if (style.thumbWidth == style.thumbHeight) {
                    canvas.drawCircle(preX, y, previewTw2, paint2);
                } else {
                    canvas.drawRoundRect(preX - previewTw2, top, preX + previewTw2, bottom,
                            style.thumbRadius, style.thumbRadius, paint2);
                }
            }
            canvas.restore();
        }


        // The paint is shared across frames, so the shadow is cleared here; otherwise the next
        // frame's track would be drawn with a shadow.
        paint2.clearShadowLayer();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //计算最大样式的高度
        float maxHeight = 0;
        // Takes the larger of trackHeight and thumbHeight over every cached style, so the view is
        // tall enough for the tallest state and its height stays the same when the style changes.
        // Only styles already in the map count.
        for (Map.Entry<Integer, SlidingSeekBar.Style> integerStyleEntry : this.styles.entrySet()) {
            maxHeight = Math.max(maxHeight, Math.max(integerStyleEntry.getValue().trackHeight,
                    integerStyleEntry.getValue().thumbHeight));
        }
        if (getMeasuredHeight() < maxHeight) {
            // Adding 0.5 before the int cast rounds to the nearest pixel: 101.6 becomes 102.
            setMeasuredDimension(getMeasuredWidth(), (int) (maxHeight + 0.5d));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handled when the view is enabled and seekable, or when a press is still
        // active, so an ongoing drag can end after the view is disabled.
        if (isEnabled() && seekable) {
            return handleTouchEvent(event);
        } else if (isPressed()) {
            return handleTouchEvent(event);
        }
        return false;
    }

    /**
     * 获取用于对齐的中心点，子类可覆盖
     *
     * @param style 当前样式
     * @return 座标值
     */
    protected float getCenterYForAlign(@NonNull SlidingSeekBar.Style style) {
        return this.getCenterYForDraw(style);
    }

    /**
     * 获取所以进度条绘制部分中心点
     *
     * @param style 当前样式
     * @return 座标值
     */
    protected float getCenterYForDraw(@NonNull SlidingSeekBar.Style style) {
        // Half the view height plus the style's offset. Example: height 30 px and offset -1.5 px
        // give 13.5.
        return getHeight() / 2f + style.verticalOffset;
    }

    @Override
    public void setActivated(boolean activated) {
        // Activation changes the chosen state, so updateState runs after the base class has stored
        // the flag.
        super.setActivated(activated);
        updateState();
    }


    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Does not call super, so the internal listener set in the constructor stays in place.
        this.externalChangeListener = l;
    }

    /**
     * Triggers a style transition when this changes the chosen state.
     */
    public void setRelease(boolean b) {
        released = b;
        updateState();
    }

    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    /**
     * Animator update listener that blends two style snapshots into the view's working style at
     * each frame: ARGB blending for colors, straight-line blending for sizes, offsets and the
     * shadow.
     */
    private class StyleInterpolator implements ValueAnimator.AnimatorUpdateListener {
        private final SlidingSeekBar.Style startStyle;
        private final SlidingSeekBar.Style endStyle;
        private final ArgbEvaluator colorEvaluator;

        public StyleInterpolator(@NonNull SlidingSeekBar.Style preStyle,
                                 @NonNull SlidingSeekBar.Style nextStyle) {
            this.colorEvaluator = new ArgbEvaluator();
            // Both ends are copied because the start is the working style itself, which this
            // listener overwrites on every frame.
            this.startStyle = preStyle.copy();
            this.endStyle = nextStyle.copy();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float scale = ((Float) animation.getAnimatedValue()).floatValue();
            // Creates the working style if it was cleared, so the writes below always have a
            // target.
            if (SlidingSeekBar.this.style == null) {
                SlidingSeekBar.this.style = new Style();
            }

            SlidingSeekBar.this.style.backgroundColor = (int) this.colorEvaluator.evaluate(scale,
                    this.startStyle.backgroundColor, this.endStyle.backgroundColor);
            SlidingSeekBar.this.style.backgroundColorAlt = (int) this.colorEvaluator.evaluate(scale,
                    this.startStyle.backgroundColorAlt, this.endStyle.backgroundColorAlt);
            SlidingSeekBar.this.style.progressColor = (int) this.colorEvaluator.evaluate(scale,
                    this.startStyle.progressColor, this.endStyle.progressColor);
            SlidingSeekBar.this.style.progressColorAlt = (int) this.colorEvaluator.evaluate(scale,
                    this.startStyle.progressColorAlt, this.endStyle.progressColorAlt);
            SlidingSeekBar.this.style.thumbColor = (int) this.colorEvaluator.evaluate(scale,
                    this.startStyle.thumbColor, this.endStyle.thumbColor);
            SlidingSeekBar.this.style.thumbColorAlt = (int) this.colorEvaluator.evaluate(scale,
                    this.startStyle.thumbColorAlt, this.endStyle.thumbColorAlt);
            SlidingSeekBar.this.style.shadowColor = (int) this.colorEvaluator.evaluate(scale,
                    this.startStyle.shadowColor, this.endStyle.shadowColor);
            SlidingSeekBar.this.style.shadowDx = this.startStyle.shadowDx
                    + (this.endStyle.shadowDx - this.startStyle.shadowDx) * scale;
            SlidingSeekBar.this.style.shadowDy = this.startStyle.shadowDy
                    + (this.endStyle.shadowDy - this.startStyle.shadowDy) * scale;
            SlidingSeekBar.this.style.shadowRadius = this.startStyle.shadowRadius
                    + (this.endStyle.shadowRadius - this.startStyle.shadowRadius) * scale;
            SlidingSeekBar.this.style.trackHeight = this.startStyle.trackHeight
                    + (this.endStyle.trackHeight - this.startStyle.trackHeight) * scale;
            SlidingSeekBar.this.style.trackRadius = this.startStyle.trackRadius
                    + (this.endStyle.trackRadius - this.startStyle.trackRadius) * scale;
            SlidingSeekBar.this.style.thumbWidth = this.startStyle.thumbWidth
                    + (this.endStyle.thumbWidth - this.startStyle.thumbWidth) * scale;
            SlidingSeekBar.this.style.thumbHeight = this.startStyle.thumbHeight
                    + (this.endStyle.thumbHeight - this.startStyle.thumbHeight) * scale;
            SlidingSeekBar.this.style.thumbRadius = this.startStyle.thumbRadius
                    + (this.endStyle.thumbRadius - this.startStyle.thumbRadius) * scale;
            SlidingSeekBar.this.style.verticalOffset = this.startStyle.verticalOffset
                    + (this.endStyle.verticalOffset - this.startStyle.verticalOffset) * scale;
            // Each frame redraws the view with the blended values.
            SlidingSeekBar.this.invalidate();
        }
    }
}
