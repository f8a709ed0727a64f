/*
 * Binds a text-to-image draft card whose ratio is fixed once to the tall image config. Each bind
 * sets a click that opens the draft and shows the title with emoji spans, using an empty string
 * when the title is null. It also passes DraftNewsHolder a lambda that reads the holder position
 * when invoked rather than at bind time.
 */
package com.netease.community.modules.publish.draft

import android.text.SpannableStringBuilder
import android.view.ViewGroup
import app.binding.DataBindingViewHolder
import com.netease.community.biz.feed.common.ImgConfig
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import app.databinding.RatioByWidthBinding
import app.emoji.EmojiManager
import res.AppLayouts as LayoutRes2
import app.viper.ActionDispatcher

internal class DraftTextImageHolder(private val dispatcher: ActionDispatcher?, parent: ViewGroup) : DataBindingViewHolder<NewsItemBean, RatioByWidthBinding>(parent, LayoutRes2.layout_draft_text2img_item_holder) {

    init {
        binding.ratioLayout.setWHRatio(ImgConfig.TALL.whRatio)
    }

    override fun setData2(itemData: NewsItemBean) {
        super.setData2(itemData)
        itemView.setOnClickListener { DraftNewsHolder.openDraft(context, itemData) }
        binding.text.text = EmojiManager.getInstance().toSpannable(SpannableStringBuilder(data2.title ?: ""))
        DraftNewsHolder.bindDraftInfo(dispatcher, binding.divider, itemData) { position }
    }
}
