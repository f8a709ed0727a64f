/*
 * Wraps a source string as a PlayerSource whose default option reports live and full screen as
 * true and takes its title from the enclosing source's value(). Each call to createDefaultOption
 * builds a new option object.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import com.netease.community.modules.bzplayer.api.source.DefaultSourceOption
import com.netease.community.modules.bzplayer.api.source.SourceOption
import app.player.source.PlayerSource

class GalleryVideoSource(source: String?) : PlayerSource(source) {

    override fun createDefaultOption(): SourceOption {
        return object : DefaultSourceOption() {

            override fun isLive(): Boolean {
                return true
            }

            override fun getTitle(): String {
                return this@GalleryVideoSource.value()
            }

            override fun isFullScreen(): Boolean {
                return true
            }
        }
    }
}
