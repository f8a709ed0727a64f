/*
 * A frame layout that stands in for a video surface and shows a still image or a GIF instead of
 * playing video. Its layout holds two image views, and one event handler chooses between them. On
 * event 7 it reads the current source from the attached host, shows one view, loads it, and then
 * posts a size report to every registered listener. On event 5 it reports the big image's size
 * again after two posted turns. The host comes from attach, so attach must run before event 7
 * arrives.
 */
package com.netease.community.modules.video.immersive.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

import imaging.ImageSizes;
import player.core.PlayerHost;
import player.components.VideoSurface;
import res.AppLayouts;
import app.res.ViewIds;
import app.player.source.PlayerSource;
import video.source.RemoteVideoSource;
import app.touch.ViewUtils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Shows an image or GIF source in place of a video surface. Each listener is told the image's
 * resolved size once the view has processed the load.
 */
public class ImageDisplayComp extends FrameLayout implements VideoSurface {

    /**
     * Shown when the remote source has a non-empty title, which is then loaded as this view's
     * address.
     */
    private NTESImageView2 gifImage;
    /**
     * Shown when the remote source title is empty, and loaded from the source value.
     */
    private NTESImageView2 bigImage;
    /**
     * Set by attach and read only in the event-7 branch, where a null host would throw.
     */
    private PlayerHost host;

    /**
     * Copy-on-write, so the posted runnables can iterate while listeners change.
     */
    private CopyOnWriteArraySet<SurfaceListener> listeners;

    public ImageDisplayComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageDisplayComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before the two lookups below, because both views come from
        // it.
        inflate(context, AppLayouts.biz_video_immersed_image_ad_display_layout, this);
        listeners = new CopyOnWriteArraySet<>();
        bigImage = findViewById(ViewIds.ad_big_image_container);
        gifImage = findViewById(ViewIds.ad_gif_container);
    }

    /**
     * Initialised to 0.
     */
    private int displayMode = 0;

    @Override
    public View view() {
        // Returns null, not this layout, to callers asking for the surface view.
        return null;
    }

    @Override
    public void refreshSurface() {

    }

    @Override
    public void releaseSurface() {

    }

    @Override
    public void setRotation(int rotation) {
        // The cast requires the parent to be a FrameLayout, and a detached view has null params.
        // The rotation value is stored as the view's gravity within its parent.
        LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.gravity = rotation;
    }

    @Override
    public void setVideoSize(int height, int width) {
        // Height is always applied, but width only when it is positive. For example,
        // setVideoSize(400, 0) sets the height to 400 and keeps the current width. Note that
        // height comes first in the parameters.
        getLayoutParams().height = height;
        if (width > 0) {
            getLayoutParams().width = width;
        }
        requestLayout();
    }

    @Override
    public void setScaleType(int scaleType) {

    }

    @Override
    public Bitmap getCaptureFrame() {
        return null;
    }

    @Override
    public void setCornerRadius(int cornerRadius) {

    }

    @Override
    public void setCornerCoverColor(int color) {

    }

    @Override
    public void attach(PlayerHost host) {
        this.host = host;
    }

    @Override
    public void detach() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void handleEvent(int event, Object extra) {
        // Events other than 5 and 7 leave the view unchanged.
        switch (event) {
            case 7:
                // Uses the host's current source, so the host must already be attached.
                PlayerSource videoSource = host.report().source();
                // An empty title selects the big image, loaded from the source value. Otherwise
                // the title is loaded as the GIF address. Exactly one of the two views is visible
                // afterwards.
                if (videoSource.is(RemoteVideoSource.class)) {
                    if (TextUtils.isEmpty(videoSource.as(RemoteVideoSource.class).getTitle())) {
                        ViewUtils.setGone(gifImage);
                        ViewUtils.show(bigImage);
                        // The source value is passed directly as the image address.
                        bigImage.loadImage(videoSource.value());
                        // Posted to the view's queue, so the size is resolved on a later
                        // main-thread turn rather than during this event.
                        bigImage.post(new Runnable() {
                            @Override
                            public void run() {
                                // Iterates a snapshot of the copy-on-write set, so a listener that
                                // removes itself here does not break the loop.
                                for (SurfaceListener listener : listeners) {
                                    listener.onSizesResolved(
                                            ImageSizes.resolve(bigImage)
                                    );
                                }
                            }
                        });
                    } else {
                        ViewUtils.setGone(bigImage);
                        ViewUtils.show(gifImage);
                        // The title, not the source value, is the GIF address.
                        gifImage.loadImage(videoSource.as(RemoteVideoSource.class).getTitle());
                        gifImage.post(new Runnable() {
                            @Override
                            public void run() {
                                for (SurfaceListener listener : listeners) {
                                    listener.onSizesResolved(
                                            ImageSizes.resolve(gifImage)
                                    );
                                }
                            }
                        });


                    }

                }
                break;
            // Only the big image's size is reported here, even if the GIF view is the one showing.
            // No new load is started.
            case 5:
                // Nested posts delay the size resolve by two turns of the main-thread queue.
                bigImage.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting again from inside the first runnable puts this report behind
                        // anything queued in the meantime, such as layout passes requested during
                        // the first turn.
                        bigImage.post(new Runnable() {
                            @Override
                            public void run() {
                                for (SurfaceListener listener : listeners) {
                                    listener.onSizesResolved(
                                            ImageSizes.resolve(bigImage)
                                    );
                                }
                            }
                        });
                    }
                });
                break;

        }
    }
}
