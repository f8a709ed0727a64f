/*
 * Inflates one card layout into itself when constructed and fills it from the schoolInfo of a
 * SearchResultBoxBean. The icon goes into imageView, the name into sourceText, desc into titleView
 * and the first tag into timeText.
 */
package com.netease.newsreader.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.ThemeRelativeLayout
import com.netease.newsreader.search.api.bean.SearchResultBoxBean
import res.AppLayouts as LayoutRes2
import app.databinding.ItemCardBinding

/**
 * School card of the search results: the school's icon, name and description, and its first tag
 * when it has one.
 */
class SearchSchoolFriendsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeRelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Set in init, so bindData may be called any time after construction.
     */
    private lateinit var binding: ItemCardBinding

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), LayoutRes2.search_school_friends_item_layout, this, true
        )
    }

    fun bindData(bean: SearchResultBoxBean?) {
        val school = bean?.schoolInfo
        binding.imageView.loadImage(school?.icon)
        binding.sourceText.text = school?.name
        binding.titleView.text = school?.desc
        val tag = school?.tagList?.firstOrNull()
        binding.timeText.text = tag
        // A null bean, a missing or empty tag list, or an empty first tag each hide timeText. The
        // other fields are simply set to null.
        binding.timeText.setVisible(!tag.isNullOrEmpty())
    }
}
