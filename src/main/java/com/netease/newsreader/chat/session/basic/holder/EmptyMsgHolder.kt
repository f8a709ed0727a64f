/*
 * Inflates the empty-message layout as a chat row whose bind step does nothing, so any
 * BaseChatMsgBean can occupy the slot without content.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.view.ViewGroup
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgBean
import app.databinding.BaseBinding
import app.recycler2.BindingViewHolder
import app.R

class EmptyMsgHolder(parent: ViewGroup) : BindingViewHolder<BaseChatMsgBean, BaseBinding>(parent, R.layout.layout_im_chat_page_msg_empty) {

    // Placeholder item, nothing to bind.
    override fun bindItem(itemData: BaseChatMsgBean) {
    }

}
