/*
 * Contract for a list video player built on PlayerLifecycle. It attaches to a container view,
 * plays items, reports URL, cache and prepare state, and handles full screen. Nested interfaces
 * define what it plugs in: a controller factory keyed by display mode, a playback source, a guard
 * that can veto playback, an index resolver, and an overlay that attaches with a ChangeGate and
 * reports item changes and progress.
 */
package app.video.model;

import android.view.View;

import androidx.annotation.NonNull;

import gate.ChangeGate;
import player.core.ConfigurablePlayer;

public interface VideoPlayer extends PlayerLifecycle {
    void attachView(View container);

    boolean playItem(VideoItem item, boolean allowClone);

    boolean isCached(String url);

    boolean isFullScreen();

    void toggleFullScreen();

    void setFullScreen(boolean fullScreen);

    PlayerOverlay getOverlay();

    void setUrl(String url);

    boolean isPrepared(String docId);

    ConfigurablePlayer getPlayer();

    boolean isMuted();

    void stop();

    VideoItem getPlayable();

    boolean isSameUrl(String url);

    void resume();

    void refresh();

    String getUrl();

    boolean isPlaying();

    Object getTag();

    boolean isCurrent(VideoItem videoItem);

    public interface ControllerFactory {
        /**
         * Implementations must return a controller for every display mode, never null.
         */
        @NonNull
        BaseVideoController create(int displayMode);
    }

    public interface PlaybackSource {
        VideoItem getCurrent();

        boolean hasNext();

        int indexOf(VideoItem item);
    }

    public interface PlaybackGuard {
        boolean allowPlayback();
    }

    public interface IndexResolver {
        int resolveIndex(VideoItem item);
    }

    public interface PlayerOverlay {
        void attach(@NonNull VideoPlayer videoPlayer, @NonNull View container, @NonNull ChangeGate changeGate);

        void close();

        void seekTo(long progress);

        void setMuted(boolean mute);

        void setListener(OverlayListener listener);

        void show();

        public interface OverlayListener {
            boolean onItemChanged(VideoItem item);

            void onProgress(int progress);
        }
    }
}
