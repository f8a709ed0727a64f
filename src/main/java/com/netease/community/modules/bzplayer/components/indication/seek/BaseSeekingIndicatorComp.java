/*
 * Shows a playback position and duration hint over the player, but only while the player state is
 * 2 or 3 and fullscreen has been reported. attach registers one SeekEventHandler as the controls
 * listener, an orientation listener and the fullscreen listener. Its callbacks decide visibility
 * through updateDisplay, which formats both times with a shared StringBuilder and Formatter.
 * Position and progress callbacks and lock changes always hide the hint. handleEvent ignores every
 * event.
 */
package com.netease.community.modules.bzplayer.components.indication.seek;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;

import res.AppLayouts;
import app.res.ViewIds;
import app.util2.TimeFormatter;

import player.components.ControlsView;
import player.components.FullscreenControl;
import player.components.OrientationControl;
import player.components.PlayerCover;
import player.core.PlayerHost;

import video.player.DefaultVideoCallbacks;

import java.util.Formatter;
import java.util.Locale;

public class BaseSeekingIndicatorComp extends FrameLayout implements PlayerCover {
    private SeekEventHandler seekEventHandler = new SeekEventHandler();
    private PlayerHost player;
    private TextView positionText;
    private TextView durationText;
    /**
     * Created once in the constructor and reused by every formatTime call instead of allocating a
     * new builder and formatter each time.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * False until onFullscreenChanged reports fullscreen. While it is false, updateDisplay only
     * hides the view.
     */
    private boolean seekEnabled;

    public BaseSeekingIndicatorComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseSeekingIndicatorComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseSeekingIndicatorComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, AppLayouts.common_player_progress_modify_hint_layout, this);
        positionText = findViewById(ViewIds.modify_position);
        durationText = findViewById(ViewIds.video_duration);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Starts hidden; only updateDisplay ever sets it to VISIBLE.
        setVisibility(GONE);
    }

    /**
     * Returns false before attach; after attach it is true only for player states 2 and 3.
     */
    private boolean isPlaying() {
        if (player == null) {
            return false;
        }
        int state = player.report().state();
        return state == 2
                || state == 3;
    }

    @Override
    public View view() {
        return this;
    }

    @Override
    public void handleEvent(int what, Object args) {

    }

    @Override
    public void detach() {
        // Removes the orientation and fullscreen listeners that attach added. Like attach, it
        // needs a player to have been attached.
        player.getComponent(OrientationControl.class).removeOrientationListener(seekEventHandler);
        player.getComponent(FullscreenControl.class).removeFullscreenListener(seekEventHandler);
    }

    @Override
    public void attach(PlayerHost player) {
        this.player = player;
        // One handler is registered with three components, so controls, orientation and fullscreen
        // callbacks all drive the same display logic.
        player.getComponent(ControlsView.class).setControlsListener(seekEventHandler);
        this.player.getComponent(OrientationControl.class).addOrientationListener(seekEventHandler);
        this.player.getComponent(FullscreenControl.class).setFullscreenListener(seekEventHandler);
    }

    private String formatTime(long position) {
        // an unset time is shown as zero
        long seconds = (position == C.TIME_UNSET ? 0 : position);
        return TimeFormatter.formatTime(formatBuilder, formatter, seconds);
    }

    /**
     * Fills both texts and shows the view only when both flags hold; any other combination hides
     * it. For example, with state 3 but not fullscreen, the view hides. The position text comes
     * from seekPos, the duration text comes from the player report, and null text views are
     * skipped.
     */
    private void updateDisplay(boolean isPlaying, long seekPos) {
        if (isPlaying && seekEnabled) {

            setVisibility(VISIBLE);

            if (positionText != null) {
                positionText.setText(formatTime(seekPos));
            }
            if (durationText != null) {
                durationText.setText(formatTime(player.report().duration()));
            }
        } else {
            setVisibility(GONE);
        }
    }

    private class SeekEventHandler extends DefaultVideoCallbacks {
        @Override
        public void onLockChanged(boolean isLock) {
            super.onLockChanged(isLock);
            setVisibility(GONE);
        }

        @Override
        public void onPositionChanged(long position, long duration) {
            super.onPositionChanged(position, duration);
            // Passing false always takes the hide branch, so every position change hides the hint,
            // whatever seekEnabled is.
            updateDisplay(false, duration);
        }

        @Override
        public void onProgressUpdate(long position, long duration) {
            super.onProgressUpdate(position, duration);
            // Every progress update hides the hint in the same way.
            updateDisplay(false, duration);

        }

        @Override
        public void onSeekCompleted(long progressNow, long totalDuration, boolean fromUser) {
            super.onSeekCompleted(progressNow, totalDuration, fromUser);
            // Only seeks made by the user refresh the hint. The value passed as seekPos here is
            // totalDuration.
            if (fromUser) {
                updateDisplay(isPlaying(), totalDuration);
            }
        }

        @Override
        public void onFullscreenChanged(long progressNow, boolean fullscreen) {
            super.onFullscreenChanged(progressNow, fullscreen);
            // The flag is stored before the check. Leaving fullscreen therefore disables the hint
            // for later updates without hiding it at once, and entering fullscreen in state 2 or 3
            // shows progressNow together with the duration.
            seekEnabled = fullscreen;
            if (fullscreen) {
                updateDisplay(isPlaying(), progressNow);
            }
        }
    }
}
