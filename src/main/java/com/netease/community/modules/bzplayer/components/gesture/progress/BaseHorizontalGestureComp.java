/*
 * Turns a horizontal drag over the player into a seek, showing the target time and duration while
 * the finger moves. Per drag, onDown clears the per-drag flag and onScroll decides once whether
 * the drag is a seek and records the start position. Each later scroll moves the target through
 * seekByDistance, and onSingleTapUp hands the target to every registered SeekListener and resets
 * the state. The inner ProgressGestureListener is one of those seek listeners and turns the result
 * into host.seekTo; it also hides the views and swaps the drag scale on host state and lock
 * changes. attach must run before any gesture, because nearly every helper reads the host.
 */
package com.netease.community.modules.bzplayer.components.gesture.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.community.modules.bzplayer.api.site.Site;
import com.netease.community.utils.RecordListItemKt;
import com.netease.newsreader.common.base.view.MyTextView;

import app.news.permission.NumberUtils;
import res.AppLayouts;
import app.res.ViewIds;
import app.sysinfo.SystemUtils2;
import app.util2.ObjectDefaults;
import app.util2.TimeFormatter;

import gesture.GestureHost;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

import player.components.ControlsView;
import player.components.HorizontalGestureView;
import player.components.LoadingView;
import player.components.OrientationControl;
import player.components.SeekView;
import player.core.PlayerHost;
import player.core.SiteAware;
import app.player.source.PlayerSource;
import video.player.DefaultVideoCallbacks;
import video.source.ResumableVideoSource;

/**
 * 视频手势左右滑动快进/退组件
 */
public class BaseHorizontalGestureComp extends FrameLayout implements SeekView, HorizontalGestureView, SiteAware, GestureHost.GestureCallbacks {

    /**
     * Set in attach; every helper that reads host.report() or host components needs attach to have
     * run first.
     */
    private PlayerHost host;

    private View mask;
    private View progressContainer;
    private MyTextView positionText;
    private MyTextView durationText;

    /**
     * Registered as a seek listener here, and as a host and orientation listener in attach, so a
     * finished drag ends in host.seekTo.
     */
    private ProgressGestureListener listener;
    private Formatter formatter;
    private StringBuilder timeBuilder;
    /**
     * The repeated registration of listener in attach keeps a single entry in this set.
     */
    private CopyOnWriteArraySet<SeekListener> listeners;

    /**
     * activeSize is the pixel length that a full drag maps to, and inactiveSize is the other
     * screen side; they start as height and width and are swapped by setFullScreenMode.
     */
    private int activeSize;
    private int inactiveSize;
    private int screenWidth;
    private int screenHeight;
    /**
     * -1 means no scroll step has been applied since the drag started, so seekByDistance starts
     * from startPosition.
     */
    private long targetPosition;
    private long startPosition;

    private boolean landscape;
    /**
     * 1 while the current drag is treated as a seek, 0 otherwise; set in onScroll and reset in
     * onSingleTapUp.
     */
    private int mode;
    /**
     * Makes the direction test run at most once per drag; cleared in onDown and onSingleTapUp.
     */
    private boolean gestureStarted;

    public BaseHorizontalGestureComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseHorizontalGestureComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHorizontalGestureComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 是否允许滑动调整进度
     */
    private boolean isGestureAllowed() {
        return landscape && !ObjectDefaults.orDefault(host.report().source()).getOption()
                .isPreloadEnabled();
    }

