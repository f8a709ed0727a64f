package uk

import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

/**
 * A chat image message as the source of vk.MediaImageLoader. The local copy is tried first; the
 * loader turns that off when no local source is found.
 */
class ChatImageSource(private val messageBean: InstantMessageBean) : MediaPreviewBean {

    private var loadLocal = true

    override fun getMessageBean(): InstantMessageBean = messageBean

    override fun isLoadLocal(): Boolean = loadLocal

    override fun setLoadLocal(loadLocal: Boolean) {
        this.loadLocal = loadLocal
    }
}
