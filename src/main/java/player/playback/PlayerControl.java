package player.playback;

import app.player.source.PlayerSource;

/**
 * Starting a source in the player view and managing the players kept under keys.
 */
public interface PlayerControl {
    void startPlayerView(PlayerSource source, boolean autoPlay);

    boolean isPlayable(String key);

    void removePlayer(String key);
}