    private void initViews() {
        inflate(getContext(), AppLayouts.common_player_horizontal_gesture_layout, this);
        progressContainer = findViewById(ViewIds.modify_progress_container);
        positionText = findViewById(ViewIds.modify_position);
        durationText = findViewById(ViewIds.video_duration);
        mask = findViewById(ViewIds.mask);
        timeBuilder = new StringBuilder();
        // The formatter writes into timeBuilder, and formatTime passes both to TimeFormatter so
        // every label reuses one buffer.
        formatter = new Formatter(timeBuilder, Locale.getDefault());
        listeners = new CopyOnWriteArraySet<>();
        setSeekListener(listener = new ProgressGestureListener());

        activeSize = screenHeight = SystemUtils2.getScreenHeight(true);
        inactiveSize = screenWidth = SystemUtils2.getScreenWidth(true);
        targetPosition = -1;

        // Initial value only; onLockChanged later overwrites it through setLandscapeState, and
        // isGestureAllowed depends on it.
        landscape = RecordListItemKt.isLandscape(getContext());
    }

    private boolean isPlaybackEnded() {
        return host.report().state() == 4;
    }

    /**
     * 滑动视频
     */
    private void seekByDistance(float distance) {
        long duration = getDuration();
        // 初始化targetPosition
        targetPosition = (targetPosition == -1 ? startPosition : targetPosition);
        // The span that a drag across the whole activeSize covers is capped at 120000, or is the
        // whole duration when that is shorter.
        long maxSeekRange = 2 * 60 * 1000;//最大2分钟
        if (duration < maxSeekRange) {
            maxSeekRange = duration;
        }
        // distanceX is the previous point minus the current one, so a rightward move is negative
        // and advances the target: with a 120000 range, activeSize 1080 and distanceX -54, the
        // target grows by 120000 * 54 / 1080 = 6000. The compound assignment truncates the float
        // result back to long.
        targetPosition -= maxSeekRange * (NumberUtils.toFloat(distance, 0f) / (activeSize * 1f));
        targetPosition = Math.min(targetPosition, duration);
        targetPosition = Math.max(targetPosition, 0);
        positionText.setText(formatTime(Math.max(0, targetPosition)));
        durationText.setText(formatTime(Math.max(0, duration)));
        // Keeps the controls from auto-hiding and unlocks them while the drag shows, and claims
        // this component's site; onSingleTapUp undoes this through suspendControls(false).
        suspendControls(true);
    }

    private void resetLoadingState() {
        if (host.report().state() == 2 && host.getComponent(LoadingView.class).isLoading()) {
            host.getComponent(LoadingView.class).setCurrentUIState(1);
        }
    }

    private String formatTime(long value) {
        value = Math.max(value, 0);
        return TimeFormatter.formatTime(timeBuilder, formatter, value);
    }

    private boolean canSeek() {
        return !ObjectDefaults.orDefault(host.report().source()).getOption().isSkipTail() && !host
                .report().preparing();
    }

    private void suspendControls(boolean suspend) {
        ControlsView controlsView = host.getComponent(ControlsView.class);
        if (suspend) {
            controlsView.setAutoHide(false);
            controlsView.setLocked(false);
            host.setSite(this);
        } else {
            controlsView.setAutoHide(true);
            controlsView.setLocked(true);
        }
    }

    private void setLandscapeState(boolean landscape) {
        this.landscape = landscape;
        hideGestureViews();
    }

    private long getDuration() {
        PlayerSource source = host.report().source();
        // Durations from ResumableVideoSource are multiplied by 1000 to match the scale of the
        // 120000 seek cap; other sources use the host-reported duration.
        if (source instanceof ResumableVideoSource) {
            return ((ResumableVideoSource) source).getDuration() * 1000L;
        }

        return host.report().duration();
    }

    private void setFullScreenMode(boolean fullscreen) {
        // In full screen the drag scales against screenWidth, so the same range needs a longer
        // finger movement when width exceeds height.
        if (fullscreen) {
            activeSize = screenWidth;
            inactiveSize = screenHeight;
        } else {
            activeSize = screenHeight;
            inactiveSize = screenWidth;
        }
    }

