/*
 * Draws a seekable progress bar under a video player view and turns drags on it into player seeks.
 * attach registers one PlayerSeekListener with the player host and the ControlsView, sets the
 * scale to 0–1000 and shows the bar. From then on, player callbacks and handleEvent update the
 * shared prepared, hasError and tracking flags, which decide visibility, seekability and whether
 * progress is synced. Bar changes are converted to milliseconds through getDuration, passed to
 * seekTo and reported to each FullscreenListener. Most methods dereference player, so attach must
 * run before them; setTouchEnabled and isSeekable are the only ones that check for null.
 */
package com.netease.community.modules.bzplayer.components.progress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.bzplayer.components.control.SlidingSeekBar;
import com.netease.community.modules.bzplayer.elements.SourceStateCache;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import video.player.DefaultVideoCallbacks;

import player.components.ControlsView;
import player.components.FullscreenControl;
import player.components.HintView2;
import player.components.OrientationControl;

import video.source.ResumableVideoSource;

import app.playback.PlaybackState;

import player.core.PlayerHost;

import app.res.ColorRes2;

import app.player.source.PlayerSource;

import app.touch.ViewUtils;

import app.util2.ObjectDefaults;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 底部进度条组件
 * <p>
 * 1. 进度条除了显示功能外，还具有拖动跳转功能
 * 2. 除了普通的SeekBar的属性和方法之外，对外增加了setAutoUnActive 方法，与 setActivated 方法一起构成了活动切换的能力；
 * 在 setAutoUnActive(true) 时，拖动结束 3s 后自动转为非活跃状态
 */
public class BottomSeekableProgressComp extends SlidingSeekBar implements FullscreenControl {

    /**
     * Null until attach; stays set after detach.
     */
    private PlayerHost player;

    /**
     * Set in onAttachedToWindow and cleared in detach; syncProgress does nothing while it is
     * false.
     */
    private boolean attached;
    /**
     * Player position captured when a drag starts, reported with the seek target when it ends,
     * then reset to 0.
     */
    private long seekStartPosition;
    /**
     * While true, setFullscreen keeps the bar hidden; onError sets it, and event 7 or
     * onPlayFlowChanged clears it.
     */
    private boolean hasError;
    /**
     * Required by isSeekable; set on the first state 3 or on onPlayFlowChanged, cleared by onError
     * and event 7.
     */
    private boolean prepared;
    /**
     * True for the length of a drag, so syncProgress does not move the thumb under the finger;
     * isLocked reports it.
     */
    private boolean tracking;
    /**
     * Mode 1 selects the custom styles below; a null provider or a fullscreen one lets the bar be
     * seekable.
     */
    ControlState styleProvider;
    private boolean autoUnActive = true;
    /**
     * Holds only the delayed deactivation posted after a drag, so removeCallbacksAndMessages(null)
     * cancels exactly that.
     */
    private Handler handler = new Handler(Looper.getMainLooper()); //主线程

    /**
     * Copy-on-write, so a listener can add or remove listeners while callbacks iterate; adding one
     * twice keeps a single entry.
     */
    private CopyOnWriteArraySet<FullscreenListener> listeners = new CopyOnWriteArraySet<>();
    private boolean showPreview = false;
    /**
     * One instance is the seek bar listener, the player listener and the controls listener.
     */
    private PlayerSeekListener seekListener = new PlayerSeekListener();

    public BottomSeekableProgressComp(Context context) {
        this(context, null);
    }

    public BottomSeekableProgressComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSeekableProgressComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //设置进度变化监听器
        setOnSeekBarChangeListener(seekListener);

