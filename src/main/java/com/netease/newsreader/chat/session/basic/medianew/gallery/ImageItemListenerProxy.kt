package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.view.MotionEvent

/**
 * 用于将图片逻辑事件外抛的Proxy，保证事件只能通过[com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView]
 * 向外分发，并将位置修正为逻辑位置
 */
internal class ImageItemListenerProxy(private val galleryView: MediaGalleryView) :
    MediaGalleryView.ImageItemListener {
    /**
     * Each event here is dropped while the gallery has no image listener. Otherwise pos is
     * converted with toExternalPosition before forwarding, and scale and the MotionEvent pass
     * through unchanged.
     */
    override fun onImageTouch(pos: Int, e: MotionEvent) {
        galleryView.imageItemListener?.onImageTouch(galleryView.toExternalPosition(pos), e)
    }

    override fun onImageScale(pos: Int, scale: Float) {
        galleryView.imageItemListener?.onImageScale(galleryView.toExternalPosition(pos), scale)
    }

    override fun onImageClick(pos: Int) {
        galleryView.imageItemListener?.onImageClick(galleryView.toExternalPosition(pos))
    }

}