    private void hideGestureViews() {
        progressContainer.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);
    }

    @Override
    public void handleEvent(int event, Object data) {
        switch (event) {
        case 1:
        case 9:
            hideGestureViews();
            break;
        }
    }

    @Override
    public void setSeekListener(SeekListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public void clearSite() {
        hideGestureViews();
    }

    @Override
    public void detach() {
        host.removeListener(listener);
        host.getComponent(OrientationControl.class).removeOrientationListener(listener);
        listeners.clear();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Views are hidden at the end of every drag, even when gestures are not allowed.
        hideGestureViews();
        if (!isGestureAllowed()) {
            return false;
        }
        if (mode == 1) {
            if (!isPlaybackEnded() && targetPosition >= 0) {
                for (SeekListener listener : listeners) {
                    // Forward targets go to onSeekChanged, and backward or unchanged ones go to
                    // onSeekFinished. The inner listener handles both with host.seekTo(seekTo,
                    // true). Nothing is dispatched when no scroll step set a target or when the
                    // reported state is 4.
                    if (targetPosition > startPosition) {
                        listener.onSeekChanged(startPosition, targetPosition);
                    } else {
                        listener.onSeekFinished(startPosition, targetPosition);
                    }
                }
                resetLoadingState();
            }
            suspendControls(false);
        }
        // Resets all per-drag state so the next drag starts from the -1 sentinel.
        targetPosition = -1;
        startPosition = 0;
        mode = 0;
        gestureStarted = false;
        return false;
    }

    @Override
    public Site getSite() {
        return Site.CENTER;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        hideGestureViews();
        if (!isGestureAllowed()) {
            return false;
        }
        if (getResources() == null) {
            return false;
        }
        // Lets the next scroll of this drag decide the mode again.
        gestureStarted = false;
        return true;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!isGestureAllowed()) {
            return false;
        }

        // The direction is decided only on the first scroll for which the loading view reports
        // loading.
        if (!gestureStarted) {
            if (host.getComponent(LoadingView.class).isLoading()) {
                gestureStarted = true;
                hideGestureViews();
                // The drag counts as horizontal when the x movement exceeds the y movement (for
                // example dx 20 against dy 5). canSeek also rejects sources with skip-tail set and
                // players that are still preparing.
                if (Math.abs(distanceX) > Math.abs(distanceY) && canSeek()) {
                    // 向右/左
                    mode = 1;
                    progressContainer.setVisibility(View.VISIBLE);
                    mask.setVisibility(View.VISIBLE);
                    targetPosition = -1;
                    // The start is captured here and the target is set back to -1, so this
                    // scroll's own seekByDistance call starts from the current position.
                    startPosition = host.report().position();
                } else {
                    mode = 0;
                }
            }
        }
        if(mode == 1) {
            seekByDistance(distanceX);
        }
        return false;
    }

    @Override
    public void attach(PlayerHost host) {
        this.host = host;
        // Needed after detach has cleared the listener set; the set ignores the extra add when it
        // is already present.
        setSeekListener(listener);
        host.addListener(listener);
        this.host.getComponent(OrientationControl.class).addOrientationListener(listener);
    }

    @Override
    public View view() {
        return null;
    }

    private class ProgressGestureListener extends DefaultVideoCallbacks {

        @Override
        public void onStateChanged2(int newState) {
            // When the host reports state 4, the progress views are hidden.
            switch (newState) {
            case 4:
                hideGestureViews();
                break;
            }
        }

        @Override
        public void onSeekChanged(long position, long seekTo) {
            host.seekTo(seekTo, true);
        }

        @Override
        public void onLockChanged(boolean lock) {
            // Full-screen sizing applies only while locked and when the source option reports
            // caching enabled; the landscape flag follows the lock value directly.
            setFullScreenMode(lock && ObjectDefaults.orDefault(host.report().source())
                    .getOption().isCacheEnabled());
            setLandscapeState(lock);
        }

        @Override
        public void onSeekFinished(long position, long seekTo) {
            host.seekTo(seekTo, true);
        }

        @Override
        public void onFinish() {
            hideGestureViews();
        }
    }
}
