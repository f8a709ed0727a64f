/*
 * Shows one ranking tab of an evaluation library detail page. onCreate reads the rank id from the
 * arguments and adds a RankScoreChildFragment child that receives the same id. onViewReady then
 * binds the rank info and hands a tab view to that child. The rank info comes from a view model
 * found by walking up to the enclosing EvaLibDetailFragment, so all tabs read the parent's already
 * loaded data instead of fetching their own.
 */
package com.netease.community.biz.square.evalib

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.netease.community.biz.square.rankdetail.topic.RankScoreChildFragment
import com.netease.community.biz.square.rankdetail.view.RankDetailTabComp
import com.netease.newsreader.chat.base.BaseVDBFragment
import app.databinding.RankDetailTabBinding
import app.callback2.FragmentIntentHelper
import res.AppLayouts as LayoutRes2
import app.res.ViewIds

class EvaLibDetailTabFragment : BaseVDBFragment<RankDetailTabBinding>() {
    private var scoreFragment: RankScoreChildFragment? = null

    private var rankId: String? = null
    /**
     * Resolved lazily on first use in onViewReady; it stays null when no ancestor
     * EvaLibDetailFragment exists, and the binding then gets null rank info.
     */
    private val viewModel by lazy {
        findParentViewModel(this)
    }

    // Walks up to the enclosing EvaLibDetailFragment and reuses its view model
    private fun findParentViewModel(fragment: Fragment): EvaLibDetailVM? {
        var parent:Fragment? = fragment
        while (parent != null && parent !is EvaLibDetailFragment) {
            parent = parent.parentFragment
        }
        // viewModels is scoped to the found parent, so every tab under the same
        // EvaLibDetailFragment gets the same EvaLibDetailVM instance.
        return parent?.viewModels<EvaLibDetailVM>()?.value
    }


    override fun getLayoutId3(): Int = LayoutRes2.biz_evalib_detail_tab_fragment_layout

    override fun onViewReady(contentView: View?) {
        super.onViewReady(contentView)
        // The result is null until the parent's data has loaded or when rankId is empty.
        binding.setRankInfo(viewModel?.findRankInfo(rankId))
        // scoreFragment is assigned in onCreate, which runs before this.
        scoreFragment?.setTabView(binding.tabComp.binding?.topicTabSecond)
        // The Score tab is selected again on every view creation.
        binding.tabComp.selectTab(RankDetailTabComp.DetailTabType.Score, true, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rankId = arguments?.getString("BUNDLE_KEY_RANK_ID")
        // The child's class name is passed as both the fragment class and its tag.
        scoreFragment = FragmentIntentHelper.addOrAttachFragment(
            context,
            childFragmentManager,
            ViewIds.fragmentContainer,
            RankScoreChildFragment::class.java.name,
            RankScoreChildFragment::class.java.name,
            Bundle().apply { putString("Bundle_Key_Rank_ID", rankId) }
        ) as RankScoreChildFragment?
    }
}
