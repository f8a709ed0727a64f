/*
 * Renders a ChatMessage as a single caption line. User text gets bee_Black77_nodark and assistant
 * text bee_Black33_nodark, both resolved through Core.context(). Items other than ChatMessage
 * leave the view as it is, keeping whatever a previous bind set.
 */
package com.netease.newsreader.chat.audiochat

import android.view.ViewGroup
import app.databinding.SingleTextBinding2
import app.recycler2.BindingViewHolder
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import com.netease.cm.core.Core

class TextViewHolder(parent: ViewGroup) : BindingViewHolder<ChatItem, SingleTextBinding2>(parent, LayoutRes2.layout_caption_text_item) {

    override fun bindItem(itemData: ChatItem) {
        if (itemData is ChatMessage){
            if (itemData.role == Role.USER) {
                binding.textView.setTextColor(Core.context().getColor(ColorRes2.bee_Black77_nodark))
                binding.textView.text = itemData.text
            } else {
                binding.textView.setTextColor(Core.context().getColor(ColorRes2.bee_Black33_nodark))
                binding.textView.text = itemData.text
            }
        }
    }
}
