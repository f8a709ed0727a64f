/*
 * Holds the list of image and video messages shown in a chat media preview and grows it at either
 * end as the user pages near its edges. init loads messages on both sides of the opening message,
 * places that message between them and records its position in currentIndex. onCurrentIndexChanged
 * turns a page change near an edge into a CursorEvent on an unbounded channel. One coroutine
 * started by initLoadMoreDataChannel handles these events one at a time, so loads never overlap,
 * and each load resumes from a callback through fetchMessages. init must run before page changes;
 * with an empty chatId the list stays at the single opening message.
 */
package com.netease.newsreader.chat.session.basic.media

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.InstanceMessageStatus
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.biz.LoadMessageArgs
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import viewmodel.BaseViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeAsFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import preview.MediaItem

class MediaPreviewViewModel : BaseViewModel() {

    companion object {}

    private var hasMore = true
    private var chatId = ""

    private val listData = MutableLiveData<List<MediaItem>>()
    private var latestItems: List<MediaItem>? = null
    val items: LiveData<List<MediaItem>> = listData
    var currentIndex = 0
        private set

    /**
     * UNLIMITED capacity means send never suspends, so page changes queue up instead of waiting
     * for a load to finish.
     */
    private val eventChannel = Channel<CursorEvent>(Channel.UNLIMITED)

    private fun initLoadMoreDataChannel() {
        launch {
            eventChannel.consumeAsFlow().onCompletion {
                eventChannel.close()
            }.collect { event ->
                val items = latestItems ?: items.value ?: return@collect
                val currentIndex = items.indexOfFirst {
                    ChatUtils.messageKey(it.bean) == ChatUtils.messageKey(event.cursorBean)
                }
                when (event) {
                    is CursorEvent.PreviousCursor -> {
                        // Only loads when the cursor is still the first item; a repeated or stale
                        // event whose cursor is no longer first (or not found, giving -1) is
                        // dropped.
                        if (currentIndex != 0) {
                            return@collect
                        }
                        val previousItems = fetchMessages(true, event.cursorBean)
                        // Shifts the selection by the number of prepended items so the same
                        // message stays selected, e.g. index 1 with 5 older items becomes 6.
                        this@MediaPreviewViewModel.currentIndex += previousItems.size
                        latestItems = previousItems + items
                        listData.postValue(latestItems)
                    }
                    is CursorEvent.NextCursor -> {
                        // Same rule at the far end: the cursor must still be the last item, so
                        // each tail is fetched once.
                        if (currentIndex != items.size - 1) {
                            return@collect
                        }
                        val nextItems = fetchMessages(false, event.cursorBean)
                        latestItems = items + nextItems
                        listData.postValue(latestItems)
                    }
                }
            }
        }
    }

    /**
     * The third argument is 3 for an expired video and 0 otherwise; the last is true only when the
     * message has a clientMsgId.
     */
    private fun createMediaItem(bean: InstantMessageBean): MediaItem {
        return MediaItem(
            bean,
            hasMore,
            // 3 marks an expired video
            if (InstantMessageType.isType(
                    bean.msgType,
                    InstantMessageType.VIDEO
                ) && (bean.contentBean as InstantMessageContentBean.Video?)?.isExpired == true
            ) 3 else 0,
            !bean.clientMsgId.isNullOrEmpty()
        )
    }

    private suspend fun fetchMessages(
        previous: Boolean,
        cursorBean: InstantMessageBean
    ): List<MediaItem> {
        // With no chat there is nothing to page through, so the result is empty without a request.
        if (chatId.isEmpty()) return listOf()
        // Suspends until the listener's onLoad resumes it with the loaded page, turning the
        // callback API into a return value.
        return suspendCoroutine { continuation ->
            IM.getMsgManager().loadMessages(
                chatId, LoadMessageArgs
                    .newBuilder()
                    .setMsgId(cursorBean.msgId)
                    .setClientMsgId(cursorBean.clientMsgId)
                    .setPrevious(previous)
                    .setLocalOnly(false)
                    .setMsgTypes(arrayOf(InstantMessageType.IMAGE, InstantMessageType.VIDEO))
                    .build(),
                object : IM.MessageListener<InstantMessageBean>() {
                    override fun onLoad(
                        args: LoadMessageArgs?,
                        list: MutableList<InstantMessageBean>?
                    ) {
                        // Drops messages whose status is in UI_INVISIBLE_VALUES; a null list
                        // becomes an empty result below.
                        val items = list?.filter {
                            !InstanceMessageStatus.isStatus(
                                it.msgStatus,
                                *InstanceMessageStatus.UI_INVISIBLE_VALUES
                            )
                        }?.map { bean ->
                            createMediaItem(bean)
                        }
                        items?.let {
                            NTLog.d(
                                "MediaPreviewViewModel",
                                "onLoad: previous = $previous, cursor = ${cursorBean.id}, data = ${
                                    items.map { item -> item.bean.id }.joinToString(",")
                                }"
                            )
                        }
                        continuation.resume(items ?: listOf())
                    }
                }
            )
        }
    }


    fun init(initialData: InstantMessageBean, chatId: String, hasMore: Boolean) {
        this.hasMore = hasMore
        if (chatId.isEmpty()) {
            listData.postValue(listOf(createMediaItem(initialData)))
            return
        }
        this.chatId = chatId
        // Older messages are fetched first, then newer ones; currentIndex equals the older count,
        // so the opening message is selected.
        launch {
            val previousMsg = fetchMessages(true, initialData)
            val nextMsg = fetchMessages(false, initialData)
            currentIndex = previousMsg.size
            listData.postValue(previousMsg + createMediaItem(initialData) + nextMsg)
        }
        // Starts the consumer only for a real chat; in the empty-chatId case events are queued but
        // never handled.
        initLoadMoreDataChannel()
    }

    fun onCurrentIndexChanged(index: Int) {
        currentIndex = index
        val items = items.value ?: return
        if (items.isEmpty()) {
            return
        }
        // Edges are the first two and last two positions, e.g. with 10 items index 0 or 1 asks for
        // older and 8 or 9 for newer messages.
        if (index < 2) {
            launch {
                eventChannel.send(CursorEvent.PreviousCursor(items.first().bean))
            }
        } else if (index > items.size - 3) {
            launch {
                eventChannel.send(CursorEvent.NextCursor(items.last().bean))
            }
        }
    }

    sealed class CursorEvent(val cursorBean: InstantMessageBean) {
        class PreviousCursor(cursorBean: InstantMessageBean) : CursorEvent(cursorBean)
        class NextCursor(cursorBean: InstantMessageBean) : CursorEvent(cursorBean)
    }
}
