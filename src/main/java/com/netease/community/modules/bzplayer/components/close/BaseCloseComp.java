/*
 * Shows one of two close buttons, text or image, over the player and hides it as playback and
 * full-screen state change. PlayerListener is registered with the host and its OrientationControl
 * in attach, and it turns lock, finish and state callbacks into calls to updateCloseViews. That
 * method reads the shared fullScreen flag and closeViewStyle. A tap on either button goes out to
 * every OverlayListener in callbacks. attach must run before detach, since detach uses the host
 * that attach stored.
 */
package com.netease.community.modules.bzplayer.components.close;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player.core.PlayerHost;

import player.components.ControlsView;
import player.components.OrientationControl;
import player.components.PlayerOverlay;

import app.playback.PlaybackState;

import java.util.concurrent.CopyOnWriteArraySet;

import res.AppLayouts;
import app.res.ViewIds;

import app.touch.ViewUtils;

import video.player.DefaultVideoCallbacks;

/**
 *  A View Component which is used to show the close buttons of the player and
 *  follows fullscreen changes.
 **/
public class BaseCloseComp extends FrameLayout
        implements
        PlayerOverlay,
        View.OnClickListener {
    private PlayerHost player;
    private PlayerListener listener;

    /**
     * Copy-on-write set, so onClick iterates a snapshot and listeners can change during a tap; a
     * listener added twice is called once.
     */
    private CopyOnWriteArraySet<OverlayListener> callbacks;

    /**
     * Values for closeViewStyle; with any other value, updateCloseViews leaves both buttons as
     * they are.
     */
    private final static int CLOSE_STYLE_TEXT = 0;
    private final static int CLOSE_STYLE_IMG  = 1;

    private View closeTextView;
    private View closeImageView;

    // 控制关闭按钮样式
    private int closeViewStyle = CLOSE_STYLE_TEXT;

    // whether full screen
    private boolean fullScreen;

    public BaseCloseComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseCloseComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCloseComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this frame first, so the close views looked up below exist as children.
        inflate(context, AppLayouts.common_player_close_layout, this);

        listener = new PlayerListener();
        callbacks = new CopyOnWriteArraySet<>();

        closeTextView = ViewUtils.findView(this, ViewIds.close_text_view);
        closeTextView.setOnClickListener(this);

        closeImageView = ViewUtils.findView(this, ViewIds.close_image_view);
        closeImageView.setOnClickListener(this);
    }

    @Override
    public void handleEvent(int type, @Nullable Object payload) {
        // Event type 9 hides the close button whatever the full-screen state is.
        if (type == 9) {
            updateCloseViews(false);
        }
    }

    @Override
    public void detach() {
        player.getComponent(OrientationControl.class).removeOrientationListener(listener);
        player.removeListener(listener);
        callbacks.clear();
    }

    private class PlayerListener extends DefaultVideoCallbacks {

        @Override
        public void onLockChanged(boolean locked) {
            // The lock flag is passed on as the full-screen flag: locking hides the button, and
            // unlocking can show it.
            syncFullScreen(locked);
        }

        @Override
        public void onFinish() {
            updateCloseViews(false);
        }

        @Override
        public void onMessage(String msg) {
        }

        @Override
        public void onStateChanged2(int state) {
            // Only state 4 hides the button; other states leave it unchanged.
            if (state == 4) {
                updateCloseViews(false);
            }
        }

        @Override
        public void onPlayFlowChanged(PlaybackState state) {
            // In full screen, every play-flow change shows the host's ControlsView again, if the
            // host has one.
            if (isFullScreen()) {
                ControlsView controlsView = getPlayer().getComponent(ControlsView.class);
                if (controlsView != null) {
                    controlsView.setVisible(true);
                }
            }
        }
    }

    private boolean isFullScreen() {
        return fullScreen;
    }

    private PlayerHost getPlayer() {
        return player;
    }

    private void syncFullScreen(boolean locked) {
        setFullScreenStatus(locked);
    }

    /**
     * Stores the flag before updating, since updateCloseViews reads fullScreen. The inverse is
     * passed as landscape: entering gives landscape false and hides the button, while leaving
     * gives landscape true with fullScreen false and shows it.
     */
    private void setFullScreenStatus(boolean enterFullScreen) {
        fullScreen = enterFullScreen;
        updateCloseViews(!enterFullScreen);
    }

    /**
     * A button is VISIBLE only when landscape is true and fullScreen is false; for example,
     * landscape true with fullScreen true gives GONE. The button of the other style is always set
     * GONE.
     */
    public void updateCloseViews(boolean landscape) {
        if (closeViewStyle == CLOSE_STYLE_TEXT) {
            ViewUtils.setVisibility(closeTextView , (!landscape || fullScreen) ? GONE : VISIBLE);
            ViewUtils.setVisibility(closeImageView, GONE);
        } else if (closeViewStyle == CLOSE_STYLE_IMG) {
            ViewUtils.setVisibility(closeTextView , GONE);
            ViewUtils.setVisibility(closeImageView, (!landscape || fullScreen) ? GONE : VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        int clickId = v.getId();
        // Both buttons share this listener, so the view id identifies a close tap.
        if ((clickId == ViewIds.close_text_view) || (clickId == ViewIds.close_image_view)) {
            for (OverlayListener callback : callbacks) {
                callback.onTap();
            }
        }
    }

    @Override
    public void attach(PlayerHost host) {

        player = host;
        // Registers the same PlayerListener twice, with the host and with its OrientationControl;
        // detach removes both registrations and clears the overlay callbacks.
        host.addListener(listener);
        player.getComponent(OrientationControl.class).addOrientationListener(listener);
    }

    /**
     * Takes effect on the next updateCloseViews call; the buttons are not refreshed here.
     */
    public void setCloseViewStyle(int viewStyle)
    {
        closeViewStyle = viewStyle;
    }

    @Override
    public View view() {
        return this;
    }
}
