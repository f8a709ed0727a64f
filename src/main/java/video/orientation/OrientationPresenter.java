/*
 * Turns raw sensor degrees into a portrait, landscape or reverse-landscape choice for a video
 * player view and applies it to the hosting screen. OrientationManager feeds degrees to the inner
 * callback. That callback maps them with resolveOrientation and records the result in
 * screenOrientation. When auto-rotate, a non-vertical source and the resumed flag all allow it,
 * the callback schedules setOrientation, either at once or after the configured delay.
 * setOrientation saves the choice as a view extra and calls applyOrientation, which sets the
 * requested screen orientation and fullscreen state and notifies listeners before and after.
 * Registration with the manager lasts from onAttach to onDetach.
 */
package video.orientation;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.OrientationEventListener;

import app.player.source.PlayerSource;
import app.presenter.base.BasePresenter;
import app.sysinfo.SystemUtils2;
import app.util2.ObjectDefaults;

import com.netease.community.utils.RecordListItemKt;

import player.components.BufferingView;
import player.components.OrientationControl;
import player.core.PlaybackStatus;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Screen orientation manager
 */
public class OrientationPresenter extends BasePresenter implements OrientationControl {
    /**
     * Internal orientation codes, which toScreenOrientation maps to ActivityInfo values; only 2
     * and 3 count as landscape.
     */
    private static final int ORIENTATION_PORTRAIT = 1;
    private static final int ORIENTATION_LANDSCAPE = 2;
    private static final int ORIENTATION_REVERSE_LANDSCAPE = 3;

    private Handler handler;
    /**
     * Milliseconds to wait before applying a sensed orientation; 0 applies it at once. Set through
     * setScreenMode.
     */
    private int delay = 0;
    /**
     * The orientation last applied, also saved as the video_orientation extra; setOrientation
     * returns early when a request matches it.
     */
    private int orientation = ORIENTATION_PORTRAIT;//屏幕选择状态
    /**
     * The orientation last derived from the sensor; it can differ from orientation while rotation
     * is blocked, and getOrientation reports this one.
     */
    private int screenOrientation = ORIENTATION_PORTRAIT;
    private boolean fullscreen;
    private boolean landscape;
    /**
     * Set by enterLandscape and cleared by toggleOrientation; canAutoRotate requires it to be
     * true.
     */
    private boolean resumed;
    /**
     * A set, so the reporting listener added in both the constructor and onAttach is held only
     * once; copy-on-write allows iteration while listeners are added or removed.
     */
    private CopyOnWriteArraySet<OrientationListener> listeners = new CopyOnWriteArraySet<>();

    // 自动旋转
    private OrientationCallback orientationListener;
    private final ReportingListener reportingListener = new ReportingListener();

    public OrientationPresenter(Context context) {
        super(context);
        addOrientationListener(reportingListener);
        orientationListener = new OrientationCallback();
    }

    private void cancelPendingOrientation() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /*
     * orientation为方向，
     * locked 值为true，则固定成竖屏
     * isLandscapeOrientation(orientation) 判断的是横屏或横屏反向
     * */
    private void applyOrientation(int orientation, boolean locked) {
        // Computed first so that onLockChanged receives the new value before the screen changes.
        landscape = isLandscapeOrientation(orientation);

        for (OrientationListener l : listeners) {
            l.onLockChanged(landscape);
        }

        // A locked call forces portrait, but fullscreen below still follows landscape, so a
        // vertical video sensed as landscape stays portrait yet goes fullscreen.
        if (locked) {
            RecordListItemKt.setOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            RecordListItemKt.setOrientation(getContext(), toScreenOrientation(orientation));
        }

        RecordListItemKt.setFullscreen(getContext(), landscape);

        for (OrientationListener l : listeners) {
            // Listeners get the current playback position with the new state; the reporting
            // listener forwards landscape as event 5.
            l.onOrientationChanged(landscape, getMvpView().report().position());
        }
    }

    private boolean isLandscapeOrientation(int orientation) {
        return orientation == ORIENTATION_LANDSCAPE ||
                orientation == ORIENTATION_REVERSE_LANDSCAPE;
    }

    /*
     * 根据传感器角度得到屏幕方向，
     * 不在判定范围内的角度保持当前方向*/
    private int resolveOrientation(int degree) {

        // Worked values: 90 gives reverse landscape, 270 gives landscape, 180 gives portrait, 50
        // or 220 keep screenOrientation, and 10 or 350 give portrait. Angles between the windows
        // keep the current value, so small wobbles near a window edge do not flip the screen.
        if (degree <= 0) {
            return ORIENTATION_PORTRAIT;//垂直方向不发生旋转
        } else if (degree > 75 && degree <= 105) {
            return ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degree > 255 && degree <= 285) {
            return ORIENTATION_LANDSCAPE;
        } else if (degree > 165 && degree <= 195) {
            return ORIENTATION_PORTRAIT;
        } else if (degree > 15 && degree <= 345) {
            return screenOrientation;
        }
        return ORIENTATION_PORTRAIT;//垂直方向不发生旋转
    }

