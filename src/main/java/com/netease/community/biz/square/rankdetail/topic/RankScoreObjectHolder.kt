/*
 * Concrete row built from the biz_rank_detail_scoreobj_list_item layout. It forwards the fragment,
 * tab type and switches unchanged to BaseScoreObjectHolder and exposes the binding's rankScoreView
 * as the view that the base class binds, clears and attaches click handlers to.
 */
package com.netease.community.biz.square.rankdetail.topic

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import res.AppLayouts as LayoutRes2
import app.ranking.score.RankScoreView
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp
import app.databinding.RankScoreBinding
import glide.mediastore.ImageSession

class RankScoreObjectHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    fragment: Fragment,
    from: RankTopicTabComp.TabType?,
    scoreSwitch: LiveData<Int>?,
    commentSwitch: LiveData<Int>?,
) :
    BaseScoreObjectHolder<RankScoreBinding>(
        requestManager,
        parent,
        LayoutRes2.biz_rank_detail_scoreobj_list_item,
        fragment,
        from,
        scoreSwitch,
        commentSwitch
    ) {
    /**
     * The base class calls this several times per bind and on switch changes.
     */
    override fun getScoreObjectView(): RankScoreView {
        return binding.rankScoreView
    }
}
