/*
 * Shows a remaining-time countdown over a video player. attach registers an inner listener with
 * the host and its orientation control, and that listener turns playback progress into seconds
 * left on the inflated countdown view. A playback-flow change resets the display to the full
 * duration and makes it visible; if the last lock change reported true, it also shows the host's
 * controls. Event 9 hides the countdown, and detach must follow attach because it unregisters
 * through the stored host.
 */
package com.netease.community.modules.bzplayer.components.decoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player.components.ControlsView;
import player.components.OrientationControl;
import player.components.ProgressView;
import player.core.PlayerHost;

import app.playback.PlaybackState;
import res.AppLayouts;
import app.res.ViewIds;
import app.touch.ViewUtils;
import app.util2.ObjectDefaults;

import video.player.DefaultVideoCallbacks;

/**
 * 视频倒计时组件
 *
 */

public class BaseCountDownComp extends FrameLayout implements ProgressView {

    private PlayerHost player;
    private PlaybackListener listener;
    private VideoCountDownView countDownView;
    /**
     * Mirrors the last value passed to onLockChanged and is read on the next playback-flow change.
     */
    private boolean pendingVisible;

    /**
     * Seconds base used by onProgress when positive; -1 means no base, and setProgressTime resets
     * it to -1.
     */
    private long pendingTime = -1;

    public BaseCountDownComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseCountDownComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCountDownComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, AppLayouts.common_player_countdown_layout, this);

        listener = new PlaybackListener();
        countDownView = ViewUtils.findView(this, ViewIds.countdown_view);
    }

    @Override
    public View view() {
        return null;
    }

    @Override
    public void attach(PlayerHost host) {
        player = host;
        player.addListener(listener);
        host.getComponent(OrientationControl.class).addOrientationListener(listener);
    }

    @Override
    public void detach() {
        player.getComponent(OrientationControl.class).removeOrientationListener(listener);
        player.removeListener(listener);
    }

    @Override
    public void setVisible(boolean visible) {
        if (countDownView != null) {
            countDownView.setVisible(visible);
        }
    }

    /**
     * Writes the given value straight to the countdown and clears pendingTime, so later progress
     * callbacks count down from the reported duration.
     */
    @Override
    public void setProgressTime(long progress) {
        if (countDownView != null) {
            countDownView.updateTime(progress);
        }
        pendingTime = -1;
    }

    @Override
    public void handleEvent(int type, Object data) {
        if (type == 9) {
            countDownView.setVisible(false);
        }
    }

    private class PlaybackListener extends DefaultVideoCallbacks {

        @Override
        public void onStateChanged2(int state) {

        }

        @Override
        public void onPlayFlowChanged(PlaybackState flow) {
            // Shows the host's controls only after the last lock change reported true, and only if
            // the host has a ControlsView.
            if (pendingVisible) {
                ControlsView view = player.getComponent(ControlsView.class);
                if (view != null)
                    view.setVisible(true);
            }

            // Starts the countdown at the full duration on every flow change, before any progress
            // arrives.
            countDownView.updateTime(player.report().duration());
            countDownView.setVisible(true);
        }

        @Override
        public void onProgress(long progress, long duration) {
            // With a pending base of 10, duration 60500 and progress 3000, d is 500 and the view
            // shows (10000 + 500 - 3000) / 1000 = 7.
            if (pendingTime > 0) {
                long d = duration % 1000;
                countDownView.updateTime((pendingTime * 1000 + d - progress) / 1000);
            } else {
                // Integer division truncates: duration 60000 and progress 15500 give 44500 / 1000
                // = 44.
                countDownView.updateTime((duration - progress) / 1000);
            }
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onLockChanged(boolean lock) {
            pendingVisible = lock;
        }

        @Override
        public void onMessage(String msg) {
            // Any message makes the countdown visible again, which undoes an earlier event-9 hide.
            countDownView.setVisible(true);
        }
    }
}
