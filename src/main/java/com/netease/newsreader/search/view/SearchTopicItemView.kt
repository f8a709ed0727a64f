/*
 * Inflates one layout into itself when constructed and fills it from a SearchResultBoxBean. The
 * first image URL becomes the cover and the title goes to subtitleText. The join and view counts
 * are formatted into two resource strings.
 */
package com.netease.newsreader.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.netease.cm.core.Core
import com.netease.newsreader.common.base.view.ThemeRelativeLayout
import com.netease.newsreader.search.api.bean.SearchResultBoxBean
import app.databinding.CommonItemBinding
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.text2.StringUtils
import app.touch.ViewUtils

/**
 * Topic card of the search results: cover, title, join count and view count.
 */
class SearchTopicItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeRelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: CommonItemBinding

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), LayoutRes2.search_topic_item_layout, this, true
        )
    }

    fun bindData(bean: SearchResultBoxBean?) {
        // An empty or missing image list passes null to loadImage.
        binding.iconImage.loadImage(bean?.images?.firstOrNull()?.url)
        binding.subtitleText.text = bean?.title
        // Missing counts become 0, so a null bean hides both counts and their row.
        val joinCount = bean?.joinCount ?: 0L
        val views = bean?.topicViews ?: 0L
        // Both strings are set even when a count is zero; the visibility calls decide what shows.
        // Example: joinCount 0 with topicViews 1200 shows the row and footerText but hides
        // titleText.
        binding.titleText.text = Core.context().getString(ResourceIds.biz_list_rank_topic_join_count, StringUtils.formatCount(joinCount))
        binding.footerText.text = Core.context().getString(ResourceIds.biz_list_topic_views_count, StringUtils.formatCount(views))
        // Each count is hidden at zero, and the row only when both are zero.
        ViewUtils.setVisible(binding.contentLayout, joinCount != 0L || views != 0L)
        ViewUtils.setVisible(binding.titleText, joinCount != 0L)
        ViewUtils.setVisible(binding.footerText, views != 0L)
    }
}
