/*
 * Read-only queries about a player's current playback: flags, speed, a numeric state, the playback
 * state and source, and position, buffer and duration values.
 */
package player.core;

import app.playback.PlaybackState;

import app.player.source.PlayerSource;

/**
 * 播放的状态的状态和数据
 */
public interface PlaybackReport {

    boolean isMuted();

    boolean isPlaying();

    boolean isReady();

    boolean allowPlay();

    float getSpeed();

    int state();

    boolean preparing();

    PlaybackState getPlayFlow2();

    PlayerSource source();

    long position();

    long buffer();

    long duration();



}
