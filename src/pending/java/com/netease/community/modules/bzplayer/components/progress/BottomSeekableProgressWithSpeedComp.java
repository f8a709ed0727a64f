/*
 * Combines a seek bar with a playback-speed button on its right and passes most progress-component
 * calls straight to the inner seek bar. One inner listener object is registered with the player,
 * its lock component, the seek bar and the button; it updates the speed label and shows or hides
 * the button. Showing or hiding runs a 0-to-1 animator whose value drives both the button's alpha
 * and, through onMeasure, the seek bar width. attach must come before events can arrive, and
 * detach removes the listeners again.
 */
package com.netease.community.modules.bzplayer.components.progress;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.R;
import theme.ThemeManager;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import utils.ViewUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import player.ChatRequestUtils2;

import component.ChatLiveUtils;
import component.ProgressComponent;
import component.SeekableProgress;

import adapter.SimplePlayerListener;

/**
 * 进度条+倍速按钮
 */

public class BottomSeekableProgressWithSpeedComp extends FrameLayout implements ProgressComponent, ThemeManager.ThemeListener {
    private final BottomSeekableProgressComp seekBarComp;
    private final TextView speedText;
    private final View speedBtnContainer;
    private ChatRequestUtils2 player;
    /**
     * Background mode for the speed label: 1 filled, -1 none, anything else outlined; kept so
     * applyTheme can reapply it.
     */
    private int speedBtnBgFillMode = 0;
    private final SpeedSeekListener listener = new SpeedSeekListener();
    /**
     * Copy-on-write lets onClick iterate while listeners are added, and the set ignores
     * duplicates.
     */
    private final Set<ProgressListener> clickListeners = new CopyOnWriteArraySet<>();
    /**
     * Runs 0 to 1; start() shows the button and reverse() hides it, so the animated value is
     * always the "shown" fraction.
     */
    private final ValueAnimator alphaAnimator = new ValueAnimator();
    /**
     * first is the seek bar width without the button, second is the width with it; zero values
     * mean it was set before a real measure.
     */
    @Nullable
    private Pair<Integer, Integer> widthRange = null;
    /**
     * Starts true, so the first onMeasure can fill widthRange.
     */
    private boolean speedBtnEnabled = true;

    /**
     * requestLayout makes onMeasure run again on each frame, which re-interpolates the seek bar
     * width with the same value.
     */
    private void updateAlpha(ValueAnimator animator) {
        if (isAttachedToWindow()) {
            speedBtnContainer.setAlpha((Float) animator.getAnimatedValue());
            requestLayout();
        }
    }

    @Override
    public void setAttribute(int color, Object input) {
        seekBarComp.setAttribute(color, input);
    }

    @Override
    public void setShowTimeLabel(boolean showTimeLabel) {
        seekBarComp.setShowTimeLabel(showTimeLabel);
    }

    /**
     * dispatchTouchEvent refuses every touch, seek bar included, when this is false.
     */
    public boolean isSpeedBtnUsable() {
        return seekBarComp.isTouchEnabled();
    }

    @Nullable
    @Override
    public Class getComponentClass() {
        return SeekableProgress.class;
    }

    @Override
    public void setTakeEffect(boolean takeEffect) {
        seekBarComp.setTakeEffect(takeEffect);
    }

    /**
     * Registers one listener with both player and lock component, then syncs the label to the
     * current speed and the button to the current lock, since no change event may follow.
     */
    @Override
    public void attach(ChatRequestUtils2 player) {
        this.player = player;
        seekBarComp.attach(player);
        player.addListener(listener);
        listener.onSpeedChanged(this.player.report().getSpeed(), false);
        ChatLiveUtils liveUtils = player.getComponent(ChatLiveUtils.class);
        liveUtils.addListener(listener);
        updateSpeedBtnState(!liveUtils.isLocked());
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        setSpeedBtnBgFillMode(speedBtnBgFillMode);
    }

    @Override
    public void addCallback(SeekableProgress.ProgressCallback callback) {
        seekBarComp.addCallback(callback);
    }

    @Override
    public void detach() {
        // Guards against detach without a prior attach; the player field is not cleared.
        if (player != null) {
            player.removeListener(listener);
            player.getComponent(ChatLiveUtils.class).removeListener(listener);
        }
        seekBarComp.detach();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (!isEnabled()) {
            return false;
        }

        if (!isSpeedBtnUsable()) {
            return false;
        }

        // Touches left of the button, or any touch while a drag is already tracking, go to the
        // seek bar, so a drag that slides over the button keeps seeking.
        if (ev.getX() < speedBtnContainer.getLeft()
                || seekBarComp.isTracking()) {
            return seekBarComp.dispatchTouchEvent(ev);
        }

        // The copy is moved to the button's center so the whole right strip acts as the button;
        // the copy must be recycled back to the pool.
        MotionEvent obtain = MotionEvent.obtain(ev);
        obtain.setLocation(speedBtnContainer.getWidth() / 2f, speedBtnContainer.getHeight() / 2f);
        boolean handled = speedBtnContainer.dispatchTouchEvent(obtain);
        obtain.recycle();
        return handled;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent ev) {
        return seekBarComp.handleTouchEvent(ev);
    }

