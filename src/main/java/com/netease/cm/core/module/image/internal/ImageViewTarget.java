/*
 * Sets a loaded drawable on an image view held only weakly, so a pending load does not keep the
 * view alive.
 */
package com.netease.cm.core.module.image.internal;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Shows the loaded image in an image view, held weakly.
 */
public class ImageViewTarget implements Target {

    private final WeakReference<ImageView> imageView;

    public ImageViewTarget(ImageView imageView) {
        this.imageView = new WeakReference<>(imageView);
    }

    public ImageView getImageView() {
        return imageView.get();
    }

    @Override
    public void onResourceReady(Drawable drawable) {
        // Read once, so the null check and the set act on the same view; a collected view drops
        // the result.
        ImageView view = imageView.get();
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }
}
