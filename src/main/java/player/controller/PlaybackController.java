/*
 * Links a video player widget to a PlayerCallback: it decides whether a keyed source may auto-play
 * and, when it may, caches the current player under that key through the callback. The autoPlayed
 * flag holds the last playVideo decision until onResume clears it. The controller also returns
 * itself as its own PlayerControl and VideoHost.
 */
package player.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.net.NetworkUtils;
import app.player.source.PlayerSource;
import app.util2.ObjectDefaults;
import app.video.model.VideoPlayer;
import player.components.VideoSurface;
import player.playback.PlaybackApi;
import player.playback.PlayerControl;
import player.playback.VideoHost;
import player.playback.PlaybackApi.PlayerCallback;

public class PlaybackController implements PlaybackApi, PlayerControl, VideoHost {

    @NonNull
    private VideoPlayer playerHost;
    @NonNull
    private PlayerCallback playerCallback;

    private boolean autoPlayed;

    public PlaybackController(@NonNull VideoPlayer playerWidget, @NonNull PlayerCallback playerCallback) {
        this.playerHost = playerWidget;
        this.playerCallback = playerCallback;
    }

    /**
     * Auto-play needs Wi-Fi, a key equal to the callback's player key and an active playback
     * state; the checks run in that order and stop at the first one that fails.
     */
    private boolean canAutoPlay(String key) {
        if (!NetworkUtils.isWifiConnected()) {
            return false;
        }
        if (!isSameSource(key)) {
            return false;
        }
        if (!isPlaybackActive()) {
            return false;
        }
        return true;
    }

    // Playback states 2 and 3 count as active
    private boolean isPlaybackActive() {
        int state = playerHost.getPlayer().getPlaybackState();
        return state == 2 || state == 3;
    }

    private boolean isSameSource(String key) {
        return TextUtils.equals(playerCallback.getPlayerKey(), key);
    }

    @Override
    public boolean playVideo(String key) {
        if (playerHost.getPlayer() == null) {
            return false;
        }
        // The surface is released before the decision, and the method returns true whenever a
        // player exists, whether or not it was cached.
        playerHost.getPlayer().getComponent(VideoSurface.class).releaseSurface();
        autoPlayed = isPlayable(key);
        if (autoPlayed) {
            playerCallback.cachePlayer(key, playerCallback.getCurrentPlayer());
        }
        return true;
    }

    @Override
    public void stopPlayer() {
        playerCallback.releaseHost();
    }

    @Override
    public boolean canPlay(PlayerSource source) {
        // Unlike isPlayable, this needs neither Wi-Fi nor a key match, but it requires the
        // source's auto-play option and a cached player under the source's option key.
        return source.getOption().isAutoPlay()
                && isPlaybackActive()
                && !playerHost.getPlayer().isInterrupted()
                && playerCallback.hasCachedPlayer(ObjectDefaults.orDefault(source).getOption().getKey());
    }

    @Override
    public PlayerControl getPlayerControl() {
        return this;
    }

    @Override
    public VideoHost getVideoHost() {
        return this;
    }

    @Override
    public void startPlayerView(PlayerSource source, boolean autoPlay) {
        playerCallback.startPlaying(source, autoPlay);
    }

    @Override
    public boolean isPlayable(String key) {
        return canAutoPlay(key) && !playerHost.getPlayer().isInterrupted();
    }

    @Override
    public void removePlayer(String key) {
        playerCallback.removeCachedPlayer(key);
    }

    @Override
    public boolean isAutoPlayed() {
        return autoPlayed;
    }

    /**
     * isAutoPlayed reports false from here until the next playVideo.
     */
    @Override
    public void onResume() {
        autoPlayed = false;
    }
}
