// Stand-in for the live player SDK's player; no package registry serves the SDK. create()
// gives a player backed by the platform MediaPlayer, with the SDK's listener shapes.
package com.netease.neliveplayer.sdk;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import com.netease.cm.core.Core;
import com.netease.neliveplayer.sdk.model.NEDataSourceConfig;

import java.io.IOException;

public abstract class NELivePlayer {

    public interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    public interface OnInfoListener {
        boolean onInfo(NELivePlayer player, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(NELivePlayer player, int percent);
    }

    public static NELivePlayer create() {
        return new MediaPlayerLivePlayer();
    }

    public abstract void setDataSource(String url, NEDataSourceConfig config) throws IOException;

    public abstract void setOnPreparedListener(OnPreparedListener listener);

    public abstract void setOnInfoListener(OnInfoListener listener);

    public abstract void setOnCompletionListener(OnCompletionListener listener);

    public abstract void setOnErrorListener(OnErrorListener listener);

    public abstract void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    /**
     * The platform player picks its decoder itself, so this is only a preference.
     */
    public abstract void setHardwareDecoder(boolean hardware);

    public abstract void setPlaybackSpeed(float speed);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void seekTo(long positionMs);

    public abstract void setSurface(Surface surface);

    public abstract void setVolume(float volume);

    public abstract void reset();

    public abstract void release();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    private static final class MediaPlayerLivePlayer extends NELivePlayer {
        private final MediaPlayer mediaPlayer = new MediaPlayer();

        @Override
        public void setDataSource(String url, NEDataSourceConfig config) throws IOException {
            mediaPlayer.setDataSource(Core.context(), Uri.parse(url), config != null ? config.headers : null);
        }

        @Override
        public void setOnPreparedListener(final OnPreparedListener listener) {
            mediaPlayer.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
        }

        @Override
        public void setOnInfoListener(final OnInfoListener listener) {
            mediaPlayer.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
        }

        @Override
        public void setOnCompletionListener(final OnCompletionListener listener) {
            mediaPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
        }

        @Override
        public void setOnErrorListener(final OnErrorListener listener) {
            mediaPlayer.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
        }

        @Override
        public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
            mediaPlayer.setOnBufferingUpdateListener(listener == null ? null : (mp, percent) -> listener.onBufferingUpdate(this, percent));
        }

        @Override
        public void setHardwareDecoder(boolean hardware) {
        }

        @Override
        public void setPlaybackSpeed(float speed) {
            // Below Android 6.0 (API 23) the platform MediaPlayer has no setPlaybackParams, so on
            // those versions this stub drops the speed and playback stays at normal speed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            }
        }

        @Override
        public void prepareAsync() {
            mediaPlayer.prepareAsync();
        }

        @Override
        public void start() {
            mediaPlayer.start();
        }

        @Override
        public void pause() {
            mediaPlayer.pause();
        }

        @Override
        public void stop() {
            mediaPlayer.stop();
        }

        @Override
        public void seekTo(long positionMs) {
            mediaPlayer.seekTo((int) positionMs);
        }

        @Override
        public void setSurface(Surface surface) {
            mediaPlayer.setSurface(surface);
        }

        @Override
        public void setVolume(float volume) {
            mediaPlayer.setVolume(volume, volume);
        }

        @Override
        public void reset() {
            mediaPlayer.reset();
        }

        @Override
        public void release() {
            mediaPlayer.release();
        }

        @Override
        public long getDuration() {
            return mediaPlayer.getDuration();
        }

        @Override
        public long getCurrentPosition() {
            return mediaPlayer.getCurrentPosition();
        }

        @Override
        public int getVideoWidth() {
            return mediaPlayer.getVideoWidth();
        }

        @Override
        public int getVideoHeight() {
            return mediaPlayer.getVideoHeight();
        }
    }
}
