/*
 * Fluent holder of settings for building a video player view. The view and fragment are required
 * up front. Every other field is optional and is set by a chained setter that returns this
 * builder. The fields are public and stay null or false unless set. Nothing here validates or
 * combines them, so the consumer must handle absent values.
 */
package app.video.model;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ui.presenter.VideoPresenter;

public final class PlayerViewBuilder {
    public View view;
    public ViewGroup container;
    public VideoPlayer.PlaybackGuard guard;
    /**
     * Defaults to false unless setFullScreen is called.
     */
    public boolean fullScreen;
    public VideoPlayer.ControllerFactory controllerFactory;
    public VideoEventListener videoListener;
    public String tag;
    public VideoPlayer.IndexResolver indexResolver;
    public VideoPlayer.PlaybackSource playbackSource;
    public VideoPresenter overlay;
    /**
     * Has no setter; it is supplied only through the constructor or by writing the public field.
     */
    public Fragment fragment;

    /**
     * Only the view and fragment are set here; everything else keeps its default until a setter
     * runs.
     */
    public PlayerViewBuilder(@NonNull View view, @NonNull Fragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    public PlayerViewBuilder setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public PlayerViewBuilder setControllerFactory(VideoPlayer.ControllerFactory controllerFactory) {
        this.controllerFactory = controllerFactory;
        return this;
    }

    public PlayerViewBuilder setVideoListener(VideoEventListener videoListener) {
        this.videoListener = videoListener;
        return this;
    }

    public PlayerViewBuilder setGuard(VideoPlayer.PlaybackGuard guard) {
        this.guard = guard;
        return this;
    }

    public PlayerViewBuilder setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public PlayerViewBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public PlayerViewBuilder setIndexResolver(VideoPlayer.IndexResolver indexResolver) {
        this.indexResolver = indexResolver;
        return this;
    }

    public PlayerViewBuilder setPlaybackSource(VideoPlayer.PlaybackSource playbackSource) {
        this.playbackSource = playbackSource;
        return this;
    }

    public PlayerViewBuilder setOverlay(VideoPresenter overlay) {
        this.overlay = overlay;
        return this;
    }

}
