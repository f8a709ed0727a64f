/*
 * Wraps a swappable Player behind the Player2 interface. A source passed to setSource is resolved
 * asynchronously by PlaybackResolver, and the SourceResolver callback then creates or reuses the
 * underlying player, gives it the resolved URL and prepares it. The inner PlayerListener takes the
 * player's report events and the PlayerReporter callbacks and passes them on to the registered
 * PlaybackStatus listeners. On the first prepare it restores saved progress from SourceStateCache,
 * and it saves progress again whenever playback stops. Failures go through handleFailure, which
 * may retry a live source, swap an ExoPlayer for a MediaPlayer once per source, or reload cached
 * media before reporting the error.
 */
package com.netease.community.modules.bzplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.internal.ProtoPlayer;
import com.netease.community.modules.bzplayer.elements.SourceStateCache;
import com.netease.community.modules.bzplayer.failure.NewsPlayerFailure;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.view.ToastUtils;

import control.MediaPlayerFactory;
import control.PlayFlowManager;
import player.resolver.PlaybackResolver;
import control.PlayerReporter;
import app.source.ParamsSource;
import app.util2.ObjectDefaults;
import app.player.util.PlaybackUtils;
import app.livephoto2.NewsExoPlayer;
import app.livephoto2.PlaybackCache;
import functional.Func0;
import app.player2.LivePlayer;
import video.source.LivePhotoSource;
import log.LogTag;
import player.core.Cacheable;
import player.core.EncryptionKeySupport;
import player.core.EventListener2;
import player.core.PlaybackStatus;
import player.core.Player2;
import player.core.SpeedControl;
import app.playback.PlaybackState;
import app.player.source.PlayerSource;
import trace.TraceInfo;
import crypto.Base64Util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class BasePlayer implements Player2 {
    public static final LogTag LOG = LogTag.create(NTTagCategory.PLAYER_EVENT, "BasePlayer");

    /**
     * These mutable names are what notifyPlayerName sends to listeners as a message, chosen by the
     * concrete player class.
     */
    public static String exoName = "ExoPlayer";
    public static String neName = "NEPlayer";
    public static String mediaName = "MediaPlayer";

    /**
     * Created lazily in onSourceResolved and set back to null on release or fallback, so every use
     * checks it for null first.
     */
    private Player player;
    private PlayerSource media;
    private PlayFlowManager playFlow;
    private float playbackSpeed = 1.0f;
    private boolean showToast = true;
    private Object cache;
    /**
     * Stops onPrepared from running the restore-and-notify steps twice for one load;
     * notifyPlayerName and stopInternal reset it.
     */
    private boolean prepared;
    private boolean mute;
    /**
     * The last reported progress, used by saveProgress when the player can no longer report a
     * position; prepare with startAtZero clears it.
     */
    private long lastPosition = 0;
    /**
     * Kept even while no player exists, so restoreProgress can combine it with the cached flag
     * once preparing finishes.
     */
    private boolean playWhenReady = true;
    /**
     * Posts progressTask on the main thread, so a delayed stop of progress reporting can be
     * cancelled by removeCallbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private PlayerReporter reporter;
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            reporter.deactivate();
        }
    };
    /**
     * A CopyOnWriteArraySet lets a listener add or remove listeners while a notification loop is
     * iterating, and it ignores duplicate registrations.
     */
    private CopyOnWriteArraySet<PlaybackStatus.Listener> listeners = new CopyOnWriteArraySet<>();
    private PlayerListener reportListener;
    private EncryptionKeySupport.KeyInterceptor<PlayerSource> keyInterceptor;
    /**
     * The source that has already fallen back to MediaPlayer, which limits fallback to once per
     * source object; fallenBack tells the next resolve to build the MediaPlayer.
     */
    private PlayerSource fallbackMedia;
    private boolean fallenBack;
    private Func0<String> failureMessageSupplier;
    /**
     * Set by release and cleared by each load, so resolutions or prepares that arrive after
     * release are dropped or torn down.
     */
    private boolean released;
    private int playbackState;

    public BasePlayer(Context context) {
        // One listener object serves both the PlayerReporter here and, later, each created
        // player's report.
        reportListener = new PlayerListener();
        reporter = new PlayerReporter(context, reportListener);
        playFlow = new PlayFlowManager(this);
        playbackState = 1;

    }

    @Override
    public PlaybackState getPlayFlow() {
        return playFlow.getPlayFlow();
    }

    @Override
    public void prepare() {
        NTLog.i(LOG, "Action prepare @" + hashCode());
        loadSource(media, true);
    }

    @Override
    public void stop() {
        if (player != null) {
            stopInternal();
            player.stop();
        }
        NTLog.i(LOG, "Action stop @" + hashCode());
    }

    @Override
    public void release() {
        // The flag is set before anything else so that an in-flight resolve or a late onPrepared
        // sees the release.
        released = true;
        if (player != null) {
            stopInternal();
            // The listener is detached before release so the discarded player cannot call back
            // into this wrapper.
            player.report().removeListener(reportListener);
            player.release();
            player = null;
        }
        NTLog.i(LOG, "Action release @" + hashCode());
    }

    protected void stopInternal() {
        prepared = false;
        // Cancels any pending resolve keyed by this hashCode, the same key loadSourceInternal
        // used, so a late result cannot prepare again.
        PlaybackResolver.getInstance().cancel(hashCode());
        updateProgressPolling(false);
        // Progress is saved here, before stop and release call player.stop or player.release,
        // while the player can still report its position and duration.
        saveProgress();
        Iterator<PlaybackStatus.Listener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            PlaybackStatus.Listener listener = iterator.next();
            listener.onFinish();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        // With no player this reports true, not the stored playWhenReady field.
        return player != null ? player.report().allowPlay() : true;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (player != null) {
            player.play(playWhenReady);
            // Progress reporting is switched on only when the player is in state 3, not already
            // flagged by isPlaying, and not muted.
            if (isPollingDisabled() && playWhenReady && getPlaybackState() == 3 && !isPlaying() && !isMute()) {
                updateProgressPolling(true);
            }
        }
        NTLog.i(LOG, "Action setPlayWhenReady: " + playWhenReady);
    }

    @Override
    public long getDuration() {
        return player != null ? player.report().duration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.report().position() : 0;
    }

    @Override
    public long getBufferedPosition() {
        return player != null ? player.report().buffer() : 0;
    }

    @Override
    public PlayerSource getMedia() {
        if (player instanceof NewsExoPlayer && media != null)
            media.setPrefetch(((NewsExoPlayer) player).isPlaying());
        return media;
    }

    @Override
    public void setSource(PlayerSource media) {
        // A different source object clears the fallback tracking; passing the same object again
        // keeps it.
        if (this.media != media) {
            fallbackMedia = null;
            fallenBack = false;
        }
        this.media = media;
        if (media != null && !TextUtils.isEmpty(media.value())) {
            String id = String.valueOf(this.media.value().hashCode());
            // The trace id is the decimal string of the URL's hashCode, Base64 encoded. Both
            // headers are added again on each call, even for the same source.
            id = Base64Util.encode(id);
            this.media.addHeader("X-NR-Trace-Id", id);
            this.media.addHeader("Add-To-Queue-Millis", String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void seekTo(long v, boolean fromUser) {
        // Listeners are told about the seek even when no player exists yet.
        Iterator<PlaybackStatus.Listener> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            PlaybackStatus.Listener listener = iterator.next();
            listener.onSeek(v, fromUser);
        }

        if (this.player != null) {
            playFlow.onSeek();
            this.player.seekTo(v);
        }

        NTLog.i(LOG, "Action seekTo: " + v);
    }


    @Override
    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    @Override
    public void setPlaybackSpeed(float v, boolean fromUser) {
        // Negative speeds become 1, so -0.5 is stored as 1.0; zero is kept as it is.
        if (v < 0) v = 1;
        boolean changed = playbackSpeed != v;
        playbackSpeed = v;
        if (player instanceof SpeedControl) {
            ((SpeedControl) player).setPlaybackSpeed(v, fromUser);
        }
        // Listeners hear only real changes: setting 1.5 twice notifies once. The player itself
        // gets the value every time.
        if (changed) {
            for (PlaybackStatus.Listener listener : listeners) {
                listener.onSpeedChanged(v, fromUser);
            }
        }
        NTLog.i(LOG, "Action setPlaybackSpeed: " + v + ", fromUser: " + fromUser);
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            player.volume(mute ? 0f : 1f);
        }
        // Unmuting starts progress reporting at once; muting only schedules it to stop 200 ms
        // later.
        updateProgressPolling(!mute);
    }

    @Override
    public void setVideoSurface(Surface surface) {
        if (player != null) {
            player.surface(surface);
        }
        NTLog.i(LOG, "Action setVideoSurface: " + (surface == null ? "null" : surface) + " @" + hashCode());
    }

    @Override
    public int getPlaybackState() {
        return player != null ? player.report().state() : 0;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.report().preparing();
    }

    public void setErrorMessageSupplier(Func0<String> supplier) {
        this.failureMessageSupplier = supplier;
    }

    public void setShowToast(boolean show) {
        this.showToast = show;
    }

    @Override
    public void addListener2(PlaybackStatus.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener2(PlaybackStatus.Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setEncryptionKeyInterceptor(EncryptionKeySupport.KeyInterceptor<PlayerSource> keyInterceptor) {
        this.keyInterceptor = keyInterceptor;
    }

    @Override
    public void setCache(Object cache) {
        this.cache = cache;
        if (this.player instanceof Cacheable) {
            ((Cacheable) this.player).setCache(this.cache);
        }

    }

    @Override
    @Nullable
    public Object getCache() {
        // Falls back to the shared PlaybackCache cache when no cache has been set on this wrapper.
        return cache == null ? PlaybackCache.getInstance().cache : cache;
    }


    protected void handleFailure(NewsPlayerFailure failure) {
        // Both media and failure are dereferenced on this path, so neither may be null when it is
        // reached.
        if (media.isLive()) {
            // A live failure of any type other than 1 is reported to the resolver. Because looping
            // is then set, a later failure of the same source skips this reload with clean set.
            if (failure != null && failure.getType() != 1) {
                PlaybackResolver.getInstance().reportFailure(failure);
                if (!media.isLooping()) { //若非循环播放，循环播放一次
                    media.setLooping(true);
                    loadSourceInternal(media, false, true);
                    return;
                }
            }
            playFlow.onError(failure);
        }

        if (tryFallbackToMediaPlayer(failure)) {
            return;
        }

        // A cached source is reloaded without startAtZero, so lastPosition survives and
        // restoreProgress can resume it; otherwise the error reaches the user and the listeners.
        if (media.isCached()) {
            loadSource(media, false);
        } else {
            String message = failureMessageSupplier == null ? "" : failureMessageSupplier.call();
            if (showToast) {
                ToastUtils.showToast(Core.context(), TextUtils.isEmpty(message) ? "播放失败" : message);
            }
            Iterator<PlaybackStatus.Listener> iterator = listeners.iterator();

            while (iterator.hasNext()) {
                PlaybackStatus.Listener listener = iterator.next();
                listener.onError(failure);
            }

            stopInternal();
        }
        NTLog.e(LOG, failure.getStackTraceMessage());
    }

    private boolean tryFallbackToMediaPlayer(NewsPlayerFailure failure) {
        // Fallback needs an ExoPlayer-based player, a failure of type 2, and a source that has not
        // fallen back already.
        if (player instanceof NewsExoPlayer && failure != null && failure.getType() == 2
                && media != null && fallbackMedia != media) {
            if (media.is(LivePhotoSource.class)) {
                return false;
            }
            fallbackMedia = media;
            NTLog.i(LOG, "decode error, fallback to MediaPlayer @" + hashCode() + ": "
                    + failure.getMessage());
            // The Exo player is discarded and fallenBack is set, so the next onSourceResolved
            // builds a MediaPlayer for the same source.
            player.report().removeListener(reportListener);
            player.release();
            player = null;
            fallenBack = true;
            loadSource(media, false);
            return true;
        }
        return false;
    }

    private void loadSource(PlayerSource source, boolean startAtZero) {
        loadSourceInternal(source, startAtZero, false);
    }

    private void loadSourceInternal(PlayerSource source, boolean startAtZero, boolean clean) {
        // Clearing released lets a prepare issued after release start a fresh load.
        released = false;
        if (startAtZero) {
            lastPosition = 0;
        }
        // A null source still has its lastPosition reset and released cleared before the method
        // returns.
        if (source == null) {
            return;
        }
        TraceInfo.getInstance().reset();
        PlaybackResolver.getInstance().resolve(hashCode(), source, clean, new SourceResolver());
        // Cancels a pending 200 ms stop of progress reporting, so a new load does not switch
        // reporting off straight after starting.
        handler.removeCallbacks(progressTask);
    }

    /**
     * Only players that support encryption keys get an interceptor. It reads media at the moment a
     * key is requested, not when it is attached.
     */
    private void attachPlayerListeners() {
        if (!(player instanceof EncryptionKeySupport)) {
            return;
        }
        ((EncryptionKeySupport) player).setEncryptionKeyInterceptor(new EncryptionKeySupport.KeyInterceptor<Void>() {
            @Override
            public String getKeyForSource(Void v) {
                String key = keyInterceptor != null ? keyInterceptor.getKeyForSource(media) : null;
                if (TextUtils.isEmpty(key)) {
                    // When the instance interceptor is absent or returns an empty key, this falls
                    // back to the static PlayerManager callback, which must already have been set
                    // through setCallback.
                    key = PlayerManager.getCallback().getKeyForSource(media);
                }
                NTLog.i(LOG, "getLocalKey for " + media.getOption().getId() + ", found: " + !TextUtils.isEmpty(key));
                return key;
            }

            @Override
            @Nullable
            public String getKeyForUri(Uri uri, Void v) {
                String key = keyInterceptor != null ? keyInterceptor.getKeyForUri(uri, media) : null;
                if (TextUtils.isEmpty(key)) {
                    key = PlayerManager.getCallback().getKeyForUri(uri, media);
                }
                NTLog.i(LOG, "getRemoteKey for " + media.getOption().getId() + ", found: " + !TextUtils.isEmpty(key));
                return key;
            }
        });
    }

    /**
     * Runs when PlaybackResolver finishes with a URL, and turns that URL into a prepared player.
     */
    private class SourceResolver implements PlaybackResolver.ResolveCallback {
        @Override
        public void onSourceResolved(Uri uri) {
            if (uri == null || TextUtils.isEmpty(uri.toString())) {
                return;
            }
            // A resolve can finish after release; building a player then would leak it, so the
            // result is dropped.
            if (released) {
                NTLog.i(LOG, "source resolved after release, ignore @" + hashCode());
                return;
            }
            // An existing player is reused, as in a live retry or a cached reload; only a missing
            // one is built, together with its listener, key interceptor and cache.
            if (player == null) {
                if (fallenBack) {
                    fallenBack = false;
                    player = MediaPlayerFactory.getInstance().createMediaPlayer(uri);
                    if (player != null) {
                        NTLog.i(LOG, "fallback to MediaPlayer");
                    }
                }
                // If the fallback MediaPlayer could not be created, or no fallback was asked for,
                // the factory's regular player is used.
                if (player == null) {
                    if (isPollingDisabled()) {
                        player = MediaPlayerFactory.getInstance().create(uri, 3);
                    } else {
                        player = MediaPlayerFactory.getInstance().create(uri);
                    }
                }
                player.report().addListener(reportListener);
                attachPlayerListeners();
                if (player instanceof Cacheable) {
                    ((Cacheable) player).setCache(cache);
                }
            }
            notifyPlayerName();
            // A live-photo source on an EventListener2 player is handed over as an event instead
            // of as a URL with headers.
            if (media != null && media.is(LivePhotoSource.class)
                    && player instanceof EventListener2) {
                ((EventListener2) player).onEvent(media.as(LivePhotoSource.class));
            } else {
                player.source(new ParamsSource(uri.toString(), media != null ? media.getHeaders() : null));
            }
            try {
                player.prepare();
            } catch (IllegalStateException e) {
                NTLog.e(LOG, "prepare failed @" + hashCode() + ": " + e.getMessage());
                // A player in the wrong state for prepare goes through the same failure path as a
                // playback error.
                handleFailure(PlaybackUtils.toPlayerFailure(e));
                return;
            }

            // The speed is set again after prepare because the player may be new or reset, and it
            // keeps the stored playbackSpeed.
            if (player instanceof SpeedControl) {
                ((SpeedControl) player).setPlaybackSpeed(playbackSpeed, false);
            }
            NTLog.i(LOG, "Action prepare url: " + uri.toString() + ", with playbackSpeed : " + playbackSpeed);
        }
    }


    private void notifyPlayerName() {
        // Each new load clears prepared here, so the next onPrepared restores progress again.
        prepared = false;
        String name = playerName(player);
        for (PlaybackStatus.Listener listener : listeners) {
            listener.onMessage(name);
        }
    }

    private void notifyProgress(long position) {
        for (PlaybackStatus.Listener listener : listeners) {
            // Duration is read from the player again for each listener.
            listener.onProgress(position, getDuration());
        }
    }

    /**
     * Enabling cancels any pending stop and activates the reporter. Disabling does not stop it at
     * once: the stop runs 200 ms later unless it is enabled again in the meantime.
     */
    protected void updateProgressPolling(boolean enable) {
        if (enable) {
            handler.removeCallbacks(progressTask);
            reporter.activate();
        } else {
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, 200);
        }
    }

    private boolean isPollingDisabled() {
        return false;
    }

    private boolean restoreProgress() {
        SourceStateCache.Data cache = SourceStateCache.getInstance().get(media);
        long mediaPosition = cache == null ? 0 : cache.getProgress();
        boolean mediaPlayWhenReady = cache == null || cache.isPlayWhenReady();
        // The saved position is used only if it lies strictly between zero and the duration;
        // otherwise the stale entry is deleted.
        if (mediaPosition > 0 && mediaPosition < getDuration()) {
            // The seek goes 500 ms before the saved point, never below zero: a saved 1200 seeks to
            // 700, and a saved 300 seeks to 0.
            seekTo(Math.max(0, mediaPosition - 500), false);
        } else {
            SourceStateCache.getInstance().remove(media);
        }
        // With no cache entry the cached flag counts as true, so the result is just the wrapper's
        // playWhenReady.
        return mediaPlayWhenReady && playWhenReady;
    }

    private void saveProgress() {
        // Falls back to lastPosition when the player reports 0 or no longer exists.
        long value = getCurrentPosition() > 0 ? getCurrentPosition() : lastPosition;

        boolean vice = media != null && media.isMuted();
        // Nothing is saved for muted sources or at position 0. After a save lastPosition is
        // cleared, so the same value is not saved twice.
        if (value > 0 && media != null && !vice) {
            SourceStateCache.Data state = new SourceStateCache.Data();
            state.setDuration(Math.max(0, getDuration()));
            state.setPlayWhenReady(getPlayWhenReady());
            state.setProgress(value);
            state.setMute(isMute());
            state.setPersistence(media.getOption().isPersistence());
            SourceStateCache.getInstance().put(media, state);
            lastPosition = 0;
        }
    }

    private void handleStateChange(int state) {
        // On state 4 the position is set to the full duration and the cached progress is deleted,
        // so the next play of this source does not resume.
        if (state == 4) {
            this.lastPosition = this.getDuration();
            SourceStateCache.getInstance().remove(this.media);
            this.updateProgressPolling(false);
        }

    }

    /**
     * Classes are checked in the order shown; a player matching none of them is named by an empty
     * string.
     */
    private String playerName(Player player) {
        if (player instanceof NewsExoPlayer) {
            return exoName;
        } else if (player instanceof LivePlayer) {
            return neName;
        } else if (player instanceof ProtoPlayer) {
            return mediaName;
        }
        return "";
    }

    /**
     * Receives events from the underlying player's report and from PlayerReporter, and forwards
     * them to the PlaybackStatus listeners.
     */
    private class PlayerListener implements Player.Report.Listener, PlayerReporter.ReporterListener {
        @Override
        public void onStarted() {
            Iterator<PlaybackStatus.Listener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                PlaybackStatus.Listener listener = iterator.next();
                listener.onStarted();
            }
        }

        @Override
        public void onReady() {
            Iterator<PlaybackStatus.Listener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                PlaybackStatus.Listener listener = iterator.next();
                listener.onReady();
            }
        }

        @Override
        public void onPrepared() {
            if (player != null) {
                NTLog.i(LOG, "onPrepared with position: " + player.report().position());
            }
            // Preparing may finish after release was called; release is run again here and the
            // event is swallowed.
            if (released) {
                release();
                return;
            }
            if (prepared) {
                return;
            }
            prepared = true;
            // Applies the stored mute state to the new player's volume before playback starts.
            setMute(isMute());
            // Seeks to the saved progress and starts or holds playback according to both the
            // cached and the current flags.
            setPlayWhenReady(restoreProgress());
            PlaybackState info = playFlow.getPlayFlow();
            Iterator<PlaybackStatus.Listener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                PlaybackStatus.Listener listener = iterator.next();
                listener.onPlayFlowChanged(info);
            }
        }

        @Override
        public void onProgressUpdate(long position) {
            if (player == null) {
                return;
            }
            // Sources whose option asks to ignore progress neither update lastPosition nor notify
            // listeners.
            if (ObjectDefaults.orDefault(media).getOption().ignoreProgress()) {
                return;
            }
            lastPosition = position;
            notifyProgress(position);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int verticalDegree, float pixelWidthHeightRatio) {
            for (PlaybackStatus.Listener listener : listeners) {
                listener.onVideoSizeChanged(width, height, verticalDegree, pixelWidthHeightRatio);
            }
        }

        @Override
        public void onStateChanged(int state) {
            // Progress reporting starts on state 3 when the player is not flagged by isPlaying, is
            // not muted and may play.
            if (state == 3 && !BasePlayer.this.isPlaying() && !BasePlayer.this.isMute() && BasePlayer.this.getPlayWhenReady()) {
                BasePlayer.this.updateProgressPolling(true);
            }

            // handleStateChange runs only when the new state differs from the stored playbackState
            // field, but listeners hear every state.
            if (state != BasePlayer.this.playbackState) {
                BasePlayer.this.handleStateChange(state);
            }
            Iterator<PlaybackStatus.Listener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                PlaybackStatus.Listener listener = iterator.next();
                listener.onStateChanged2(state);
            }
        }

        @Override
        public void onError(Exception e) {
            // Player exceptions are converted into a NewsPlayerFailure so that they share the
            // handleFailure path.
            NewsPlayerFailure error = PlaybackUtils.toPlayerFailure(e);
            handleFailure(error);
        }
    }
}
