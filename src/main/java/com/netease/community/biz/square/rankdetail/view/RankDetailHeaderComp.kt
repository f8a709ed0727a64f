/*
 * Header view for a ranking detail page. bindData pushes a RankInfo into the data binding, points
 * the cover and topic-entry clicks at that same RankInfo, then flushes the binding. The bindHeader
 * adapter lets layouts call bindData through a bindHeader attribute.
 */
package com.netease.community.biz.square.rankdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import analytics.GalaxyReporter
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.BindingAdapter
import app.databinding.RankDetailHeadBinding
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.AppRouter
import com.netease.community.biz.setting.fragment.PreviewPageType
import com.netease.community.biz.setting.fragment.ProfileImgPreviewFragment
import com.netease.community.biz.square.bean.RankInfo

@StabilityInferred(parameters = 0)
class RankDetailHeaderComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr){

    var binding: RankDetailHeadBinding?=null
    init {
        binding = RankDetailHeadBinding.inflate(LayoutInflater.from(context),this,true)
    }


    fun bindData(data:RankInfo?){
        data ?: return
        binding?.setRankInfo(data)
        // Listeners are replaced on each bind, so they act on the latest RankInfo; a missing icon
        // is passed on as an empty string.
        binding?.coverImage?.setOnClickListener {
            ProfileImgPreviewFragment.launch(context, PreviewPageType.BACKGROUND,data.icon?:"", false)
        }

        binding?.topicEntry?.setOnClickListener {
            // Only the first topic in the list is opened and reported, and only when
            // DataUtils.valid accepts the list.
            if(DataUtils.valid(data.topicList)){
                AppRouter.openTopicDetail(context,data.topicList?.get(0)?.topicId);
                GalaxyReporter.reportEntranceWithId("榜单详情_关联话题",data.topicList?.get(0)?.topicId)
            }

        }

        // Evaluates the new binding variables right away rather than on the next frame.
        binding?.executePendingBindings()

    }

    companion object {
        @JvmStatic
        @BindingAdapter("bindHeader")
        fun bindHeader(view: RankDetailHeaderComp?, data: RankInfo?) {
            view?.bindData(data)
        }
    }

}
