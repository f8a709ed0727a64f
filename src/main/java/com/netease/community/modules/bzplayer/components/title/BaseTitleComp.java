/*
 * Shows a video player's title in one of two bars, a half-screen bar and a full-screen bar with a
 * back button and an interactive area, and decides which one is visible. attach stores the
 * PlayerHost and registers one inner listener for player, controls and orientation callbacks, and
 * that listener routes each change into updateVisibility. updateVisibility recomputes both bars
 * from the fullScreen, controlViewVisible and hideScheduled flags plus the buffering view.
 * scheduleHide shows the title and posts hideRunnable for 3000 ms; when it runs it clears
 * hideScheduled and recomputes. attach must run before player events arrive, because those paths
 * dereference controller, and detach unregisters the listener and drops pending posts.
 */
package com.netease.community.modules.bzplayer.components.title;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.community.modules.bzplayer.api.site.Site;

import player.components.BufferingView;
import player.components.ControlsView;
import player.components.InteractiveAreaView;
import player.components.OrientationControl;
import player.core.PlayerHost;
import player.core.SiteAware;

import app.playback.PlaybackState;
import res.AppLayouts;
import app.res.ViewIds;
import app.util2.ObjectDefaults;
import video.player.DefaultVideoCallbacks;

import gesture.GestureHost;