    @Override
    public void setBottomMargin(int bottomMargin) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Only margin-aware params can carry a bottom margin; other params are left unchanged.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = bottomMargin;
            this.setLayoutParams(lp);
        }
    }

    @Override
    public int getCenterYForAlign() {
        return (int) seekBarComp.getSeekBarCenterYForAlign();
    }

    public float getSeekBarCenterYForDraw(){
        return seekBarComp.getSeekBarCenterYForDraw();
    }

    public View getSeekbarView() {
        return seekBarComp.view();
    }

    @Override
    public boolean isActive() {
        return seekBarComp.isActive();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().removeListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int pl = getPaddingLeft();
        final int pt = getPaddingTop();
        seekBarComp.layout(pl,
                pt,
                pl + seekBarComp.getMeasuredWidth(),
                pt + seekBarComp.getMeasuredHeight());

        // Button is flush with the right edge and centered on the bar; e.g. center 15 and height
        // 20 give top 5, bottom 25; odd heights lose a pixel to integer division.
        int centerYForAlign = (int) seekBarComp.getSeekBarCenterYForAlign();
        int width = right - left;

        //layout倍速按钮，靠右并与进度条中心对齐
        speedBtnContainer.layout(width - speedBtnContainer.getMeasuredWidth(),
                centerYForAlign - speedBtnContainer.getMeasuredHeight() / 2,
                width,
                centerYForAlign + speedBtnContainer.getMeasuredHeight() / 2);
    }

    /**
     * The button is measured first because its width sets the seek bar width. Example: width 400,
     * left padding 16, button 60 gives widthRange (368, 324); at factor 0.5 the bar is 368 + (324
     * - 368) * 0.5 = 346. Height is the larger of button and bar.
     */
    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //先Measure倍速按钮控件
        measureChildWithMargins(speedBtnContainer, widthMeasureSpec, 0, heightMeasureSpec, 0);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View progressView = seekBarComp.view();

        //动画宽度范围没有初始化的情况下，在这里初始化
        if (speedBtnEnabled && (widthRange == null || widthRange.first == 0 || widthRange.second == 0)) {
            //没动画状态下，进度条宽度是filling,减去左右的padding就是需要的动画开始状态的宽度
            //进度条宽度是(width - paddingLeft - speedBtnWidth),这是需要的动画结束状态的宽度
            widthRange = new Pair<>(width - getPaddingLeft() * 2,
                    width - getPaddingLeft() - speedBtnContainer.getMeasuredWidth());
        }

        // While reversing, factor falls from 1 to 0, so the bar grows back from 324 toward 368 in
        // the example.
        if (alphaAnimator.isRunning()) {
            float factor = (float) alphaAnimator.getAnimatedValue();
            //按动画进度在两个宽度之间插值
            progressView.measure(
                    MeasureSpec.makeMeasureSpec((int) (widthRange.first + (widthRange.second - widthRange.first) * factor), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        } else {
            //无动画时按倍速按钮是否可用决定进度条宽度
            progressView.measure(
                    MeasureSpec.makeMeasureSpec(
                            (speedBtnEnabled ? (width - getPaddingLeft() - speedBtnContainer.getMeasuredWidth()) : (width - getPaddingLeft() * 2)),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }

        setMeasuredDimension(width, Math.max(speedBtnContainer.getMeasuredHeight(), progressView.getMeasuredHeight()));
    }

    @Override
    public boolean isTracking() {
        return seekBarComp.isTracking();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public void setAutoUnActive(boolean autoUnActive) {
        seekBarComp.setAutoUnActive(autoUnActive);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // This view keeps a right padding of 0 and gives the right value to the button container
        // instead, so the button's touch area reaches the edge; this is why widthRange doubles the
        // left padding.
        super.setPadding(left, top, 0, bottom);
        speedBtnContainer.setPadding(speedBtnContainer.getPaddingLeft(),
                speedBtnContainer.getPaddingTop(),
                right,
                speedBtnContainer.getPaddingBottom());
    }

    public void setSeekBarLayoutConfig(SeekableProgress.LayoutConfig config) {
        seekBarComp.setSeekBarLayoutConfig(config);
    }

    @Override
    public void setShowPreViewProgress(boolean showPreViewProgress) {
        seekBarComp.setShowPreViewProgress(showPreViewProgress);
    }

    /**
     * Mode is saved before the null check so a later theme change can still apply it.
     */
    public void setSpeedBtnBgFillMode(int infill) {
        speedBtnBgFillMode = infill;
        if (speedText == null) {
            return;
        }
        switch (infill) {
            case 1 ->
                //填满
                    ThemeManager.getInstance().setViewBackgroundDrawable(speedText, R.drawable.common_player_playback_speed_btn_bg_nostroke);
            case -1 ->
                //无背景
                    speedText.setBackground(null);
            default ->
                //边框
                    ThemeManager.getInstance().setViewBackgroundDrawable(speedText, R.drawable.common_player_playback_speed_btn_bg);
        }
    }

    @Override
    public void setProgressState(SeekableProgress.ProgressState progressState) {
        seekBarComp.setProgressState(progressState);
    }

    public void updateSpeedBtnState(boolean controlPanelShown) {
        // Enabled only when the panel is shown and the seek bar has no progress state or an
        // available one.
        boolean shouldEnabled = controlPanelShown && (seekBarComp.progressState == null || seekBarComp.progressState.isAvailable());
        // Acting only on change keeps the frequent onProgressUpdate calls from restarting the
        // animation.
        if (shouldEnabled != speedBtnEnabled) {
            speedBtnEnabled = shouldEnabled;
            speedBtnContainer.setEnabled(shouldEnabled);

            //宽度范围已初始化时才做动画，否则直接设置透明度
            if (widthRange == null || widthRange.first == 0 || widthRange.second == 0) {
                speedBtnContainer.setAlpha(shouldEnabled ? 1 : 0);
            } else if (shouldEnabled) {
                alphaAnimator.start();
            } else {
                alphaAnimator.reverse();
            }
        }
    }

    @Override
    public void addListener(ProgressListener listener) {
        clickListeners.add(listener);
    }

    public BottomSeekableProgressWithSpeedComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout, then looks up the children; the seek bar, label and container must all
     * exist in it.
     */
    public BottomSeekableProgressWithSpeedComp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.bzplayer_component_seekbar_with_speed, this);
        seekBarComp = findViewById(R.id.seek_bar);
        speedText = findViewById(R.id.speed_btn);
        speedBtnContainer = findViewById(R.id.speed_btn_container);

        seekBarComp.addCallback(listener);

        setMinimumHeight((int) ScreenUtils.dp2px(30f));

        speedBtnContainer.setOnClickListener(listener);
        // Brought to front so the button draws above, and is laid over, the seek bar.
        speedBtnContainer.bringToFront();

        alphaAnimator.setFloatValues(0, 1);
        alphaAnimator.addUpdateListener(this::updateAlpha);
    }

    /**
     * Reports scrollable in both directions so parents that check this leave horizontal drags to
     * this view.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }

    @Override
    public View view() {
        return this;
    }

    /**
     * A single object is the player listener, lock listener, seek bar callback and click listener
     * for the button.
     */
    private class SpeedSeekListener extends SimplePlayerListener implements OnClickListener {

        @Override
        public void onSeekTo(long newPosition, boolean synchronous) {
            // A synchronous seek hides the button; onProgressUpdate brings it back later.
            if (synchronous) {
                updateSpeedBtnState(false);
            }
        }

        @Override
        public void onActiveChanged(boolean active) {
            super.onActiveChanged(active);
            ViewUtils.setActiveState(BottomSeekableProgressWithSpeedComp.this, active);
        }

        @Override
        public void onLockChanged(boolean lock) {
            super.onLockChanged(lock);
            updateSpeedBtnState(!lock);
        }

        @Override
        public void onClick(View v) {
            //锁定的时候不让点击
            if (player != null && !player.getComponent(ChatLiveUtils.class).isLocked()) {
                for (ProgressListener listener : clickListeners) {
                    listener.onSpeedClick();
                }
            }
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void onSpeedChanged(float speed, boolean fromListener) {
            super.onSpeedChanged(speed, fromListener);
            // Normal speed shows a fixed string; others use one decimal in the default locale,
            // e.g. 1.5 gives "1.5x".
            if (speed == 1f) {
                speedText.setText(R.string.biz_player_speed);
            } else {
                speedText.setText(String.format("%.1fx", speed));
            }
        }

        @Override
        public void onProgressUpdate(long duration, long bufferedPosition) {
            // Runs on every progress update and re-enables the button if it was hidden, unless locked.
            updateSpeedBtnState(player == null || !player.getComponent(ChatLiveUtils.class).isLocked());
        }
    }
}
