/*
 * Wraps an Android MediaPlayer behind the Player interface as a small state machine over the
 * integer states 1 to 4 kept in currentState. A source must be set first; prepare() then creates a
 * fresh MediaPlayer and calls prepareAsync. ComponentListener receives the MediaPlayer callbacks,
 * moves the state, applies the stored play flag and seek position, and starts SyncClock, whose
 * ticks push progress to listeners. Each state change and error is broadcast to the
 * Report.Listener set, which ProtoReport exposes together with live readings. release() discards
 * the MediaPlayer, so every prepare starts from scratch.
 */
package com.netease.cm.core.module.player.internal;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import androidx.annotation.VisibleForTesting;

import com.netease.cm.core.failure.FailureFactory;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.Source;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class ProtoPlayer implements Player {

    private static final String TAG = "ProtoPlayer";

    /**
     * Recreated on each prepare(); it is null after release or after a failed setDataSource, and
     * checkState returns false while it is null.
     */
    private MediaPlayer player;
    private Source source;
    private Surface surface;
    private ComponentListener componentListener;
    /**
     * Built with componentListener as its callback, so each tick runs onSync and then
     * notifyTimeElapsed.
     */
    private SyncClock syncClock;

    private boolean preparing;
    private boolean prepared;
    /**
     * Remembers the requested play flag so that onPrepared can start playback once the async
     * prepare finishes.
     */
    private boolean allowPlay;
    /**
     * Pending seek target, applied by onPrepared when it is above 0; release() resets it to 0.
     */
    private long position;
    private long currentBuffer;

    private int currentState;

    private Report report = new ProtoReport();
    /**
     * Duplicate listeners are ignored, and iteration tolerates a listener adding or removing
     * listeners during a callback.
     */
    private CopyOnWriteArraySet<Report.Listener> listeners;

    public ProtoPlayer() {
        this.componentListener = new ComponentListener();
        this.listeners = new CopyOnWriteArraySet<>();
        this.syncClock = new SyncClock(componentListener);
    }

    @Override
    public Report report() {
        return report;
    }

    @Override
    public Player source(Source source) {
        // Switching source tears down the current MediaPlayer and clears the pending position.
        release();
        this.source = source;
        return this;
    }

    @Override
    public Player surface(Surface surface) {
        // Kept so initPlayer can apply it to the next MediaPlayer, also across release().
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
        return this;
    }

    @Override
    public Player volume(float volume) {
        if (player != null) {
            player.setVolume(volume, volume);
        }
        return this;
    }

    @Override
    public Player prepare() {
        // A second prepare() while one is in flight is ignored.
        if (preparing) {
            return this;
        }

        // release() also zeroes position, so a seekTo made before prepare() is lost; only a seek
        // made between prepare() and onPrepared is carried over.
        release();
        if (source == null) {
            throw new NullPointerException("在加载音视频之前必须给播放器设置需要播放的Media");
        }

        initPlayer(new MediaPlayer());
        setDataSource();
        // setDataSource releases the player on IOException and notifies listeners, so prepare
        // stops here without calling prepareAsync.
        if (player == null) {
            return this;
        }

        prepared = false;
        preparing = true;
        player.prepareAsync();
        updateState(2);
        return this;
    }

    @Override
    public Player seekTo(long position) {
        if (source == null) {
            NTLog.i(TAG, "media is null");
            return this;
        }

        this.position = position;
        // With no player or a state other than 3 or 4, only the stored position changes, and
        // onPrepared applies it later.
        if (!checkState(3) && !checkState(4)) {
            return this;
        }

        player.seekTo((int) position);
        return this;
    }

    @Override
    public Player play(boolean allowed) {
        if (source == null) {
            NTLog.i(TAG, "media is null");
            return this;
        }

        // Stored even when no player exists yet, so that onPrepared can honour it.
        this.allowPlay = allowed;
        if (player == null) {
            return this;
        }

        // && binds tighter, so this reads as (prepared && state 2 or 3) || state 4. From state 4,
        // play returns to state 3 and restarts the clock.
        if (prepared && checkState(2, 3) || checkState(4)) {
            // 更新状态
            if (checkState(4)) {
                updateState(3);

                syncClock.start();
                // onCompletion cleared prepared, so replaying from state 4 sets it again.
                prepared = true;
            }

            if (allowed) {
                player.start();
            } else {
                player.pause();
            }
        }
        return this;
    }

    @Override
    public void stop() {
        // The clock always stops, but player.stop and the move to state 1 happen only from state
        // 3.
        syncClock.stop();
        if (checkState(3)) {
            player.stop();
            updateState(1);
        }
        preparing = false;
    }

    @Override
    public void release() {
        syncClock.stop();

        // Without a player there is no state broadcast; source, surface and allowPlay survive a
        // release.
        if (player != null) {
            player.reset();
            player.release();
            player = null;

            updateState(1);
        }
        position = 0;
        preparing = false;
    }

    @VisibleForTesting
    void initPlayer(MediaPlayer player) {
        this.player = player;
        // The one componentListener object receives every MediaPlayer callback.
        this.player.setOnPreparedListener(componentListener);
        this.player.setOnInfoListener(componentListener);
        this.player.setOnCompletionListener(componentListener);
        this.player.setOnErrorListener(componentListener);
        this.player.setOnBufferingUpdateListener(componentListener);
        this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (surface != null) {
            // Re-applies the remembered surface to the new MediaPlayer.
            surface(surface);
        }
    }

    @VisibleForTesting
    void setDataSource() {
        try {
            player.setDataSource(source.value());
        } catch (IOException e) {
            e.printStackTrace();
            // Releasing leaves player null, which is how prepare() detects the failure.
            release();
            notifyError(new Exception("MediaPlayer setDataSource IOException ---- " + e.getMessage()));
        }
    }

    private void notifyTimeElapsed() {
        // Progress is reported only while a player exists and the state is 2 or 3.
        if (!checkState(2, 3)) {
            return;
        }

        for (Report.Listener listener : listeners) {
            listener.onProgressUpdate(player.getCurrentPosition());
        }
    }

    private void notifyError(Exception e) {
        for (Report.Listener listener : listeners) {
            listener.onError(e);
        }
    }

    private void notifyPrepared() {
        for (Report.Listener listener : listeners) {
            listener.onPrepared();
        }
    }

    private void notifyVideoSizeChanged(int width, int height) {
        for (Report.Listener listener : listeners) {
            listener.onVideoSizeChanged(width, height, 0, 1);
        }
    }

    private void updateState(int state) {
        this.currentState = state;
        for (Report.Listener listener : listeners) {
            listener.onStateChanged(currentState);
        }
    }

    /**
     * An empty call such as checkState() passes a zero-length array, so it returns false; only an
     * explicit null array returns true.
     */
    private boolean checkState(int... states) {
        if (player == null) {
            return false;
        }

        if (states == null) {
            return true;
        }
        for (int state : states) {
            if (currentState == state) {
                return true;
            }
        }
        return false;
    }

    /**
     * A view backed by the enclosing player's fields, so each call returns live values.
     */
    private class ProtoReport implements Report {

        @Override
        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(Listener listener) {
            listeners.remove(listener);
        }

        @Override
        public Source source() {
            return source;
        }

        @Override
        public boolean allowPlay() {
            return source != null && ProtoPlayer.this.allowPlay;
        }

        @Override
        public int state() {
            return currentState;
        }

        @Override
        public boolean preparing() {
            return preparing;
        }

        @Override
        public long buffer() {
            return currentBuffer;
        }

        @Override
        public long duration() {
            // Both duration and position read 0 unless the state is 3.
            return checkState(3) ? player.getDuration() : 0;
        }

        @Override
        public long position() {
            return checkState(3) ? player.getCurrentPosition() : 0;
        }
    }

    private class ComponentListener implements
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnBufferingUpdateListener,
            SyncClock.Callback {

        @Override
        public void onSync() {
            notifyTimeElapsed();
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // State 3 must be set before play(true) and seekTo run, because both check for it.
            prepared = true;
            preparing = false;

            updateState(3);
            notifyVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
            if (allowPlay) {
                play(true);
            }
            if (position > 0) {
                seekTo(position);
            }
            notifyPrepared();

            syncClock.start();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Clearing prepared sends a later play() through the state-4 branch.
            prepared = false;
            syncClock.stop();
            updateState(4);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            updateState(1);
            prepared = false;
            preparing = false;

            syncClock.stop();
            notifyError(FailureFactory.createPlayerFailure(1,
                    "MediaPlayer onError ---- what: " + what + ", extra: " + extra));
            // Returning false makes MediaPlayer also call onCompletion, which then moves the state
            // to 4.
            return false;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Converts a percentage into duration units; for example, 50 percent of 200000 gives
            // 100000.
            currentBuffer = (long) (percent / 100f * player.getDuration());
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // Buffering start moves the state to 2 and buffering end back to 3; this also
                    // controls whether progress is reported.
                    updateState(2);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    updateState(3);
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