        // player is still null here, so this returns without changing the activated state.
        setTouchEnabled(false);
        setProgress(0);
    }

    /**
     * 获取当前影音的时长（此处依据不同场景（播放），进行不同的处理）
     *
     * @return 影音时长
     */
    private long getDuration() {
        // While the HintView2 component is visible, the duration comes from the cached state of
        // the current source, or 0 when there is no valid entry.
        if (player.getComponent(HintView2.class).isVisible()) {
            SourceStateCache.Data data = SourceStateCache.getInstance().get(player.report().source());

            if (DataUtils.valid(data)) {
                return data.getDuration();
            }

            return 0;
        } else {
            PlayerSource source = player.report().source();

            // For a resumable source, getPosition() times 1000 is used as the duration, so 90
            // gives 90000.
            if (source instanceof ResumableVideoSource && ((ResumableVideoSource) source).isResumable()) {
                return ((ResumableVideoSource) source).getPosition() * 1000L;
            }

            return player.report().duration();
        }
    }

    private boolean isSeekable() {
        // Needs prepared, player state 2 or 3, and no provider or a fullscreen one.
        return prepared && player != null
                && (player.report().state() == 2
                || player.report().state() == 3)
                && (styleProvider == null || styleProvider.isFullscreen());
    }

    /**
     * 判断当前活跃状态
     *
     * @return 活跃状态
     */
    private boolean isActiveState() {
        int state = player.report().state();

        return state == 2 || state == 3;
    }

    /**
     * 进度值和时间值转换： progress/1000 = timestamp/duration
     *
     * @param progress 进度值
     * @return 影音起始位置所对应的时长（ms）
     */
    private long progressToPosition(int progress) {
        final long duration = getDuration();

        // Progress runs from 0 to 1000 (see setMax in attach); a duration of 60000 ms at progress
        // 250 gives 15000 ms. The sentinel C.TIME_UNSET maps to 0.
        return duration == C.TIME_UNSET ? 0 : (duration * progress) / 1000L;
    }

    /**
     * 时间值和进度值转换：progress/1000 = timestamp/duration
     *
     * @param timestamp 当前的时间戳
     * @return 进度值
     */
    private int positionToProgress(long timestamp) {
        final long duration = getDuration();

        if (duration == C.TIME_UNSET) {
            return 0;
        }

        // A zero duration returns 0 rather than dividing by zero; duration 60000 with timestamp
        // 15000 gives 15000*1000/60000 = 250.
        return (duration == 0) ? 0 : (int) ((timestamp * 1000) / duration);
    }

    /**
     * 取消自动回收
     */
    private void cancelAutoHide() {
        // Drops a pending deactivation so it cannot fire later, then deactivates at once when a
        // player is attached.
        handler.removeCallbacksAndMessages(null);
        setTouchEnabled(false);
    }

    /**
     * 刷新当前影音的进度值
     */
    private void syncProgress() {
        // Three guards: no sync during a drag, when the source hides progress, or before the view
        // is attached.
        if (tracking) {
            return;
        }
        if (ObjectDefaults.orDefault(player.report().source()).getOption().isProgressHidden()) {
            return;
        }
        if (!attached) {
            return;
        }

        setProgress(positionToProgress(player.report().position()));
        // Buffered position uses the same 0–1000 scale as the played position.
        setSecondaryProgress(positionToProgress(player.report().buffer()));
    }

    private void showControls() {
        setFullscreen(true);
    }

    @Override
    public void setStateProvider(ControlState provider) {
        styleProvider = provider;

        // The style cache is rebuilt because every create*Style method depends on the provider's
        // mode.
        styles.clear();
        preloadStyles();
    }

    @Override
    protected Style createActivatedStyle() {
        // In mode 1 the activated bar has a 4dp track and a 9.6dp thumb; any other mode uses the
        // base style.
        if (styleProvider != null && styleProvider.getMode() == 1) {
            return new Style.StyleBuilder()
                    .setBackground(ColorRes2.bee_BlackF2)
                    .setProgress2(ColorRes2.bee_Medium_Yellow)
                    .setThumb(ColorRes2.bee_WhiteFF_nodark)
                    .setThumbDiameter(ScreenUtils.dp2px(9.6f))
                    .setTrackRadius(ScreenUtils.dp2px(2.0f))
                    .setTrackHeight(ScreenUtils.dp2px(4.0f))
                    .setShadow(ScreenUtils.dp2px(3.0f), 0, 0, ColorRes2.black00_30)
                    .setVerticalOffset(-ScreenUtils.dp2px(2.0f))
                    .build();
        }
        return super.createActivatedStyle();
    }

    @Override
    protected Style createDefaultStyle() {
        // In mode 1 the idle bar is a thin 1dp track with a 5dp thumb.
        if (styleProvider != null && styleProvider.getMode() == 1) {
            return new Style.StyleBuilder()
                    .setBackground(ColorRes2.bee_BlackF2)
                    .setProgress2(ColorRes2.bee_Medium_Yellow)
                    .setThumb(ColorRes2.bee_WhiteFF_nodark)
                    .setThumbDiameter(ScreenUtils.dp2px(5.0f))
                    .setTrackRadius(ScreenUtils.dp2px(0.5f))
                    .setTrackHeight(ScreenUtils.dp2px(1.0f))
                    .setShadow(ScreenUtils.dp2px(3.0f), 0, 0, ColorRes2.black00_30)
                    .setVerticalOffset(-ScreenUtils.dp2px(0.5f))
                    .build();
        }
        return super.createDefaultStyle();
    }

    @Override
    protected Style createDraggingStyle() {
        // In mode 1 dragging shows a 28dp track with a 6×34dp thumb, the tallest shape, which
        // onMeasure must fit.
        if (styleProvider != null && styleProvider.getMode() == 1) {
            return new Style.StyleBuilder()
                    .setBackgroundPair(ColorRes2.bee_BlackF2, ColorRes2.bee_BlackF2)
                    .setProgressPair(ColorRes2.bee_Medium_Yellow, ColorRes2.bee_Medium_Yellow)
                    .setThumb(ColorRes2.bee_WhiteFF_nodark)
                    .setThumbSize(ScreenUtils.dp2px(6.0f), ScreenUtils.dp2px(34.0f))
                    .setThumbRadius(ScreenUtils.dp2px(3.0f))
                    .setTrackRadius(ScreenUtils.dp2px(6.0f))
                    .setTrackHeight(ScreenUtils.dp2px(28.0f))
                    .setShadow(ScreenUtils.dp2px(4.0f), 0, ScreenUtils.dp2px(1.0f), ColorRes2.black00_30)
                    .build();
        }
        return super.createDraggingStyle();
    }

    @Override
    protected Style createReleasedStyle() {
        // In mode 1 the released style hides progress and thumb, leaving only a 1dp background
        // line.
        if (styleProvider != null && styleProvider.getMode() == 1) {
            return new Style.StyleBuilder()
                    .setBackground(ColorRes2.whiteFF_20)
                    .setProgress2(ColorRes2.transparent)
                    .setThumb(ColorRes2.transparent)
                    .setThumbDiameter(0)
                    .setTrackRadius(0)
                    .setTrackHeight(ScreenUtils.dp2px(1.0f))
                    .setVerticalOffset(-ScreenUtils.dp2px(0.5f))
                    .build();
        }
        return super.createReleasedStyle();
    }

    @Override
    public void handleEvent(int event, Object data) {
        switch (event) {
            case 5:
                ControlsView controls = player.getComponent(ControlsView.class);
                // The bar is hidden only when the controls are visible and being dragged.
                setFullscreen(!controls.isVisible() || !controls.isDragging());
                // Seeking is allowed only outside landscape.
                setAllowFullscreen(!player.getComponent(OrientationControl.class).isLandscape());

                break;

            case 7:
                // Both flags are reset, so seeking stays off until a later state 3 or play-flow
                // change marks the player prepared again.
                hasError = false;
                prepared = false;
                setAllowFullscreen(false);
                cancelAutoHide();
                break;

            case 4:
            case 8:
                setProgress(0);
                break;

            case 9:
                setFullscreen(false);
                cancelAutoHide();
                break;
        }
    }

    @Override
    public void setFullscreenListener(FullscreenListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeFullscreenListener(FullscreenListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setAllowFullscreen(boolean allowed) {
        // Seekable only when both the caller allows it and isSeekable holds; disallowing also
        // cancels the pending deactivation.
        setSeekable(allowed && isSeekable());
        if (!allowed) {
            cancelAutoHide();
        }
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        if (player == null) {
            return;
        }

        // In landscape the bar is deactivated even when enabled is true.
        boolean active = enabled && !player.getComponent(OrientationControl.class).isLandscape();

        setActivated(active);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Claims scrollability in both directions, so parents that check canScrollHorizontally
        // before intercepting leave horizontal drags to the bar.
        return true;
    }

    @Override
    public void detach() {
        // Cleared before unregistering so any late sync is skipped; progress returns to 0.
        attached = false;
        player.removeListener(seekListener);

        setProgress(0);
    }

    @Override
    public int getCenterYForAlign() {
        return (int) getSeekBarCenterYForAlign();
    }

    @Override
    public boolean dispatchTouch(MotionEvent event) {
        boolean allowTouch = player.report().source().getOption().allowTouch();

        if (!allowTouch) {
            return false;
        }

        // The touch is claimed only when the bar is visible and enabled and the touch lies at or
        // below the bar's top edge on screen.
        return ViewUtils.isVisible(this) && isEnabled()
                && event != null && event.getRawY() >= ViewUtils.getTopOnScreen(this);
    }

    @Override
    public void setAlignOffset(int offset) {
        ViewGroup.LayoutParams params = getLayoutParams();

        // Offset is applied only for margin layout params; other params leave the layout
        // unchanged.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = offset;
            setLayoutParams(params);
        }
    }

    @Override
    public boolean isActive() {
        return isActivated();
    }

    @Override
    public void setFullscreen(boolean show) {
        // Requested visibility is overridden by an error or by a source that hides progress.
        boolean visible = show && !hasError
                && !ObjectDefaults.orDefault(player.report().source()).getOption().isProgressHidden();

        ViewUtils.setVisible(this, visible);

        for (FullscreenListener listener : listeners) {
            // Listeners receive the computed visibility, not the requested one.
            listener.onAutoHide(visible);
        }
        // Syncing here makes a newly shown bar display the current position at once.
        syncProgress();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float viewHeight = 0;

        // Height is the largest thumb or track height over all cached styles, so switching to the
        // taller dragging style does not change the measured size.
        for (Map.Entry<Integer, Style> next : styles.entrySet()) {
            viewHeight = Math.max(viewHeight, next.getValue().getThumbHeight());
            viewHeight = Math.max(viewHeight, next.getValue().getTrackHeight());
        }

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) viewHeight);
    }

    @Override
    protected float getCenterYForAlign(@NonNull Style style) {
        // Aligns on the view's vertical center whatever the style.
        return getHeight() / 2f;
    }

    @Override
    public void attach(PlayerHost player) {
        this.player = player;
        this.player.addListener(this.seekListener);

        this.player.getComponent(ControlsView.class).setControlsListener(seekListener);

        // Sets the 0–1000 scale the conversions rely on; it must come before setFullscreen, which
        // syncs progress.
        setMax(1000);
        setFullscreen(true);
    }

    @Override
    public void setAutoUnActive(boolean enabled) {
        // Read when a drag ends; disabling also drops a deactivation already scheduled, leaving
        // the bar activated until setTouchEnabled(false) runs elsewhere.
        autoUnActive = enabled;

        // Remove all handler callbacks when disabled
        if (!autoUnActive) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setSeekBarLayoutConfig(FullscreenMarker marker) {
        invalidate();
    }

    @Override
    protected float getCenterYForDraw(@NonNull Style style) {
        return super.getCenterYForDraw(style);
    }

    @Override
    public void setShowPreViewProgress(boolean canShow) {
        super.setCanShowPreViewProgress(canShow);
        // Read on player state 3 to decide whether to set the preview progress.
        showPreview = canShow;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public boolean isLocked() {
        return tracking;
    }

    @Override
    public View view() {
        return this;
    }

    /**
     * Handles both player callbacks and seek bar changes, so both sides share the outer flags.
     */
    private final class PlayerSeekListener extends DefaultVideoCallbacks implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStateChanged2(int state) {
            // Release style is cleared on every state change and set again only for state 4.
            setRelease(false);

            switch (state) {
                case 3:
                    // Only the first state 3 after a reset marks prepared and enables seeking
                    // outside landscape.
                    if (!prepared) {
                        prepared = true;
                        setAllowFullscreen(player != null && !player.getComponent(OrientationControl.class).isLandscape());
                    }
                    // Preview progress is the player's duration over getDuration on a 0–1000
                    // scale; 30000 over a cached 60000 gives 500.
                    if (showPreview && player.report().duration() > 0 && getDuration() > 0) {
                        long postion = player.report().duration();
                        setPreViewProgress(postion * 1000 / getDuration());
                    }

                    break;
                case 4:
                case 1:
                    // State 4 disables seeking, applies the release style and cancels the press;
                    // states 1 and 4 both show the bar.
                    if (state == 4) {
                        setAllowFullscreen(false);
                        setRelease(true);
                        cancelPress();
                    }
                    showControls();
                    break;
            }
        }

        @Override
        public void onPlayFlowChanged(PlaybackState state) {
            hasError = false;
            // A new play flow counts as prepared and error-free, so the bar is shown and seeking
            // re-enabled outside landscape.
            prepared = true;
            showControls();
            setAllowFullscreen(player != null && !player.getComponent(OrientationControl.class).isLandscape());
        }

        @Override
        public void onError(Exception e) {
            // hasError keeps later setFullscreen(true) calls from showing the bar until a reset
            // clears it.
            hasError = true;
            prepared = false;
            setFullscreen(false);
            setAllowFullscreen(false);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A user change outside a drag is wrapped in a start/stop pair, so it seeks and
            // schedules deactivation like a full drag.
            boolean canQuickSeek = fromUser && !tracking; //手指滑过进度条后的快速跳转
            if (canQuickSeek) {
                onStartTrackingTouch(seekBar);
            }

            for (FullscreenListener listener : listeners) {
                // Sent for user and programmatic changes alike; progress 250 with duration 60000
                // reports 15000 ms.
                listener.onFullscreenChanged(progressToPosition(progress), fromUser);
            }

            if (canQuickSeek) {
                onStopTrackingTouch(seekBar);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
            // 清空handler中所有待执行的runnable
            handler.removeCallbacksAndMessages(null);
            // Captured before the seek so listeners can compare start and target.
            seekStartPosition = player.report().position();

            // Activates the bar for the drag, but only outside landscape.
            setTouchEnabled(true);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Cleared first so syncProgress resumes with the next update.
            tracking = false;

            final long position = progressToPosition(seekBar.getProgress());

            // Seeks only in player states 2 or 3, yet listeners are told of the position change
            // either way.
            if (isActiveState()) {
                player.seekTo(position, true);
            }

            if (autoUnActive) {
                // Deactivates 3000 ms after release; a new drag start removes this runnable.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTouchEnabled(false);
                    }
                }, 3000);
            }

            for (FullscreenListener listener : listeners) {
                listener.onPositionChanged(seekStartPosition, position);
            }

            seekStartPosition = 0;
        }

        @Override
        public void onProgress(long position, long bufferedPosition) {
            // Reads position and buffer from the player rather than from the arguments.
            syncProgress();
        }

        @Override
        public void onMuteChanged(boolean muted) {
            // The bar is hidden only when muted while the controls are being dragged.
            setFullscreen(!muted || !player.getComponent(ControlsView.class).isDragging());
        }
    }
}
