package uk

import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

/**
 * A chat message shown in media preview, and whether its image is still read from the local
 * source (vk.MediaImageLoader turns this off when the local load fails).
 */
interface MediaPreviewBean {
    fun getMessageBean(): InstantMessageBean

    fun isLoadLocal(): Boolean

    fun setLoadLocal(loadLocal: Boolean)
}
