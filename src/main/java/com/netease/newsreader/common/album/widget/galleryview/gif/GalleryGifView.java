/*
 * An image view that reports taps through its own listener interface. It builds a click dispatcher
 * at construction, which becomes the view's click listener and forwards each tap.
 */
package com.netease.newsreader.common.album.widget.galleryview.gif;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public class GalleryGifView extends AppCompatImageView {

    private GalleryGifClickDispatcher clickDispatcher;

    public GalleryGifView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        clickDispatcher = new GalleryGifClickDispatcher(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * This can be called at any time after construction, because init always creates the
     * dispatcher first; passing null stops taps from being forwarded.
     */
    public void setOnViewClickListener(OnViewClickListener listener) {
        clickDispatcher.setListener(listener);
    }

    public interface OnViewClickListener {
        void onViewClick(View view);
    }
}
