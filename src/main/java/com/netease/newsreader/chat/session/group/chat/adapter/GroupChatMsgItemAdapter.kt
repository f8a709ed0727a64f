/*
 * Builds message view holders for a group chat. Group-active items get a GroupActiveHolder set up
 * with the chat's lifecycle, member map and home bean; every other view type is left to the base
 * adapter. After creation, each holder that is a BaseChatMsgHolder or a BaseSystemMsgHolder
 * receives the current highlight message id and end-of-highlight callback. setHighLightCallbacks
 * should run before holders are built, because the values are read only at creation time and
 * holders made earlier keep what was set then.
 */
package com.netease.newsreader.chat.session.group.chat.adapter

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.chat.sysmsg.BaseSystemMsgHolder
import chat.groupactive.GroupActiveHolder
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.holder.BaseChatMsgHolder
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import glide.mediastore.ImageSession
import java.util.HashMap

/**
 * 群聊天列表适配器
 */
class GroupChatMsgItemAdapter(
    lifecycleOwner: LifecycleOwner,
    private val requestManager: ImageSession?,
    liveGroupChatHomeBean: LiveData<GroupChatHomeBean>?,
    liveChatMemberMap: LiveData<HashMap<String, ChatMember>>?,
    childEventListener: (BaseChatMsgItemAdapter.BaseChatMsgHolderClickData?, InstantMessageContentBean.Notification.Operation?) -> Unit
) : BaseChatMsgItemAdapter(
    lifecycleOwner,
    InstantChatType.GROUP,
    requestManager,
    liveGroupChatHomeBean,
    liveChatMemberMap, childEventListener
) {
    /**
     * Stays null until setHighLightCallbacks runs, so holders created before that call receive
     * null.
     */
    private var highLightMsgId: LiveData<String?>? = null
    private var highLightOverCallback: (() -> Unit)? = null

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val sendMessage = isSendMessage(viewType)
        val itemType = toItemType(viewType)
        var holder: RecyclerView.ViewHolder? = null

        when(itemType) {
            ItemType.GROUP_ACTIVE -> {
                // Clicks on this holder are routed into the base adapter's onClickCallback.
                holder = GroupActiveHolder(parent) { v, clickType, baseHolder ->
                    onClickCallback(v, clickType, baseHolder)
                }
                // Passes the send flag decoded from viewType along with the adapter's shared chat
                // state.
                holder.initChatArgs(
                    lifecycleOwner,
                    InstantChatType.GROUP,
                    liveChatMemberMap,
                    sendMessage,
                    liveGroupChatHomeBean
                )
            }
            else -> {
                holder = super.createItemViewHolder(parent, viewType)
            }
        }

        // Holders of neither type get no highlight wiring.
        if (holder is BaseChatMsgHolder) {
            holder.setHighLightMsg(highLightMsgId, highLightOverCallback)
        } else if (holder is BaseSystemMsgHolder) {
            holder.setHighlight(highLightMsgId, highLightOverCallback)
        }
        return holder
    }

    /**
     * Only affects holders created after this call.
     */
    fun setHighLightCallbacks(highLightMsgId: LiveData<String?>, onHighLightOver: () -> Unit) {
        this.highLightMsgId = highLightMsgId
        this.highLightOverCallback = onHighLightOver
    }
}
