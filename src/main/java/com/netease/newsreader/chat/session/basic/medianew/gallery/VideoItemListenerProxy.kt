package com.netease.newsreader.chat.session.basic.medianew.gallery

/**
 * 用于将视频逻辑事件外抛的Proxy，隐去视频控制器，保证控制器只能通过[com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView]
 * 进行调用
 */
internal class VideoItemListenerProxy(private val galleryView: MediaGalleryView) :
    MediaGalleryView.VideoItemListener {

    override fun onVideoPlayingChanged(pos: Int, playing: Boolean) {
        // Dropped while the gallery has no video listener. Otherwise pos goes through
        // toExternalPosition first.
        galleryView.videoItemListener?.onVideoPlayingChanged(galleryView.toExternalPosition(pos), playing)
    }

    override fun onDraggingChanged(dragging: Boolean) {
        // Carries no position, so it is passed on unchanged.
        galleryView.videoItemListener?.onDraggingChanged(dragging)
    }
}
