/*
 * A feed item holder for search results: after the base binding it shrinks the cover image to a 24
 * dp square and shows a relative time in the share-count text slot, built from modifyTime or, when
 * that is empty, from ptime.
 */
package com.netease.newsreader.search

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.biz.feed.common.FeedItemViewHolder
import com.netease.community.biz.feed.common.FeedViewModel
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import app.text2.TimeUtils
import app.viper.ActionDispatcher

class NewsTimeViewHolder(
        dispatcher: ActionDispatcher?,
        feedVM: FeedViewModel?,
        parent: ViewGroup
) : FeedItemViewHolder(dispatcher, feedVM, parent) {

    override fun onItemBound(data: NewsItemBean) {
        super.onItemBound(data)
        // Assigning the params back, rather than only changing their fields, makes the view lay
        // itself out again at the new 24 dp size.
        binding.coverImage.layoutParams = (binding.coverImage.layoutParams as? LinearLayout.LayoutParams)
                ?.also {
                    val size = DensityUtils.dp2px(24F).toInt()
                    it.width = size
                    it.height = size
                }
        val timeText = TimeUtils.formatRelativeFromString(
                if (!TextUtils.isEmpty(data.modifyTime)) data.modifyTime else data.ptime
        )
        // GONE frees the slot's space when no time text comes back. Holders are reused, so this
        // branch also clears a time shown for an earlier item.
        if (!TextUtils.isEmpty(timeText)) {
            binding.shareCountText.text = timeText
            binding.shareCountText.visibility = View.VISIBLE
        } else {
            binding.shareCountText.visibility = View.GONE
        }
    }
}
