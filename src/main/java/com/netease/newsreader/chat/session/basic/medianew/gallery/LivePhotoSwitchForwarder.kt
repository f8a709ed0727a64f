/*
 * Relays holder switch events to the gallery's external livePhotoSwitchCallback, converting
 * adapter positions with toExternalPosition.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

internal class LivePhotoSwitchForwarder(
    private val gallery: MediaGalleryView
) : MediaGalleryView.LivePhotoSwitchCallback {

    override fun canPlayLivePhotoAt(pos: Int): Boolean {
        // A missing callback counts as allowed, because null != false is true.
        return gallery.livePhotoSwitchCallback?.canPlayLivePhotoAt(gallery.toExternalPosition(pos)) != false
    }

    override fun onSwitchChanged(pos: Int, isOn: Boolean, fromUser: Boolean) {
        gallery.livePhotoSwitchCallback?.onSwitchChanged(gallery.toExternalPosition(pos), isOn, fromUser)
    }

}
