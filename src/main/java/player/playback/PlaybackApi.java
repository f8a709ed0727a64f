package player.playback;

import app.player.source.PlayerSource;
import player.core.Player2;

/**
 * Playback decisions for one player host: whether a source may auto-play, handing a player over
 * under a key, and stopping. The host side is reached through {@link PlayerCallback}.
 */
public interface PlaybackApi {

    /**
     * Returns false when there is no player; whether auto-play happened is told by
     * {@link VideoHost#isAutoPlayed()}.
     */
    boolean playVideo(String key);

    void stopPlayer();

    boolean canPlay(PlayerSource source);

    PlayerControl getPlayerControl();

    VideoHost getVideoHost();

    /**
     * The page resumed; auto-play bookkeeping starts over.
     */
    void onResume();

    /**
     * The host that owns the players: its key, its current player and the players it keeps
     * under keys.
     */
    interface PlayerCallback {
        String getPlayerKey();

        Player2 getCurrentPlayer();

        void cachePlayer(String key, Player2 player);

        void removeCachedPlayer(String key);

        boolean hasCachedPlayer(String key);

        void startPlaying(PlayerSource source, boolean autoPlay);

        void releaseHost();
    }
}
