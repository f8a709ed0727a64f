/*
 * List item view that shows one ScoreObjInfoBean through its data binding. On tap it opens the
 * ranking detail page for the bean's ranking and reports the entrance with the same ranking id.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import analytics.GalaxyReporter
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.BindingAdapter
import app.databinding.RankEntryItemBinding
import com.netease.community.biz.square.rankdetail.RankDetailFragment
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean

@StabilityInferred(parameters = 0)
class RankEntryItemComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr){

    val binding: RankEntryItemBinding = RankEntryItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(scoreObjInfo:ScoreObjInfoBean?){
        scoreObjInfo ?: return
        binding.setScoreObjInfo(scoreObjInfo)
        binding.cropView.wrap = true


        // A missing ranking id is passed as an empty string both to the page launch and to the
        // report.
        binding.root.setOnClickListener {
            RankDetailFragment.startWithComment(context,scoreObjInfo?.rankingInfo?.rankingId?:"")
            GalaxyReporter.reportEntranceWithId("评分对象详情_榜单",scoreObjInfo?.rankingInfo?.rankingId?:"")
        }

        binding.executePendingBindings()
    }

    companion object {

        @JvmStatic
        @BindingAdapter("scoreObjInfo")
        fun bindScoreObjInfo(view: RankEntryItemComp?, data: ScoreObjInfoBean?) {
            // Null data is ignored, so the view keeps whatever it showed before.
            if (data != null) view?.setData(data)
        }

    }

}
