/*
 * Card view for one ranking whose background image follows the app's light or dark theme. bindData
 * stores the item and calls applyTheme. While the view is attached it is registered with
 * ThemeManager2, so a theme switch reloads the matching background URL.
 */
package com.netease.community.biz.square.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.SquareRankCellBinding
import app.theme.ThemeManager2
import com.netease.community.biz.square.bean.RankInfo

class SquareRankCellComp @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0):
    FrameLayout(context, attrs, defStyleAttr), ThemeManager2.ThemeListener {
    private var binding: SquareRankCellBinding? = null
    private var rankInfo: RankInfo? = null

    init {
        binding = SquareRankCellBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bindData(data: RankInfo?) {
        // Stored even when null, which makes applyTheme skip loading; a null item leaves the
        // earlier binding variables untouched.
        rankInfo = data
        if (data != null) {
            binding?.setRankInfo(data)
            binding?.executePendingBindings()
        }

        applyTheme(false)
    }

    /**
     * Picks backgroundGroup.dark in dark mode and backgroundGroup.daytime otherwise; with no item
     * bound, nothing is loaded.
     */
    override fun applyTheme(isInitTheme: Boolean) {
        if (rankInfo != null) {
            val url = if (ThemeManager2.getInstance().isDarkMode) {
                rankInfo?.backgroundGroup?.dark
            } else {
                rankInfo?.backgroundGroup?.daytime
            }
            binding?.imageView?.loadImage(url)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        ThemeManager2.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        ThemeManager2.getInstance().removeListener(this)

        super.onDetachedFromWindow()
    }
}
