/*
 * Wraps an ExoPlayer SimpleExoPlayer behind the Player, Report, speed, cache and encryption-key
 * interfaces. Callers set a Source with source(), then call prepare(). prepare() builds the
 * ExoPlayer lazily and turns the Source into an HLS, progressive or live-photo media source;
 * play() then starts playback. Media is read through an OkHttp data source wrapped in a disk cache
 * and an intercepting factory that can carry a key interceptor. The inner PlayerEventListener
 * takes ExoPlayer state, error and size callbacks plus SyncClock ticks and passes them to the
 * shared Report.Listener set. The preparing flag marks the window from prepare() to the first
 * READY state.
 */
package app.livephoto2;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.Source;
import com.netease.cm.core.module.player.internal.SyncClock;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.livephoto.data.LivePhotoInfo;

import app.network.HttpConfig2;
import player.core.Cacheable;
import player.core.EncryptionKeySupport;
import player.core.EventListener2;
import player.core.SpeedControl;
import video.source.LivePhotoSource;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * ExoPlayer的包装类
 */
public class NewsExoPlayer implements Player, Cacheable, SpeedControl, EncryptionKeySupport<Void>, EventListener2 {
    private static final String TAG = "ExoPlayer";

    /**
     * Supplies the HTTP client, user agent, timeouts and buffer sizes read by createLoadControl
     * and initDataSourceFactory.
     */
    protected final HttpConfig2 config;

    private Source source;

    private Handler handler;

    /**
     * Started on the first READY after prepare and on a seek from ENDED; stopped by stop, release,
     * end of media and errors. Each tick calls onSync, which reports the current position.
     */
    protected SyncClock progressTracker;

    /**
     * A copy-on-write set lets listeners be added or removed from inside a callback while the
     * loops keep iterating a snapshot; adding the same listener twice keeps one entry.
     */
    protected CopyOnWriteArraySet<Report.Listener> listeners;
    private Report report;

    /**
     * 播放缓存
     */
    protected Cache cache;

    /**
     * Null until the first prepare() and again after release(); most methods do nothing while it
     * is null.
     */
    protected SimpleExoPlayer player;
    /**
     * Set by prepare and cleared on the first READY, ENDED, error, stop or release. It makes
     * onPrepared fire once per prepare.
     */
    protected boolean preparing;
    protected PlayerEventListener eventListener;

    private boolean playing;
    /**
     * Built lazily by createMediaSource2 or rebuilt by setCache; media sources capture the
     * instance current when they are created.
     */
    private InterceptingDataSourceFactory sourceFactory;
    /**
     * Kept so that a factory rebuilt later still receives the interceptor.
     */
    private KeyInterceptor<Void> encryptionKeyInterceptor;

    public NewsExoPlayer(HttpConfig2 config) {
        this.config = config;

        this.handler = new Handler();
        this.listeners = new CopyOnWriteArraySet<>();
        this.eventListener = new PlayerEventListener();

        this.report = new ReportImpl();
        // Created after eventListener because the clock calls back into it.
        this.progressTracker = new SyncClock(eventListener);
    }


    @Override
    public Report report() {
        return report;
    }

    @Override
    public void setPlaybackSpeed(float speed, boolean b) {
        // Only an upper clamp is applied: 3.0 becomes 2.75, while 0.5 passes unchanged.
        if (speed > 2.75f) {
            speed = 2.75f;
        }

        if (player != null) {
            // Keeps the current pitch so only the speed changes. Without a player the requested
            // speed is not stored.
            float pitch = 1.0f;
            if (player.getPlaybackParameters() != null) {
                pitch = player.getPlaybackParameters().pitch;
            }
            player.setPlaybackParameters(new PlaybackParameters(speed, pitch));
            NTLog.i(TAG, "setPlaybackSpeed: " + speed + ", fromUser: " + b);
        }
    }

