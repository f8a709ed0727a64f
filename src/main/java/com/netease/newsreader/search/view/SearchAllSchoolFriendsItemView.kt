/*
 * Shows one all-schoolmates search row. It copies the bean's allInfo icon, name and description
 * into the card layout and always hides the time text.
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

class SearchAllSchoolFriendsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeRelativeLayout(context, attrs, defStyleAttr) {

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
        // A null bean or allInfo passes null into every setter instead of returning early, so the
        // text views show nothing rather than earlier data.
        binding.imageView.loadImage(bean?.allInfo?.icon)
        binding.sourceText.text = bean?.allInfo?.name
        binding.titleView.text = bean?.allInfo?.desc
        binding.timeText.setVisible(false)
    }
}
