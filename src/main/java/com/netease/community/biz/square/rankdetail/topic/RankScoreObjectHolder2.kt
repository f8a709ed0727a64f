/*
 * Concrete row built from the biz_rank_detail_scoreobj_list_item2 layout. It differs from
 * RankScoreObjectHolder only in its layout and binding type, and it hands the binding's rankView
 * to BaseScoreObjectHolder for binding, clearing and click handling.
 */
package com.netease.community.biz.square.rankdetail.topic

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import res.AppLayouts as LayoutRes2
import app.ranking.score.RankScoreView
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp
import app.databinding.RankScoreObjectBinding
import glide.mediastore.ImageSession

class RankScoreObjectHolder2(
    requestManager: ImageSession,
    parent: ViewGroup,
    fragment: Fragment,
    from: RankTopicTabComp.TabType?,
    scoreSwitch: LiveData<Int>?,
    commentSwitch: LiveData<Int>?,
) :
    BaseScoreObjectHolder<RankScoreObjectBinding>(
        requestManager, parent,
        LayoutRes2.biz_rank_detail_scoreobj_list_item2, fragment, from, scoreSwitch, commentSwitch
    ) {
    override fun getScoreObjectView(): RankScoreView {
        return binding.rankView
    }
}
