/*
 * Drives two players as one. The primary serves the state queries and receives the video surface;
 * a muted secondary has its position and play state kept in step with it. setSource picks up a
 * second source when the given source is a SourceProvider. Seek, speed, play-when-ready, stop and
 * release are mirrored to the secondary only while hasSecondary is set. Listeners on both players
 * set two flags, playRequested and secondaryReady, and call syncSubPlayer, which seeks the
 * secondary when it drifts and sets its play-when-ready. Clearing the secondary takes effect at
 * the next prepare, not at setSource.
 */
package app.player;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.player.Source;
import com.netease.community.modules.bzplayer.BasePlayer;
import com.netease.community.modules.bzplayer.elements.SourceStateCache;
import com.netease.community.modules.bzplayer.failure.NewsPlayerFailure;
import com.netease.newsreader.common.base.log.NTTagCategory;

import gesture.DurationProvider;
import log.LogTag;
import app.playback.PlaybackState;
import player.core.EncryptionKeySupport;
import player.core.PlaybackStatus;
import player.core.Player2;
import player.core.SubPlayerHolder;
import video.player.DefaultPlayerListener;
import app.player.source.PlayerSource;
import app.player.source.SourceProvider;

public class DualPlayer implements Player2, SubPlayerHolder {

    public static final LogTag logTag = LogTag.create(NTTagCategory.PLAYER_EVENT, "SubInstancePlayer");

    private final Player2 primary;
    private final Player2 secondary;

    /**
     * A null primary is replaced by a new BasePlayer, so primary is never null afterwards. The
     * internal listeners are attached here, directly on the inner players, so they keep working
     * whatever callers add through addListener2.
     */
    public DualPlayer(Context mContext, Player2 primarySurrogate) {
        if (primarySurrogate == null) {
            primarySurrogate = new BasePlayer(mContext);
        }
        this.primary = primarySurrogate;
        // The secondary turns off progress polling entirely. On failure it re-prepares if its
        // media reports being cached and stops itself otherwise; the error is logged in both
        // cases.
        this.secondary = new BasePlayer(mContext) {
            @Override
            protected void updateProgressPolling(boolean play) {
            }

            @Override
            protected void handleFailure(NewsPlayerFailure e) {
                if (getMedia().isCached()) {
                    prepare();

                } else {
                    stopInternal();
                }

                NTLog.e(logTag, "secondaryPlayer get error" + e.getStackTraceMessage());
            }
        };
        // Muted once here. setMute on this wrapper only reaches the primary, so the secondary
        // stays muted.
        this.secondary.setMute(true);
        primarySurrogate.addListener2(new PrimaryListener());
        secondary.addListener2(new SecondaryListener());
    }

    /**
     * True while the secondary has a source to follow; it gates every call mirrored to the
     * secondary.
     */
    private boolean hasSecondary;
    /**
     * Deferred value for hasSecondary. It becomes FALSE when a source without a second stream is
     * set, and prepare applies it and then clears it. Null means no change is pending.
     */
    private Boolean pendingSecondary;

    /**
     * Set when the primary reports a play-flow change and cleared on any primary message. It
     * decides whether the secondary plays and which position syncSubPlayer targets.
     */
    private boolean playRequested = false;
    private boolean secondaryReady = false;
    /**
     * Here getDuration returns the progress saved in SourceStateCache for the source, or 0 when
     * nothing is cached.
     */
    private final DurationProvider progressProvider = new DurationProvider() {
        @Override
        public long getDuration(Source source) {
            SourceStateCache.Data cached = SourceStateCache.getInstance().get(source);
            if (cached == null) {
                return 0;
            }
            return cached.getProgress();
        }
    };

    private class PrimaryListener extends DefaultPlayerListener {

        @Override
        public void onStateChanged2(int state) {
            super.onStateChanged2(state);
            // Stops the secondary when the primary reports state 4 or 1.
            if (state == 4 || state == 1) {
                if (hasSecondary) {
                    secondary.stop();
                }
            }
        }

        @Override
        public void onPlayFlowChanged(PlaybackState playFlow) {
            super.onPlayFlowChanged(playFlow);
            playRequested = true;
            syncSubPlayer();
        }

        @Override
        public void onError(Exception mediaError) {
            if (hasSecondary) {
                NTLog.i(logTag, "stop subPlayer because primary player error");
                secondary.stop();
            }
        }

        @Override
        public void onMessage(String message) {
            super.onMessage(message);
            // Clears the flag without syncing, so the secondary's play-when-ready stays as it was
            // until the next syncSubPlayer call.
            playRequested = false;
        }
    }

    private class SecondaryListener extends DefaultPlayerListener {
        @Override
        public void onPlayFlowChanged(PlaybackState playFlow) {
            super.onPlayFlowChanged(playFlow);
            // Either player's flow change triggers a sync, so whichever event arrives second finds
            // both flags set.
            secondaryReady = true;
            syncSubPlayer();
        }

        @Override
        public void onMessage(String message) {
            super.onMessage(message);
            secondaryReady = false;
        }
    }


