/*
 * Defines an open action base type whose only case, ChildHolderCallback, bundles a host fragment,
 * a RecyclerView Y position, an input listener and message-holder click data.
 */
package com.netease.newsreader.chat.session.basic

import androidx.fragment.app.Fragment
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter.BaseChatMsgHolderClickData as ChatMsgClickData
import com.netease.newsreader.chat.session.basic.view.input.ChatInputListener

open class BaseChatViewAction {
    data class ChildHolderCallback(
        val fragment: Fragment?,
        val recyclerViewLocationY: Int,
        val inputCallback: ChatInputListener?,
        val holderClickData: ChatMsgClickData?,
    ) : BaseChatViewAction()
}
