/*
 * Keeps a media preview screen's arguments in one Bundle, with each typed property delegated to a
 * BundleProperty over that shared bundle with its own default. The message is not stored as a
 * property; it is derived from the serialized initialData and the conversationId.
 */
package com.netease.newsreader.chat.session.basic.medianew.preview

import android.graphics.RectF
import android.os.Bundle
import app.util3.JsonUtils
import com.netease.newsreader.chat.util.BundleProperty
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

class MediaPreviewArgs(
    val bundle: Bundle = Bundle()
) {
    private val chatIdStore = BundleProperty(bundle, "")
    var chatId by chatIdStore

    private val conversationIdStore = BundleProperty(bundle, "")
    var conversationId by conversationIdStore

    private val initialDataStore = BundleProperty(bundle, "")
    var initialData by initialDataStore

    private val fromAllMediaStore = BundleProperty(bundle, false)
    var fromAllMedia by fromAllMediaStore

    private val showAllMediaEntryStore = BundleProperty(bundle, false)
    var showAllMediaEntry by showAllMediaEntryStore

    private val supportLoadMoreStore = BundleProperty(bundle, true)
    var supportLoadMore by supportLoadMoreStore

    private val startViewRectStore = BundleProperty(bundle, RectF())
    var startViewRect by startViewRectStore

    private val startImageRectStore = BundleProperty(bundle, RectF())
    var startImageRect by startImageRectStore

    private val sourceLabelStore = BundleProperty<String>(bundle, "")
    var sourceLabel by sourceLabelStore

    /**
     * Built on first access and then cached, so changing initialData or conversationId afterwards
     * does not change it.
     */
    val message: InstantMessageBean by lazy {
        createMessage(this)
    }

    /**
     * Reading this forces the message to be parsed if it has not been parsed yet.
     */
    val isGroupChat: Boolean
        get() = message.chatType == InstantChatType.GROUP.value()

    /**
     * If fromJsonExposedOnly yields null, a freshly built empty message is used instead; in both
     * cases the conversation id is overwritten from the arguments.
     */
    private fun createMessage(args: MediaPreviewArgs): InstantMessageBean {
        val message = JsonUtils.fromJsonExposedOnly(
            args.initialData,
            InstantMessageBean::class.java
        ) ?: InstantMessageBean.InstantMessageBuilder().build()
        message.conversationId(args.conversationId)
        return message
    }

}
