/*
 * Shows a play button over the video and turns confirmed single taps into play or pause requests.
 * A tap while the player is not preparing and reports state 3 sends onPlayStateChanged(!allowPlay,
 * position) to every registered ControlsListener. The component's own PlayerListener is one of
 * those listeners: it applies the request to the player and fades the button. Visibility changes
 * go through applyVisibility, which records the flag and then, inside runOnMain, updates the
 * button and reports the flag to listeners through onMuteChanged. PlayerListener uses that report
 * to adjust FullscreenControl touch handling.
 */
package com.netease.community.modules.bzplayer.components.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.playback.PlaybackState;
import app.res.DrawableIds;
import app.res.ExtensionsKt;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

import gesture.GestureHost;

import player.components.BufferingView;
import player.components.ControlsView;
import player.components.FullscreenControl;
import player.core.PlayerHost;

import video.player.DefaultVideoCallbacks;

import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * @Description 单击暂停
 */
public class ClickPauseControlComp extends FrameLayout implements ControlsView, GestureHost.GestureCallbacks, ThemeManager2.ThemeListener {

    /**
     * Last value passed to applyVisibility; isVisible returns it, and the state callback uses it
     * to restore the button.
     */
    private boolean visible;
    private boolean clickEnabled = true;
    private final ImageView playButton;
    private final View container;
    /**
     * A set, so adding the same listener again (the constructor and attach both add
     * playerListener) keeps one entry; copy-on-write lets a notification loop run while listeners
     * are added.
     */
    private final CopyOnWriteArraySet<ControlsListener> listeners = new CopyOnWriteArraySet<>();
    private final PlayerListener playerListener = new PlayerListener();
    private PlayerHost player;

    /**
     * Acts as a controls listener for this view's own tap and visibility notifications, and as a
     * player listener once attach registers it.
     */
    private final class PlayerListener extends DefaultVideoCallbacks {


        @Override
        public void onPlayStateChanged(boolean play, long tm) {
            // The play flag is the negation of allowPlay at tap time, so a tap while play is
            // allowed pauses, and the reverse.
            if (player != null) {
                player.play(play);
            }

            // The button shows while paused; noAnim is true because the fade below sets alpha.
            // Example: a tap during playback gives play=false, so visible becomes true and the
            // button fades to alpha 1 over 200 ms.
            applyVisibility(!play, true);

            ViewUtils.show(playButton);
            playButton.animate().alpha(!play ? 1 : 0).setDuration(200).start();
        }

