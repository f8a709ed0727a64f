/*
 * Forwards live-photo touch and click events to the gallery's current livePhotoListener after
 * converting each position with toExternalPosition. Events are dropped while that listener is
 * null.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.view.MotionEvent

/**
 * 用于将实况图逻辑事件外抛的Proxy，保证事件只能通过[com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView]
 * 向外分发，同时修正事件中位置信息，只能使用可见的逻辑位置信息进行后续的消费行为
 */
class LivePhotoListenerProxy(private val galleryView: MediaGalleryView) : MediaGalleryView.LivePhotoListener {
    override fun onLivePhotoTouch(pos: Int, event: MotionEvent) {
        galleryView.livePhotoListener?.onLivePhotoTouch(galleryView.toExternalPosition(pos), event)
    }

    override fun onLivePhotoClick(pos: Int) {
        galleryView.livePhotoListener?.onLivePhotoClick(galleryView.toExternalPosition(pos))
    }
}
