/*
 * A tap-to-pause overlay for audio playback that shows a play/pause button with the file's name
 * and size. Clicks on the button and confirmed single taps send onPlayStateChanged to every
 * ControlsListener. The inner PlaybackListener is one of those listeners, so it prepares the host
 * when needed, starts or pauses it, and redraws the icon. The same listener is registered with the
 * host in attach, and its callbacks update the playing and shown flags. setVisible feeds
 * updatePlayingState, which sets shown, swaps the icon and reports through onMuteChanged; that
 * call in turn toggles FullscreenControl touch handling.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.newsreader.chat.util.FileUtils2;

import player.core.PlayerHost;

import app.player.source.PlayerSource;
import app.playback.PlaybackState;
import video.source.CachedVideoSource;
import video.player.DefaultVideoCallbacks;

import player.components.BufferingView;
import player.components.ControlsView;
import player.components.FullscreenControl;

import java.util.concurrent.CopyOnWriteArraySet;

import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeManager2;

import gesture.GestureHost;

public class AudioClickPauseControlComp extends FrameLayout
        implements ControlsView, GestureHost.GestureCallbacks, ThemeManager2.ThemeListener {
    /**
     * Copy-on-write, so listeners can change while onClick or onSingleTapConfirmed loops over
     * them; the set holds playerListener from construction on.
     */
    private final CopyOnWriteArraySet<ControlsListener> listeners = new CopyOnWriteArraySet<>();
    private boolean playing;
    /**
     * The flag that isVisible returns; set by updatePlayingState, not by the view's own
     * visibility.
     */
    private boolean shown;
    private PlayerHost player;
    private final ImageView playButton;
    private final TextView fileNameView;
    private final TextView fileSizeView;
    private final View container;
    private final PlaybackListener playerListener = new PlaybackListener();
    /**
     * Gate for onSingleTapConfirmed; starts false.
     */
    private boolean tapEnabled = false;

    public AudioClickPauseControlComp(@NonNull Context context) {
        this(context, null);
    }

    public AudioClickPauseControlComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioClickPauseControlComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(AppLayouts.audio_player_single_tap_pause_control_layout, this);
        playButton = (ImageView) findViewById(ViewIds.play_btn);
        container = findViewById(ViewIds.container);
        fileNameView = (TextView) findViewById(ViewIds.fileName);
        fileSizeView = (TextView) findViewById(ViewIds.fileSize);

        // playerListener handles the button click and, as a ControlsListener, also receives the
        // onPlayStateChanged calls that the click sends, so a click reaches the player through
        // this self-registration.
        playButton.setOnClickListener(playerListener);
        setControlsListener(playerListener);
    }

    private boolean isPlaying() {
        return playing;
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public void handleEvent(int type, @Nullable Object payload) {
        switch (type) {
            case 2: {
                // payload must be a non-null Boolean here, since unboxing null throws a
                // NullPointerException; a locked player hides the control.
                boolean locked = (Boolean)payload;
                setVisible(!locked);
                break;
            }
            case 1: {
                if (player != null) {
                    PlayerSource source = player.report().source();
                    // File info is shown only for a CachedVideoSource; other sources leave the
                    // labels unchanged.
                    if (source instanceof CachedVideoSource) {
                        String size = FileUtils2.Companion.formatFileSize(((CachedVideoSource)source).getSize());
                        setFileInfo(((CachedVideoSource)source).getDisplayName(), size);
                    }
                }
                break;
            } case 7: {
                // Last case, so the missing break falls through to nothing.
                setVisible(false);
            }
        }
    }

    private class PlaybackListener extends DefaultVideoCallbacks implements OnClickListener {

        @Override
        public void onMuteChanged(boolean mute) {
            super.onMuteChanged(mute);
            // Also called by updatePlayingState with the shown flag. For example, shown true
            // enables FullscreenControl touch and turns off its auto un-activation. The host must
            // provide a FullscreenControl.
            if (player != null) {
                FullscreenControl fullscreenControl = player.getComponent(FullscreenControl.class);
                fullscreenControl.setTouchEnabled(mute);
                fullscreenControl.setAutoUnActive(!mute);
            }
        }

        @Override
        public void onPlayStateChanged(boolean play, long position) {
            if (player != null) {
                // Before resuming from state 4 or 1 the host is prepared again and then play(true)
                // is issued; a pause just calls play(false).
                if (play && (player.report().state() == 4 || player.report().state() == 1)) {
                    player.prepare();
                }

                player.play(play);
            }
            // The flag and icon follow the request even when no player is attached.
            setPlaying(play);
            updatePlayIcon(isPlaying());
        }

        @Override
        public void onClick(View v) {
            // Passes false (pause) only when play is allowed and state is 3; otherwise it passes
            // true (play). Clicks before attach or after detach are ignored.
            if (player == null) {
                return;
            }
            boolean allowPlay = player.report().allowPlay() && player.report().state() == 3;
            for (ControlsListener l : listeners) {
                l.onPlayStateChanged(!allowPlay, player.report().position());
            }
        }

        @Override
        public void onStateChanged2(int state) {
            super.onStateChanged2(state);
            switch (state) {
                // State 2 keeps the current playing flag and icon.
                case 2: {

                    break;
                }
                case 4: {
                    setPlaying(false);
                    updatePlayIcon(isPlaying());
                    break;
                }
                default:
                    // Any other state sets playing to the inverse of shown: with the controls
                    // hidden it counts as playing and shows the playing icon.
                    setPlaying(!isVisible());
                    updatePlayIcon(isPlaying());
                    break;
            }
        }

        @Override
        public void onPlayFlowChanged(PlaybackState state) {
            super.onPlayFlowChanged(state);
            // Each play-flow change recomputes from allowPlay whether the control is shown.
            refreshVisibility();
        }
    }

    @Override
    public void detach() {
        // The self-registered playerListener is kept so a later attach still handles clicks.
        listeners.clear();
        listeners.add(playerListener);

        if (player != null) {
            // Unregisters from the host and drops it, so later clicks and setVisible calls do
            // nothing until the next attach.
            player.removeListener(playerListener);
            player = null;
        }
    }

    /**
     * shown takes the given value and the icon takes its inverse, so shown true draws the pause
     * icon. Every listener, playerListener included, then gets onMuteChanged with the shown value.
     */
    private void updatePlayingState(final boolean playing, boolean move) {
        this.shown = playing;
        updatePlayIcon(!playing);

        for (ControlsListener l : listeners) {
            l.onMuteChanged(playing);
        }
    }

    @Override
    public boolean isVisible() {
        return shown;
    }

    @Override
    public void setControlsVisible(boolean visible , int... exceptIds) {
    }

    @Override
    public void setControlsListener(ControlsListener listener) {
        listeners.add(listener);
    }

    private void refreshVisibility() {
        if (player != null) {
            // Shown exactly when playback is not allowed, unless buffering. The else branch
            // changes nothing, because setVisible returns early without a player.
            setVisible(!player.report().allowPlay());
        } else {
            setVisible(false);
        }
    }

    // 根据播放状态切换播放按钮图标
    private void updatePlayIcon(boolean playing) {

        // true picks the playing icon and false the pause icon; the icon is set through
        // ThemeManager2.
        int iconId = playing
                ? DrawableIds.audio_player_playing_icon
                : DrawableIds.audio_player_pause_icon;

        ThemeManager2.getInstance().setImageDrawable(playButton, iconId);

    }

    @Override
    public void applyTheme(boolean isInitTheme) {
        // Redraws from the playing field on theme changes, which arrive only while the view is
        // attached to a window.
        updatePlayIcon(playing);
    }

    @Override
    public void setVisible(boolean visible) {
        if (player != null) {
            // Requires a BufferingView component; while it is visible, the control stays hidden
            // even when visible is true.
            boolean isBuffering = player.getComponent(BufferingView.class).isVisible();
            updatePlayingState(visible && !isBuffering, false);
        }
    }

    @Override
    public void attach(PlayerHost host) {
        player = host;
        // Computes the initial shown state before registering for callbacks; a null host is stored
        // and the control stays unregistered.
        refreshVisibility();
        if (player != null) {
            player.addListener(playerListener);
        }
    }

    @Override
    public void setMode(int mode) {}

    @Override
    public void setTitle(String title) {}

    @Override
    public void setLocked(boolean enabled) {}

    @Override
    public void setProgress(int height, int marginBottom) {
        // Skips all layout changes when the layout has no container view.
        if (container == null) {
            return;
        }

        // The container must sit directly in a FrameLayout for this cast. The height is applied to
        // this view's own layout params, which must already exist.
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        containerParams.bottomMargin = marginBottom;
        container.setLayoutParams(containerParams);

        ViewGroup.LayoutParams selfParams = getLayoutParams();
        selfParams.height = height;
        setLayoutParams(selfParams);
    }

    @Override
    public void setAutoHide(boolean autoHide) {
    }

    @Override
    public void setupFuncButtons(int... res) {
    }

    @Override
    public void setShowPreViewProgress(boolean showPreViewProgress) {
    }

    @Override
    public View view() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers for theme changes only while attached to a window, paired with the removal in
        // onDetachedFromWindow.
        ThemeManager2.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager2.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Ready means attached, not preparing, and in state 3.
     */
    private boolean isReadyToPlay() {
        if (player == null) {
            return false;
        }

        if (player.report().preparing()) {
            return false;
        }

        return player.report().state() == 3;
    }

    @Override
    public void toggleControls() {
    }

    /**
     * This and the gesture callbacks below take no action and return false, so none of them
     * consumes a gesture.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Unlike the button click, this requires tapEnabled and a non-preparing player in state 3.
        // It sends the inverse of allowPlay, so a player that is allowed to play gets paused.
        if (isReadyToPlay() && tapEnabled) {
            boolean allowPlay = player.report().allowPlay();
            for (ControlsListener l : listeners) {
                l.onPlayStateChanged(!allowPlay, player.report().position());
            }
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean isDragging() {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean dispatchTouch(MotionEvent e) {
        return false;
    }

    private void setFileInfo(String name, String size) {
        fileNameView.setText(name);
        fileSizeView.setText(size);
    }

    @Override
    public boolean canShow(int functionCode) {
        // Reports every function code as not showable.
        return false;
    }
}