        @Override
        public void onStateChanged2(int state) {
            super.onStateChanged2(state);

            ExtensionsKt.runOnMain(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // State 2 always hides the button; any other state restores it to the recorded
                    // visibility.
                    if (state == 2) {
                        ViewUtils.setVisible(playButton, false);
                    } else {
                        ViewUtils.setVisible(playButton, ClickPauseControlComp.this.isVisible());
                    }
                    return null;
                }
            });
        }

        @Override
        public void onPlayFlowChanged(@Nullable PlaybackState pfs) {
            super.onPlayFlowChanged(pfs);
            syncVisibilityWithPlayer();
        }

        @Override
        public void onMuteChanged(boolean lock) {
            super.onMuteChanged(lock);
            if (player != null) {
                // Receives the flag sent by setVisible(boolean, boolean): a shown button enables
                // touch on FullscreenControl and passes the inverse to setAutoUnActive. The player
                // must supply a FullscreenControl, since the result is not checked.
                FullscreenControl fc = player.getComponent(FullscreenControl.class);
                fc.setTouchEnabled(lock);
                fc.setAutoUnActive(!lock);
            }
        }

    }

    public ClickPauseControlComp(@NonNull Context context) {
        this(context, null);
    }

    public ClickPauseControlComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickPauseControlComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(AppLayouts.common_player_single_tap_pause_control_layout, this);
        playButton = findViewById(ViewIds.play_btn);
        container = findViewById(ViewIds.container);

        setControlsListener(playerListener);
    }

    @Override
    public void attach(PlayerHost player) {
        this.player = player;
        // detach empties the listener set, so a re-attached view must add its own listener back.
        setControlsListener(playerListener);
        syncVisibilityWithPlayer();
        if (this.player != null) {
            this.player.addListener(playerListener);
        }
    }

    @Override
    public void detach() {
        // Drops every listener, including any added by other components, not only playerListener.
        listeners.clear();
        if (player != null) {
            player.removeListener(playerListener);
            player = null;
        }
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        if(player != null){
            // Buffering overrides a show request: setVisible(true) while the BufferingView is
            // visible still applies false. Without an attached player the call does nothing.
            boolean bufferVisible = player.getComponent(BufferingView.class).isVisible();
            applyVisibility(visible && !bufferVisible, false);
        }
    }

    @Override
    public void toggleControls() {

    }

    @Override
    public void setControlsVisible(boolean visible, int... hide) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setProgress(int duration, int position) {
        // The container lookup in the inflated layout can come back null; in that case neither
        // size changes.
        if(container == null){
            return;
        }

        // The two ints are used as layout sizes: position becomes the container's bottom margin
        // and duration becomes this view's height. The cast assumes the container's parent is a
        // FrameLayout.
        FrameLayout.LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.bottomMargin = position;
        container.setLayoutParams(lp);

        ViewGroup.LayoutParams ilp = getLayoutParams();
        ilp.height = duration;
        setLayoutParams(ilp);
    }


    @Override
    public void setControlsListener(ControlsView.ControlsListener callback) {
        listeners.add(callback);
    }

    /**
     * Private overload reached through applyVisibility; the public one-argument setVisible applies
     * the buffering check first.
     */
    private void setVisible(final boolean visible, final boolean noAnim) {
        ExtensionsKt.runOnMain(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ViewUtils.setVisible(playButton, visible);
                // Skips the instant alpha change when the caller runs its own alpha animation.
                if (!noAnim) {
                    ViewUtils.setAlpha(playButton, visible ? 1 : 0);
                }

                // Listeners learn the new visibility through onMuteChanged, which playerListener
                // maps to FullscreenControl settings.
                for (ControlsListener listener : listeners) {
                    listener.onMuteChanged(visible);
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void setupFuncButtons(int... buttons) {
    }

    @Override
    public void setMode(int mode) {
    }

    /**
     * Shows the button only when the player does not allow play. These calls resolve to the public
     * setVisible, so the buffering check applies and nothing happens without a player.
     */
    private void syncVisibilityWithPlayer() {
        if (player != null) {
            setVisible(!player.report().allowPlay());
        } else {
            setVisible(false);
        }
    }

    /**
     * True only with a player that is not preparing and reports state 3; taps in any other case
     * are ignored.
     */
    private boolean isPlaying() {
        if (player == null) return false;
        if (player.report().preparing()) {
            return false;
        }
        return player.report().state() == 3;
    }


    private void applyVisibility(boolean visible, boolean noAnim) {
        this.visible = visible;
        setVisible(visible, noAnim);
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (isPlaying() && clickEnabled) {
            // Read once before the loop so every listener gets the same inverted value.
            boolean playing = player.report().allowPlay();
            for (ControlsView.ControlsListener listener : listeners) {
                listener.onPlayStateChanged(!playing, player.report().position());
            }
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean dispatchTouch(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    /**
     * The theme listener is held only while the view is in a window, so applyTheme does not run on
     * a detached view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager2.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager2.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(boolean isInitTheme) {
        // isInitTheme is not used; the play button drawable is set again from ThemeManager2 for the current theme.
        ThemeManager2.getInstance().setImageDrawable(playButton, DrawableIds.common_player_single_tap_pause_control_play_btn);
    }

    @Override
    public boolean canShow(int dragType) {
        return false;
    }

    @Override
    public boolean isDragging() {
        return false;
    }

    @Override
    public void setAutoHide(boolean enabled) {

    }

    @Override
    public void setLocked(boolean lock) {
    }

    @Override
    public View view() {
        return null;
    }

    @Override
    public void handleEvent(int event, Object param) {
        // Event 2 expects a Boolean param and shows the button when it is false; a null or
        // non-Boolean param throws on the cast. Event 7 hides the button, and other events are
        // ignored.
        switch (event) {
            case 2: {
                setVisible(!(boolean) param);
                break;
            }
            case 7: {
                setVisible(false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setShowPreViewProgress(boolean visible) {
    }
}
