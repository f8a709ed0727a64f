/*
 * Shows a text-to-image draft as a standalone card with a tall cover, a formatted title and the
 * shared draft bottom bar. Tapping the card opens the draft through DraftItemHolder.openDraft.
 * Time and delete use the same helper as the feed draft holder, given the bottom view from the
 * binding directly rather than from a stub.
 */
package com.netease.community.modules.publish.draft

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import app.R
import com.netease.community.biz.feed.common.ImgConfig
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import f8.DraftText2ImgBinding
import oa.TextFormatter
import v4.EventDispatcher
import app.binding.DataBindingViewHolder as BindingHolder

class DraftText2ImgHolder(
    private val dispatcher: EventDispatcher?,
    parent: ViewGroup
) : BindingHolder<NewsItemBean, DraftText2ImgBinding>(parent, R.layout.layout_draft_text2img_item_holder) {

    companion object {
        private fun onItemClick(holder: DraftText2ImgHolder, itemData: NewsItemBean, view: View) {
            val context = holder.context
            DraftItemHolder.openDraft(context, itemData)
        }
    }

    init {
        dataBinding.cover.apply {
            // The cover ratio is fixed once here because it does not depend on the bound item.
            setWHRatio(ImgConfig.TALL.whRatio)
        }
    }

    override fun bindView(itemData: NewsItemBean) {
        super.bindView(itemData)
        itemView.setOnClickListener { onItemClick(this, itemData, it) }
        dataBinding.title.apply {
            // A null title is formatted as empty text.
            text = TextFormatter.instance().format(SpannableStringBuilder(data.title ?: ""))
        }
        DraftItemHolder.setDraftBottomInfoViewState(dispatcher, dataBinding.draftBottomInfo, itemData) { position }
    }
}