    @Override
    public float getPlaybackSpeed() {
        // Reports normal speed when no player exists.
        return player != null ? player.getPlaybackParameters().speed : 1.0f;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public Player play(boolean autoPlay) {
        // Needs both a player and a source, so calling this before prepare() has no effect and
        // autoPlay is not remembered.
        if (this.player != null && this.source != null) {
            this.player.setPlayWhenReady(autoPlay);
        }
        return this;
    }

    @Override
    public Player prepare() {
        // After release() the field is null, so the next prepare builds a fresh player.
        if (this.player == null) {
            initPlayer();
        }

        // Set before resolution, so it is true even when no media source could be built and
        // nothing is loading.
        this.preparing = true;
        MediaSource source = resolveMediaSource();
        if (source != null) {
            // Replaces any previous item. ExoPlayer then moves through BUFFERING to READY, which
            // onPlayerStateChanged watches.
            player.setMediaSource(source);
            player.prepare();
        }
        return this;
    }


    @Override
    public void release() {
        progressTracker.stop();
        if (player != null) {
            // Detaching the listener before release keeps late ExoPlayer callbacks from reaching
            // the listener set.
            this.player.removeListener(eventListener);
            this.player.release();
            // The source and the Report listeners survive release, so prepare() can reuse them.
            this.player = null;
        }
        preparing = false;
    }

    @Override
    public Player seekTo(long position) {
        if (player != null && source != null) {
            // The progress clock was stopped when playback ended, so seeking from ENDED restarts
            // it to resume position updates.
            if (player.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_ENDED) {
                this.progressTracker.start();
            }

            player.seekTo(position);
        }
        return this;
    }

    @Override
    public Object getCache() {
        return cache;
    }

    @Override
    public void setCache(Object cache) {
        // A non-Cache value, including null, clears the custom cache, so initDataSourceFactory
        // falls back to PlaybackCache's shared cache.
        if (cache instanceof Cache) {
            this.cache = (Cache) cache;
        } else {
            this.cache = null;
        }

        // Rebuilt at once, but only media sources built at the next prepare use the new factory.
        this.initDataSourceFactory();
    }

    @Override
    public void setEncryptionKeyInterceptor(KeyInterceptor<Void> interceptor) {
        this.encryptionKeyInterceptor = interceptor;
        // If the factory is not built yet, the interceptor is applied when initDataSourceFactory
        // creates it.
        if (this.sourceFactory != null) {
            this.sourceFactory.setEncryptionKeyInterceptor(interceptor);
        }
    }


    @Override
    public Player source(Source source) {
        // Only stored; nothing loads until prepare().
        this.source = source;
        return this;
    }


    @Override
    public void stop() {
        // Unlike release, the ExoPlayer instance is kept, so prepare can run again without
        // rebuilding it.
        progressTracker.stop();
        if (player != null) {
            this.player.stop();
        }
        this.preparing = false;
    }

    @Override
    public Player surface(Surface surface) {
        if (player != null) {
            this.player.setVideoSurface(surface);
        }
        return this;
    }

    @Override
    public Player volume(float volume) {
        if (player != null) {
            this.player.setVolume(volume);
        }
        return this;
    }


    private MediaSource resolveMediaSource() {
        if (source == null) {
            return null;
        }

        // Live-photo sources are handled apart; any other source's value() is parsed as a URI.
        if (source.is(LivePhotoSource.class)) {
            return buildSource(source.as(LivePhotoSource.class));
        }

        return createMediaSource2(Uri.parse(source.value()));
    }

    private MediaSource buildSource(LivePhotoSource livePhotoSource) {
        // Network photos and split live photos are plain video files at their URI. Only an unsplit
        // local live photo goes through the builder that reads the embedded video range.
        if (livePhotoSource.isNetPhoto()) {
            return createMediaSource2(livePhotoSource.getUri());
        }
        // 非拆分的LivePhoto使用预览通道
        LivePhotoInfo photo = livePhotoSource.getLivePhotoInfo();
        boolean splitVideo = photo.isSplit();
        if (splitVideo) {
            return createMediaSource2(livePhotoSource.getUri());
        } else {
            return buildLivePhotoSource(livePhotoSource, photo);
        }
    }

    private MediaSource buildLivePhotoSource(LivePhotoSource livePhotoSource, LivePhotoInfo photo) {
        // A negative offset becomes 0 and a length of 0 or less becomes C.LENGTH_UNSET. For
        // example, offset −1 with length 0 reads from byte 0 to the end.
        return new LivePhotoSourceBuilder().createMediaSource3(Core.context(), livePhotoSource.getUri(), Math.max(0L, photo.getVideoOffset()), photo.getVideoLength() > 0L ? photo.getVideoLength() : C.LENGTH_UNSET, livePhotoSource.isUriFromInfo());
    }

    private MediaSource createMediaSource2(Uri uri) {
        // A null or empty URI yields null, and prepare then skips setMediaSource.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            String file = uri.getLastPathSegment();
            boolean validate = DataUtils.valid(file);
            if (!validate) {
                return null;
            }
            if (sourceFactory == null) {
                initDataSourceFactory();
            }
            // The type is inferred from the last path segment's extension. For example, "a.m3u8"
            // gives HLS and "a.mp4" gives TYPE_OTHER, while DASH or SmoothStreaming extensions
            // fall to the default and yield null.
            int type = Util.inferContentType(file);
            switch (type) {
                case C.TYPE_HLS:
                    return new HlsMediaSource.Factory(sourceFactory).createMediaSource(MediaItem.fromUri(uri));
                case C.TYPE_OTHER:
                    // The full URI string, query included, is used as the cache key, so the same
                    // file under different query strings is cached separately.
                    return new ProgressiveMediaSource.Factory(sourceFactory).createMediaSource(new MediaItem.Builder().setUri(uri).setCustomCacheKey(uri.toString()).build());
                default:
                    return null;
            }
        } else {
            return null;
        }
    }