    /**
     * 转换为 ActivityInfo 的屏幕方向
     */
    private int toScreenOrientation(int orientation) {
        switch (orientation) {
            case ORIENTATION_LANDSCAPE:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case ORIENTATION_REVERSE_LANDSCAPE:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    private void scheduleOrientation(int orientation) {
        if (handler == null) {
            handler = new Handler();
        }
        // Drops any task still pending, so only the latest sensed orientation can be applied.
        handler.removeCallbacksAndMessages(null);

        if (delay == 0) {
            setOrientation(orientation);
        } else {
            // The delayed task applies the orientation only if buffering is visible or playback
            // has stopped.
            handler.postDelayed(new ApplyOrientationTask(orientation), delay);
        }
    }

    private boolean canAutoRotate() {
        if (!SystemUtils2.isAutoRotateEnabled())
            return false;//没打开自动旋转，禁止横屏

        PlayerSource source = getMvpView().report().source();
        // A missing source or a vertical video blocks rotation.
        if (source == null || ObjectDefaults.orDefault(source).getOption().isVerticalVideo()) {
            return false;
        }

        return resumed;
    }

    @Override
    protected PlaybackStatus.Listener createListener() {
        return null;
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Restores the orientation saved by setOrientation, defaulting to portrait, without
        // reapplying it to the screen.
        orientation = (Integer) getMvpView().getExtra("video_orientation", ORIENTATION_PORTRAIT);
        landscape = isLandscapeOrientation(orientation);
        // Added again because onDetach clears all listeners; the set ignores it if it is still
        // present.
        addOrientationListener(reportingListener);
        OrientationManager.getInstance().addCallback(orientationListener);
    }

    @Override
    protected void onDetach() {
        // Cancelling pending tasks and unregistering from the manager stop both delayed and
        // sensor-driven setOrientation calls after detach.
        listeners.clear();
        cancelPendingOrientation();
        OrientationManager.getInstance().removeCallback(orientationListener);
        super.onDetach();
    }

    @Override
    public boolean isLandscape() {
        return landscape;
    }

    @Override
    public void enterLandscape() {
        resumed = true;
    }

    @Override
    public void exitLandscape() {
        if (!canAutoRotate())
            return;

        // Applies the sensed orientation again. A landscape screen keeps reverse landscape if that
        // was sensed and otherwise takes landscape; any other screen takes portrait.
        if (RecordListItemKt.isLandscape(getContext())) {//当前是否为横屏
            screenOrientation = screenOrientation == ORIENTATION_REVERSE_LANDSCAPE ?//存在横屏和反向横屏
                    ORIENTATION_REVERSE_LANDSCAPE : ORIENTATION_LANDSCAPE;
        } else {
            screenOrientation = ORIENTATION_PORTRAIT;
        }
        // setOrientation returns early if this matches the orientation already applied.
        setOrientation(screenOrientation);
    }

    @Override
    public void toggleOrientation() {
        resumed = false;
        // Clearing resumed makes canAutoRotate false, so sensor changes still update
        // screenOrientation but no longer rotate the screen until enterLandscape.
        cancelPendingOrientation();
    }

    @Override
    public void setOrientation(int orientation) {
        cancelPendingOrientation();
        if (this.orientation == orientation)//屏幕选择状态相同返回
            return;
        this.orientation = orientation;
        getMvpView().putExtra("video_orientation", orientation);
        PlayerSource source = getMvpView().report().source();
        // Vertical sources pass locked as true, which keeps the screen portrait.
        fullscreen = ObjectDefaults.orDefault(source).getOption().isVerticalVideo();
        applyOrientation(orientation, fullscreen);
    }

    @Override
    public int getOrientation() {
        // Returns the sensor-derived value, not the applied value held in orientation.
        return screenOrientation;
    }

    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen == fullscreen)
            return;

        this.fullscreen = fullscreen;
        // Only a landscape state is applied again; in portrait the new flag is just stored for the
        // next setOrientation.
        this.landscape = isLandscapeOrientation(orientation);
        if (!landscape)
            return;

        applyOrientation(orientation, fullscreen);
    }

    @Override
    public void handleEvent(int event, Object obj) {
        // On event 7 the fullscreen lock is refreshed from whether the current source is vertical;
        // a null source unlocks it.
        if (event == 7) {
            PlayerSource source = getMvpView().report().source();
            setFullscreen(source != null && ObjectDefaults.orDefault(source).getOption().isVerticalVideo());
        }
    }

    @Override
    public void setScreenMode(int mode) {
        if (mode < 0) return;//延时时间不能是负数
        // The value is used directly as the delay in milliseconds for scheduleOrientation.
        delay = mode;
    }

    @Override
    public void addOrientationListener(OrientationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeOrientationListener(OrientationListener listener) {
        listeners.remove(listener);
    }

    private class OrientationCallback implements OrientationManager.OrientationCallback {

        @Override
        public void onOrientationChanged2(int degree) {
            // Unknown readings, reported when the device lies nearly flat, are ignored, so
            // screenOrientation keeps its last value.
            if (degree == OrientationEventListener.ORIENTATION_UNKNOWN)
                return;

            int orientation = resolveOrientation(degree);
            // screenOrientation is updated even when rotation is blocked, so exitLandscape can
            // later apply the latest sensed value.
            if (screenOrientation == orientation)
                return;
            screenOrientation = orientation;

            if (!canAutoRotate())
                return;

            scheduleOrientation(orientation);
        }
    }

    private class ApplyOrientationTask implements Runnable {
        private int orientation;

        public ApplyOrientationTask(int orientation) {
            this.orientation = orientation;
        }

        @Override
        public void run() {
            // If playback is running with no buffering shown, the delayed rotation is dropped
            // until the next sensor change.
            if (getMvpView().getComponent(BufferingView.class).isVisible() || !getMvpView().report().isPlaying()) {
                setOrientation(orientation);
            }
        }
    }

    private class ReportingListener implements OrientationControl.OrientationListener {

        @Override
        public void onOrientationChanged(boolean landscape, long position) {
            getMvpView().sendEvent(5, landscape);
        }

        @Override
        public void onLockChanged(boolean locked) {
            // nothing
        }
    }
}
