/*
 * A FrameLayout that stacks a full-size player view, a full-size cover image and a centred play
 * button. Children added later draw on top. All playback behaviour goes to a
 * GalleryVideoController created last. That order matters: the controller attaches its player
 * listener only if getVideoView() is already non-null.
 */
package com.netease.newsreader.common.album.widget.galleryview.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.netease.community.modules.bzplayer.NTESVideoView;

import player.core.ConfigurablePlayer;

import app.res.DrawableIds;

public class GalleryVideoView extends FrameLayout {

    /**
     * The player is created as an NTESVideoView. It is added to the layout only when it is also a
     * FrameLayout.
     */
    private ConfigurablePlayer videoView;
    private ImageView   startView;
    private ImageView   imageView;

    private GalleryVideoController controller;

    public GalleryVideoView(@NonNull Context context) {
        super(context);
        initVideoView(context);
        initImageView(context);
        initStartView(context);
        initController();
    }

    private void initImageView(Context context) {
        imageView = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params);
        addView(imageView);
    }


    private void initStartView(Context context) {
        startView = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        startView.setLayoutParams(params);
        // The start button shows the album play icon at its natural size, centred over the cover.
        startView.setImageResource(DrawableIds.album_ic_video_play);
        addView(startView);
    }

    private void initVideoView(Context context) {
        videoView = new NTESVideoView(context);
        // The player is set up with a configuration built from a builder with no options set.
        videoView.setup(new ConfigurablePlayer.PlayerConfig.Builder().build());
        if (videoView instanceof FrameLayout) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            ((FrameLayout) videoView).setLayoutParams(params);
            addView((FrameLayout) videoView);
        }
    }

    private void initController() {
        controller = new GalleryVideoController(this);
    }

    public void play() {
        // The constructor always creates the controller, so these null checks only guard a view
        // whose construction failed.
        if (controller != null) {
            controller.play();
        }
    }

    public void stop() {
        if (controller != null) {
            controller.stop2();
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getStartView() {
        return startView;
    }

    public ConfigurablePlayer getVideoView() {
        return videoView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Both setters delegate without a null check, relying on the constructor having created the
     * controller.
     */
    public void setOnVideoStateChangedListener(OnVideoStateChangedListener listener) {
        controller.setStateListener(listener);
    }

    public void setOnViewClickListener(OnVideoClickListener listener) {
        controller.setClickListener(listener);
    }

    public interface OnVideoClickListener {
        void onViewClick(View view);
    }

    public interface OnVideoStateChangedListener {

        /**
         * Called when the state changes: 1 when playback starts, 2 when paused or stopped,
         * 3 when playback has ended.
         *
         * @param state The new state.
         */
        void onVideoStateChanged(int state);
    }
}
