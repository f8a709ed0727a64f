/*
 * A FrameLayout that inflates one prize row during construction and fills its image, name and
 * "人数：" count from a PrizeItem. A separate call toggles the theme view.
 */
package com.netease.community.modules.publishnew.welrevio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.netease.community.modules.welrevio.bean.PrizeItem
import app.databinding.CompanyInfoBinding
import app.R
import app.touch.ViewUtils

class PrizeItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, theme: Int = 0
) : FrameLayout(context, attrs, theme) {
    /**
     * Inflated with attachToRoot true, so the row becomes this view's child.
     */
    private val binding: CompanyInfoBinding = DataBindingUtil.inflate<CompanyInfoBinding>(
        LayoutInflater.from(getContext()), R.layout.biz_publish_add_prize_item, this, true
    )

    init {
        initAttrs(context, attrs, theme)
    }

    /**
     * Reads no attributes.
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?, theme: Int) {
    }

    fun bindItem(item: PrizeItem?) {
        binding.iconView.loadImage(item?.prizeImg)
        binding.tagText.text = item?.prizeName
        binding.descText.text = "人数：" + item?.count
    }

    fun setThemeVisible(visible: Boolean) {
        ViewUtils.setVisible(binding.themeView, visible)
    }

    /**
     * Exposes the binding so callers can reach the row's views.
     */
    fun getDataBinding() = binding
}
