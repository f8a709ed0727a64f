/*
 * Wraps a rank card layout whose binding receives a RankInfo and a header style, either directly
 * through setRankData or from XML via the companion's adapter.
 */
package com.netease.community.biz.square.rankcollection.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import com.netease.community.biz.square.bean.RankInfo
import app.databinding.RankCellBinding2

/**
 * 热榜卡片的视图组件
 *
 */
class RankCollectionCellComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val binding = RankCellBinding2.inflate(LayoutInflater.from(context), this, true)


    fun setRankData(data: RankInfo?, headerStyle: Int = 1) {
        binding.setRankInfo(data)
        binding.setRank(headerStyle)
        // Flushes the binding now, so the card reflects the new data at once instead of at the
        // next scheduled binding pass.
        binding.executePendingBindings()
    }

    companion object {

        @JvmStatic
        @BindingAdapter("rankInfo", "headerStyle", requireAll = false)
        fun bindRankInfo(view: RankCollectionCellComp?, data: RankInfo?, headerStyle: Int?) {
            // requireAll = false lets XML omit headerStyle; a missing or null style becomes 1.
            view?.setRankData(data, headerStyle ?: 1)
        }

    }

}