    private LoadControl createLoadControl() {
        // The allocator hands out 65536-byte segments and trims on reset. The config timeouts are
        // narrowed from long to int.
        return new BufferLoadControl(
                new DefaultAllocator(true, 65536),
                config.getPoolSize(),
                config.getBufferSize(),
                (int) config.getReadTimeout(),
                (int) config.getConnectTimeout(),
                C.LENGTH_UNSET,
                true
        );
    }

    private void initDataSourceFactory() {
        // 网络
        DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(Core.context());
        // Falls back to "NewsPlayer" when the config has no user agent.
        String ua = (config.getUserAgent() == null) ? "NewsPlayer" : config.getUserAgent();
        // The bandwidth meter listens to transfers so network reads update its estimate.
        OkHttpDataSource.Factory httpDataSourceFactory = new OkHttpDataSource.Factory(config.getClient()).setUserAgent(ua).setTransferListener(bandwidthMeter);

        // 缓存
        Cache cache = (this.cache == null) ? PlaybackCache.getInstance().cache : this.cache;
        // Reads fall back to upstream after a cache error; 20971520 caps each cache file at
        // 20 MiB (20 × 1024 × 1024).
        CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(httpDataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR).setCacheWriteDataSinkFactory(new CacheDataSink.Factory().setCache(cache).setFragmentSize(20971520L));

        // 数据源
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(Core.context(), bandwidthMeter, cacheDataSourceFactory);
        // Wrapping lets the key interceptor be set before or after the factory exists.
        this.sourceFactory = new InterceptingDataSourceFactory(dataSourceFactory);
        if (encryptionKeyInterceptor != null) {
            this.sourceFactory.setEncryptionKeyInterceptor(encryptionKeyInterceptor);
        }
    }

    private void initPlayer() {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(Core.context());
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(Core.context(), new DefaultRenderersFactory(Core.context()))
                .setTrackSelector(trackSelector).setLoadControl(createLoadControl()).build();
        this.player = player;
        // All ExoPlayer callbacks go through this one listener, which release() later removes.
        this.player.addListener(eventListener);
    }

