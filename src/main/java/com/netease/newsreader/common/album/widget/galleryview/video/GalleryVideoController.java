/*
 * Drives the play, pause and stop behaviour of a GalleryVideoView. It registers as the host's
 * click and attach-state listener, switches playback on each tap, and mirrors player state changes
 * onto the cover image and the start button. The host is reached through the inherited viewRef.
 * Once viewRef is cleared or its referent is gone, every action does nothing.
 */
package com.netease.newsreader.common.album.widget.galleryview.video;

import android.view.View;
import android.widget.FrameLayout;

import video.player.DefaultPlayerListener;

import player.core.PlaybackStatus;

import java.lang.ref.Reference;

public class GalleryVideoController extends weakview.WeakViewHolder<FrameLayout> implements View.OnClickListener, View.OnAttachStateChangeListener {

    private GalleryVideoView.OnVideoClickListener clickListener;
    private GalleryVideoView.OnVideoStateChangedListener stateListener;


    public GalleryVideoController(FrameLayout host) {
        super(host);

        initSelf(host);
    }

    private void initSelf(FrameLayout host) {

        host.setOnClickListener(this);

        host.addOnAttachStateChangeListener(this);

        // The player listener is only attached when the host is a GalleryVideoView and its player
        // already exists at construction. With any other FrameLayout, only clicks and attach
        // events are handled.
        if (host instanceof GalleryVideoView  && ((GalleryVideoView) host).getVideoView() != null) {
            ((GalleryVideoView) host).getVideoView().addListener2(new DefaultPlayerListener() {
                @Override
                public void onStateChanged2(int playbackState) {
                    // Player state 2 shows the cover and state 3 hides it. State 4, like onFinish,
                    // shows the start button and cover and reports listener state 3.
                    switch (playbackState) {
                        case 2:
                            ((GalleryVideoView) host).getImageView().setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            ((GalleryVideoView) host).getImageView().setVisibility(View.GONE);
                            break;
                        case 4:
                            showStartView();
                            break;
                    }
                }

                @Override
                public void onFinish() {
                    showStartView();
                }
            });
        }
    }

    /**
     * This returns true only when the player is in state 3 with playWhenReady set. A prepared but
     * paused player therefore gives false, and toggle plays it. Any exception, such as a missing
     * player, also yields false.
     */
    private boolean isActuallyPlaying() {
        try {
            FrameLayout host = getHost();
            if (host instanceof GalleryVideoView) {
                PlaybackStatus videoView = ((GalleryVideoView) host).getVideoView();
                return videoView.getPlaybackState() == 3
                        && videoView.getPlayWhenReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean isReady() {
        try {
            FrameLayout host = getHost();
            if (host instanceof GalleryVideoView) {
                // Only state 3 counts as ready. This decides whether play resumes the player or
                // prepares it again.
                return ((GalleryVideoView) host).getVideoView().getPlaybackState() == 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void showStartView() {
        try {
            FrameLayout host = getHost();
            if (host instanceof GalleryVideoView) {
                ((GalleryVideoView) host).getStartView().setVisibility(View.VISIBLE);
                ((GalleryVideoView) host).getImageView().setVisibility(View.VISIBLE);

                if (stateListener != null) {
                    stateListener.onVideoStateChanged(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggle() {
        if (isActuallyPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void clear() {
        // If viewRef is already null, the method returns early and leaves both listeners as they
        // are.
        if (viewRef == null) {
            return;
        }
        clickListener = null;
        stateListener = null;
        viewRef = null;
    }

    public FrameLayout getHost() {
        // The field is read once into a local variable. When the referent has been collected,
        // clear() drops the listeners, so later calls stop early.
        Reference viewRef = this.viewRef;
        FrameLayout host = viewRef != null ? (FrameLayout) viewRef.get() : null;
        if (host == null) {
            clear();
        }
        return host;
    }

    public void setStateListener(GalleryVideoView.OnVideoStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setClickListener(GalleryVideoView.OnVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shows the start button and cover, then stops and releases the player and reports state 2.
     * Because it runs on both attach and detach, each re-attached view starts from a released
     * player, and the next play prepares it again.
     */
    void stop2() {
        try {
            FrameLayout host = getHost();
            if (host instanceof GalleryVideoView) {
                ((GalleryVideoView) host).getStartView().setVisibility(View.VISIBLE);
                ((GalleryVideoView) host).getImageView().setVisibility(View.VISIBLE);
                ((GalleryVideoView) host).getVideoView().stop();
                ((GalleryVideoView) host).getVideoView().release();

                if (stateListener != null) {
                    stateListener.onVideoStateChanged(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cover is hidden here, so the paused frame stays visible under the start button.
     */
    void pause() {
        try {
            FrameLayout host = getHost();
            if (host instanceof GalleryVideoView) {
                ((GalleryVideoView) host).getImageView().setVisibility(View.GONE);
                ((GalleryVideoView) host).getStartView().setVisibility(View.VISIBLE);
                ((GalleryVideoView) host).getVideoView().setPlayWhenReady(false);

                if (stateListener != null) {
                    stateListener.onVideoStateChanged(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void play() {
        try {
            FrameLayout host = getHost();
            if (host instanceof GalleryVideoView) {
                ((GalleryVideoView) host).getImageView().setVisibility(isReady() ? View.GONE : View.VISIBLE);
                ((GalleryVideoView) host).getStartView().setVisibility(View.GONE);

                // Because isReady is checked twice, a state change between the two checks could
                // leave the cover visible while playback resumes. When the player is not ready, it
                // is prepared and the cover stays up until state 3 hides it.
                if (isReady()) {
                    ((GalleryVideoView) host).getVideoView().setPlayWhenReady(true);
                } else {
                    ((GalleryVideoView) host).getVideoView().prepare();
                }

                if (stateListener != null) {
                    // State 1 is reported at once, even while the player is still preparing.
                    stateListener.onVideoStateChanged(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The click listener runs before toggle, so it sees the playback state as it was before
        // the tap.
        if (clickListener != null) {
            clickListener.onViewClick(v);
        }
        toggle();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        stop2();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        stop2();
    }
}
