/*
 * Extends the base chat message adapter for private chats: it builds a custom holder for system
 * messages and keeps display state for the page. Two dark-mode flags are only stored here and read
 * back through their getters. A layout-ready flag gates the content-updated listener, so the page
 * must call setLayoutReady(true) before insert, change or reset updates reach that listener.
 * Creating a view holder splits the view type into direction and kind, and every kind other than a
 * system message goes to the base class.
 */
package com.netease.newsreader.chat.session.personal.chat

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import glide.mediastore.ImageSession as RequestManager
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import java.util.HashMap
import app.chat.sysmsg.SystemMsgContentHolder

class PrivateChatMsgItemAdapter(
    lifecycleOwner: LifecycleOwner,
    private val requestManager: RequestManager?,
    private val chatType: InstantChatType,
    liveChatMemberMap: LiveData<HashMap<String, ChatMember>>?,
    childEventListener: (
            BaseChatMsgItemAdapter.BaseChatMsgHolderClickData?,
            InstantMessageContentBean.Notification.Operation?
    ) -> Unit,
) : BaseChatMsgItemAdapter(
    lifecycleOwner, chatType, liveChatMemberMap = liveChatMemberMap, childEventListener = childEventListener
) {

    /**
     * Whether the page draws its messages over a dark figure background; the page rebinds all
     * items after changing either flag.
     */
    private var figureDark = false

    /**
     * Flag for the message bubbles, kept apart from figureDark so each can be set on its own.
     */
    private var bubbleDark = false

    fun setFigureDarkMode(dark: Boolean) {
        figureDark = dark
    }

    fun isFigureDarkMode(): Boolean = figureDark

    fun setBubbleDarkMode(dark: Boolean) {
        bubbleDark = dark
    }

    fun isBubbleDarkMode(): Boolean = bubbleDark

    /**
     * Content-updated callbacks wait until the page reports its layout ready.
     */
    private var layoutReady = false

    /**
     * Updates that arrive while this is false are dropped, not queued, and setting it true does
     * not replay them.
     */
    fun setLayoutReady(ready: Boolean) {
        layoutReady = ready
    }

    /**
     * Called after items are inserted, changed or reset, once the layout is ready.
     */
    fun setOnContentUpdatedListener(listener: () -> Unit) {
        // Each call registers another observer, so calling twice runs the listener twice per
        // update; removals and moves keep the base no-op and never run it.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (layoutReady) listener()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (layoutReady) listener()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                if (layoutReady) listener()
            }
        })
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        // The base-class helpers read both the sent-by-self flag and the item kind from the one
        // view type.
        val isSelfMessage = isSendMessage(viewType)
        //系统消息定制ViewHolder
        return when (toItemType(viewType)) {
            // batchMode is read when the holder is created, and the holder's clicks go to the base
            // onClickCallback.
            BaseChatMsgItemAdapter.ItemType.SYSTEM_MESSAGE -> SystemMsgContentHolder(
                requestManager,
                lifecycleOwner,
                parent,
                liveChatMemberMap,
                isSelfMessage,
                chatType,
                batchMode
            ) { view, clickType, holder -> onClickCallback(view, clickType, holder) }
            else -> super.createItemViewHolder(parent, viewType)
        }
    }
}
