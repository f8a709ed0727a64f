/*
 * Relays taps on a GalleryGifView to a replaceable listener, registering itself as the view's
 * click listener when it is created.
 */
package com.netease.newsreader.common.album.widget.galleryview.gif;

import android.view.View;

class GalleryGifClickDispatcher extends weakview.WeakViewHolder<GalleryGifView> implements View.OnClickListener{

    private GalleryGifView.OnViewClickListener listener;

    GalleryGifClickDispatcher(GalleryGifView host) {
        super(host);
        // Any later setOnClickListener call on the host replaces this dispatcher, and the listener
        // set here then stops receiving taps.
        host.setOnClickListener(this);
    }

    void setListener(GalleryGifView.OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onViewClick(v);
        }
    }
}
