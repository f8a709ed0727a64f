/*
 * Shows the placeholder row for non-message items: each bind passes a day and a night Lottie JSON
 * path to setAnimations and ignores the item itself.
 */
package com.netease.newsreader.chat.audiochat

import android.view.ViewGroup
import app.databinding.LottieLoadingBinding
import app.recycler2.BindingViewHolder
import res.AppLayouts as LayoutRes2

class ThinkingViewHolder(parent: ViewGroup):BindingViewHolder<ChatItem,LottieLoadingBinding>(parent,
    LayoutRes2.layout_caption_ai_thinking){
    override fun bindItem(itemData: ChatItem) {
        binding.lottieView.setAnimations("lottie/im/im_inputing_loading.json", "lottie/im/im_inputing_loading_night.json")
    }
}
