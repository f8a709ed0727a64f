package com.netease.newsreader.chat.list

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.databinding.ChatUnreadBinding2
import app.recycler2.BindingViewHolder
import com.netease.newsreader.chat.session.basic.ChatRouter
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.router.PrivateChatPageArgs
import res.AppLayouts

/**
 * A chat's row: its name and last message; a tap opens the chat.
 */
class ChatListItemHolder(parent: ViewGroup, private val fragmentManager: FragmentManager) :
    BindingViewHolder<ChatListItemBean, ChatUnreadBinding2>(parent, AppLayouts.layout_chat_list_item_group) {

    override fun bindItem(itemData: ChatListItemBean) {
        binding.nameText.text = itemData.chatInfo?.chatName
        binding.messageText.text = itemData.chatSketch?.content
        itemView.setOnClickListener {
            if (itemData.chatType == InstantChatType.GROUP) {
                ChatRouter.openGroupChat(itemView.context, itemData.chatId)
            } else {
                ChatRouter.openPrivateChat(itemView.context,
                    PrivateChatPageArgs(itemData.chatId, "", itemData.chatInfo?.chatName, itemData.chatType == InstantChatType.SYSTEM))
            }
        }
    }
}
