package com.netease.cm.core.module.player;

import android.view.Surface;

/**
 * A media player. States reported through {@link Report}: 1 idle (stopped, released or failed),
 * 2 buffering, 3 ready, 4 ended.
 */
public interface Player {

    Report report();

    Player source(Source source);

    Player surface(Surface surface);

    Player volume(float volume);

    Player prepare();

    Player seekTo(long position);

    /**
     * Plays when allowed, pauses otherwise; before the player is ready it is remembered.
     */
    Player play(boolean allowed);

    void stop();

    void release();

    /**
     * The player's state, and the listeners that hear of its changes.
     */
    interface Report {

        void addListener(Listener listener);

        void removeListener(Listener listener);

        Source source();

        boolean allowPlay();

        int state();

        boolean preparing();

        long buffer();

        long duration();

        long position();

        interface Listener {

            void onPrepared();

            void onStateChanged(int state);

            void onProgressUpdate(long position);

            void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

            void onError(Exception e);
        }
    }
}
