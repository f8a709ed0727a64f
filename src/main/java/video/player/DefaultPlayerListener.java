/*
 * Base listener that gives every player event an empty handler. DefaultVideoCallbacks extends it
 * to add empty handlers for the player's UI components.
 */
package video.player;

import player.core.PlaybackStatus;

import app.playback.PlaybackState;

/**
 * No-op implementation of every PlaybackStatus.Listener callback, so subclasses override only the
 * events they care about.
 */
public class DefaultPlayerListener implements PlaybackStatus.Listener {
    @Override
    public void onMessage(String error) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onProgress(long currentTime, long totalTime) {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onStateChanged2(int state) {
    }

    @Override
    public void onError(Exception e) {
    }

    /**
     * Size updates carry the width, the height, the unapplied rotation in degrees and the pixel
     * aspect ratio; all of them are ignored here.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void onPlayFlowChanged(PlaybackState playbackState) {
    }

    @Override
    public void onSpeedChanged(float speed, boolean requestedByUser) {
    }
}