    /**
     * Aligns the sub player's position and play state with the primary player.
     */
    private void syncSubPlayer() {
        if (!hasSecondary) {
            return;
        }
        if (secondaryReady) {
            long time;
            // While play is requested, the target is the primary's live position. Otherwise it is
            // the cached progress of the primary's media, or 0 if nothing is cached.
            if (playRequested) {
                time = primary.getCurrentPosition();
            } else {
                time = progressProvider.getDuration(getMedia());
            }
            // A target past the secondary's end stops the secondary and skips setPlayWhenReady.
            // This check applies only while play is requested.
            if (time > secondary.getDuration() && playRequested) {
                secondary.stop();
                return;
            }
            // Seeks only when the drift exceeds 200. With the primary at 10500 and the secondary
            // at 10250, the gap of 250 triggers a seek to 10500. With the secondary at 10400, the
            // gap of 100 is left alone.
            if (Math.abs(time - secondary.getCurrentPosition()) > 200) {
                NTLog.i(logTag, "seek subPlayer to " + time + " when prepared");
                secondary.seekTo(time, false);
            }
        }
        // Reached when the secondary is ready and in range, or when it is not ready yet. This
        // stores the play intent even before the secondary can seek.
        secondary.setPlayWhenReady(playRequested);
    }

    @Override
    public void setSource(PlayerSource source) {
        // The primary always gets the source. A non-null second source enables the secondary at
        // once and drops any pending change. Otherwise the secondary's source is cleared, and
        // hasSecondary keeps its old value until prepare applies the pending FALSE, so calls made
        // in between may still reach the secondary.
        primary.setSource(source);
        if (source instanceof SourceProvider) {
            PlayerSource second = ((SourceProvider) source).getSource();
            if (second != null) {
                NTLog.i(logTag, "hasValidSecondaryMedia " + second);
                hasSecondary = true;
                pendingSecondary = null;
                secondary.setSource(second);
                return;
            }
        }
        pendingSecondary = Boolean.FALSE;
        secondary.setSource(null);
    }

    @Override
    public void addListener2(PlaybackStatus.Listener listener) {
        // Outside listeners receive only the primary's events.
        primary.addListener2(listener);
    }

    @Override
    public void removeListener2(PlaybackStatus.Listener listener) {
        primary.removeListener2(listener);
    }

    @Override
    public long getBufferedPosition() {
        return primary.getBufferedPosition();
    }

    @Nullable
    @Override
    public Object getCache() {
        return primary.getCache();
    }

    @Override
    public long getCurrentPosition() {
        return primary.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return primary.getDuration();
    }

    @Override
    public PlayerSource getMedia() {
        return primary.getMedia();
    }

    @Override
    public PlaybackState getPlayFlow() {
        return primary.getPlayFlow();
    }

    @Override
    public boolean getPlayWhenReady() {
        return primary.getPlayWhenReady();
    }

    @Override
    public boolean isPlaying() {
        return primary.isPlaying();
    }

    @Override
    public float getPlaybackSpeed() {
        return primary.getPlaybackSpeed();
    }

    @Override
    public int getPlaybackState() {
        return primary.getPlaybackState();
    }

    @NonNull
    @Override
    public Player2 getSubPlayer() {
        return secondary;
    }

    @Override
    public void setPlaybackSpeed(float speed, boolean updateAudioProcessors) {
        primary.setPlaybackSpeed(speed, updateAudioProcessors);
        if (hasSecondary) {
            secondary.setPlaybackSpeed(speed, updateAudioProcessors);
        }
    }

    @Override
    public boolean isMute() {
        return primary.isMute();
    }

    @Override
    public void seekTo(long position, boolean smooth) {
        primary.seekTo(position, smooth);
        if (hasSecondary) {
            secondary.seekTo(position, smooth);
        }
    }

    @Override
    public void prepare() {
        // Applies any pending secondary change before deciding what to do with the secondary.
        // Example: setSource with a plain source followed by prepare sets hasSecondary to false
        // here. The secondary is then stopped and released, and later stop and release calls skip
        // it.
        primary.prepare();
        if (pendingSecondary != null) {
            hasSecondary = pendingSecondary;
            pendingSecondary = null;
        }
        if (hasSecondary) {
            NTLog.i(logTag, "subPlayer prepare");
            secondary.prepare();

        } else {
            secondary.stop();
            secondary.release();
        }

    }

    @Override
    public void release() {
        primary.release();
        if (hasSecondary) {
            // The secondary is released here only while hasSecondary is set; prepare releases it
            // in the other case.
            secondary.release();
        }
    }

    @Override
    public void setCache(Object cacheManager) {
        primary.setCache(cacheManager);
    }

    @Override
    public void setEncryptionKeyInterceptor(EncryptionKeySupport.KeyInterceptor<PlayerSource> keyInterceptor) {
        primary.setEncryptionKeyInterceptor(keyInterceptor);
    }

    @Override
    public void setMute(boolean mute) {
        primary.setMute(mute);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        primary.setPlayWhenReady(playWhenReady);
        if (hasSecondary) {
            secondary.setPlayWhenReady(playWhenReady);
        }
    }

    @Override
    public void setVideoSurface(Surface surface) {
        // Video output goes to the primary only.
        primary.setVideoSurface(surface);
    }

    @Override
    public void stop() {
        primary.stop();
        if (hasSecondary) {
            secondary.stop();
        }
    }
}