public class BaseTitleComp extends FrameLayout implements InteractiveAreaView,
        SiteAware, GestureHost.GestureCallbacks {
    /**
     * Null until attach assigns it.
     */
    private PlayerHost controller;
    private HalfScreenTitleView halfScreenView;
    private FullScreenTitleView fullScreenView;
    /**
     * Created without a Looper argument, so posted runnables run on the looper of the thread that
     * constructed this view.
     */
    private Handler handler = new Handler();

    /**
     * True while a timed hide is pending. It also counts as a reason to show either bar, so the
     * title stays up until hideRunnable fires.
     */
    private boolean hideScheduled;
    private ViewGroup interactiveArea;
    private boolean controlViewVisible;
    /**
     * Taken from the landscape state in attach and overwritten by the lock flag in onLockChanged.
     * It decides which of the two bars may show.
     */
    private boolean fullScreen;
    /**
     * When false, updateTitle ignores new text.
     */
    private boolean titleEnabled = true;

    /**
     * Clears the pending flag before recomputing. A bar shown only because of the timed hide
     * disappears, while one held up by controls or buffering stays.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            cancelHide();
            updateVisibility();
        }
    };

    /**
     * One instance serves as player callback, controls listener, orientation listener and
     * back-click listener.
     */
    private TitleEventListener listener = new TitleEventListener();

    public BaseTitleComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseTitleComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTitleComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must contain both title ids; otherwise the getInteractiveArea call below
        // fails on a null view.
        inflate(context, AppLayouts.common_player_title_layout, this);
        halfScreenView = findViewById(ViewIds.title_half_screen);
        fullScreenView = findViewById(ViewIds.title_full_screen);
        // Cached once, so getInteractiveArea always returns the full-screen bar's area, whatever
        // the mode.
        interactiveArea = fullScreenView.getInteractiveArea();
        fullScreenView.setOnBackClickListener(listener);
    }

    /**
     * Writes the text to both bars, so switching modes needs no title refresh.
     */
    public void updateTitle(String title) {
        if (!titleEnabled) {
            return;
        }
        halfScreenView.setTitle(title);
        fullScreenView.setTitle(title);
    }

    private void cancelHide() {
        hideScheduled = false;
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Does nothing while a hide is already pending, so a second call neither restarts nor extends
     * the 3000 ms timer. In portrait it also requires the source option to allow auto-showing the
     * title. Example: in landscape with no pending hide, the flag becomes true, the full bar
     * shows, and 3 s later it hides unless buffering or controls keep it up.
     */
    private void scheduleHide() {
        if (hideScheduled) {
            return;
        }
        if (!fullScreen && !ObjectDefaults.orDefault(controller.report().source()).getOption().isAutoShowTitle()) {
            return;
        }
        hideScheduled = true;
        updateVisibility();
        handler.postDelayed(hideRunnable, 3000L);
    }

    /**
     * Mode 1 maps to the half-screen bar; every other value, including 2 and 0, maps to the
     * full-screen bar.
     */
    private VideoTitleView getTitleViewByType(int mode) {
        if (1 == mode) {
            return halfScreenView;
        } else {
            return fullScreenView;
        }
    }

    /**
     * Hides both bars directly, bypassing the flag rules, and drops the timed hide. It leaves
     * controlViewVisible as it is, so the next updateVisibility may show a bar again.
     */
    private void hideAllViews() {
        getTitleViewByType(1).setVisible(false);
        getTitleViewByType(2).setVisible(false);
        cancelHide();
    }

    /**
     * In full screen the bar shows while buffering is visible, controls are visible, or a timed
     * hide is pending. It needs a BufferingView component on the controller.
     */
    private boolean shouldShowFullScreen() {
        if (!fullScreen) {
            return false;
        }
        return controller.getComponent(BufferingView.class).isVisible() || controlViewVisible
                || hideScheduled;
    }

    /**
     * The half-screen bar needs the source option enabled. After that it depends only on a pending
     * hide or visible controls, not on buffering.
     */
    private boolean shouldShowHalfScreen() {
        if (fullScreen) {
            return false;
        }
        if (!ObjectDefaults.orDefault(controller.report().source()).getOption().isHalfScreenTitleEnabled()) {
            return false;
        }
        return hideScheduled || controlViewVisible;
    }

    /**
     * The two checks test fullScreen oppositely, so at most one bar is shown. When a bar is shown,
     * this component claims its site on the controller.
     */
    private void updateVisibility() {
        final boolean showHalfScreen = shouldShowHalfScreen();
        final boolean showFullScreen = shouldShowFullScreen();
        halfScreenView.setVisible(showHalfScreen);
        fullScreenView.setVisible(showFullScreen);
        if (showHalfScreen || showFullScreen) {
            controller.setSite(this);
        }
    }

    @Override
    public void handleEvent(int eventType, Object data) {
        switch (eventType) {
            case 1:
                updateTitle(ObjectDefaults.orDefault(controller.report().source()).getOption().getTitle());
                break;

            case 7:
                updateTitle(ObjectDefaults.orDefault(controller.report().source()).getOption().getTitle());
                scheduleHide();
                break;

            case 9:
                hideAllViews();
                break;
            default:
                break;
        }
    }

    @Override
    public void setInteractiveSize(int interactiveSize, int screenMode) {
        getTitleViewByType(screenMode).setTitleSize(interactiveSize);
    }

    @Override
    public ViewGroup getInteractiveArea() {
        return interactiveArea;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        cancelHide();
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void clearSite() {
        hideAllViews();
    }

    @Override
    public void detach() {
        hideAllViews();
        controller.getComponent(OrientationControl.class).removeOrientationListener(listener);
        controller.removeListener(listener);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Site getSite() {
        return Site.TOP;
    }

    @Override
    public boolean onLongPress(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public View view() {
        return this;
    }

    @Override
    public void attach(PlayerHost controller) {
        this.controller = controller;
        controller.addListener(listener);
        this.controller.getComponent(ControlsView.class).setControlsListener(listener);
        this.controller.getComponent(OrientationControl.class).addOrientationListener(listener);
        // A snapshot of the orientation at attach time; later changes arrive through
        // onLockChanged.
        fullScreen = this.controller.getComponent(OrientationControl.class).isLandscape();
    }

    private void setControlViewVisible(boolean visible) {
        controlViewVisible = visible;
        updateVisibility();
    }

    private class TitleEventListener extends DefaultVideoCallbacks implements
            FullScreenTitleView.OnBackClickListener {
        @Override
        public void onStateChanged2(int state) {
            if (state == 4) {
                updateVisibility();
            }
        }

        @Override
        public void onPlayFlowChanged(PlaybackState pb) {
            scheduleHide();
        }

        @Override
        public void onLockChanged(boolean lock) {
            fullScreen = lock;
            updateTitle(ObjectDefaults.orDefault(controller.report().source()).getOption().getTitle());
            updateVisibility();
        }

        @Override
        public void onFinish() {
            hideAllViews();
        }

        @Override
        public void onBackClick() {
            if (fullScreen) {
                controller.getComponent(OrientationControl.class).setOrientation(Configuration.ORIENTATION_PORTRAIT);
            }
        }

        @Override
        public void onMuteChanged(boolean mute) {
            setControlViewVisible(mute);
        }
    }
}
