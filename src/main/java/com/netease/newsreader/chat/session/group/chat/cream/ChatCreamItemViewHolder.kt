/*
 * Wraps an IChatCreamItemView as the row's item view and forwards each data bind to its bind
 * method, after the base holder's setData2.
 */
package com.netease.newsreader.chat.session.group.chat.cream

import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession

class ChatCreamItemViewHolder(requestManager: ImageSession?, chatCreamItemView: IChatCreamItemView?) :
    BaseViewHolder<ChatCreamItemBean>(requestManager, chatCreamItemView as ViewGroup) {

    override fun setData2(data: ChatCreamItemBean?) {
        super.setData2(data)
        (itemView as IChatCreamItemView).bind(data)
    }
}