    private boolean isPlaybackActive() {
        if (player == null) {
            return false;
        }

        int state = player.getPlaybackState();
        // Only BUFFERING and READY count as active, so no progress is sent while idle or after the
        // media ended.
        return state == com.google.android.exoplayer2.Player.STATE_BUFFERING
                || state == com.google.android.exoplayer2.Player.STATE_READY;
    }

    // ExoPlayer的播放状态转换为Player的状态
    private int toPlayerState(int state) {
        // IDLE maps to 1, BUFFERING to 2, READY to 3 and ENDED to 4; unknown states also map to 1.
        // Report.state() returns 0 when there is no player.
        if (state == com.google.android.exoplayer2.Player.STATE_IDLE) {
            return 1;
        } else if (state == com.google.android.exoplayer2.Player.STATE_BUFFERING) {
            return 2;
        } else if (state == com.google.android.exoplayer2.Player.STATE_READY) {
            return 3;
        } else if (state == com.google.android.exoplayer2.Player.STATE_ENDED) {
            return 4;
        } else {
            return 1;
        }
    }

    @Override
    public void onEvent(LivePhotoSource livePhotoSource) {
        // Only swaps the source; the new one plays after the next prepare().
        source(livePhotoSource);
    }

    private class PlayerEventListener implements com.google.android.exoplayer2.Player.Listener, SyncClock.Callback {
        @Override
        public void onSync() {
            if (!isPlaybackActive()) {
                return;
            }

            // Each active tick sends the same current position to every listener.
            for (Report.Listener listener : listeners) {
                listener.onProgressUpdate(player.getCurrentPosition());
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == com.google.android.exoplayer2.Player.STATE_READY) {
                // Only the first READY after prepare fires onPrepared and starts the clock. For
                // example, prepare → BUFFERING → READY fires onPrepared, but a later BUFFERING →
                // READY only sends a state change.
                if (preparing) {
                    preparing = false;
                    progressTracker.start();

                    for (Report.Listener listener : listeners) {
                        listener.onPrepared();
                    }
                }
            } else if (playbackState == com.google.android.exoplayer2.Player.STATE_ENDED) {
                preparing = false;
                progressTracker.stop();
            }

            // Every state change is forwarded, including the READY that just triggered onPrepared,
            // after onPrepared has run.
            for (Report.Listener listener : listeners) {
                listener.onStateChanged(toPlayerState(playbackState));
            }
        }


        @Override
        public void onPlayerError(PlaybackException error) {
            // Errors end preparation and stop progress ticks, but the player is kept until stop or
            // release.
            preparing = false;
            progressTracker.stop();

            for (Report.Listener listener : listeners) {
                listener.onError(error);
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            for (Report.Listener listener : listeners) {
                listener.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
            }
        }

    }

    private class ReportImpl implements Report {

        @Override
        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public boolean allowPlay() {
            // Reflects playWhenReady, not whether frames are actually advancing.
            return player != null && player.getPlayWhenReady();
        }

        @Override
        public long buffer() {
            return (player == null) ? 0 : player.getBufferedPosition();
        }

        @Override
        public long duration() {
            // ExoPlayer returns C.TIME_UNSET while the duration is unknown.
            return (player == null) ? 0 : player.getDuration();
        }

        @Override
        public long position() {
            return (player == null) ? 0 : player.getCurrentPosition();
        }

        @Override
        public boolean preparing() {
            return preparing;
        }

        @Override
        public void removeListener(Listener listener) {
            listeners.remove(listener);
        }

        @Override
        public Source source() {
            return NewsExoPlayer.this.source;
        }

        @Override
        public int state() {
            // Returns 0 without a player, a value toPlayerState never produces.
            return player == null ? 0 : toPlayerState(player.getPlaybackState());
        }
    }
}
