/*
 * Hosts the community square page as a child fragment inside a main tab, under an overlay top bar
 * titled with the square tab string. The child is looked up, or created on first show, only when
 * the tab is shown. Later shows ask the existing child to refresh its joined list. tabSelected
 * records whether the tab is currently shown.
 */
package com.netease.community.biz.home

import app.R
import com.netease.community.biz.reader.community.CommunitySquareFragment
import app.databinding.SimpleFrameBinding
import garvirex.buildOverlayBar
import topbar.SectionBuilder

class MainCommunitySquareFragment : MainTabFragment<SimpleFrameBinding>(){

    /**
     * Reassigned on every show from the child fragment manager, so it is null until the tab is
     * first shown.
     */
    private var squareFragment: CommunitySquareFragment? = null

    private var tabSelected : Boolean = false

    override fun createMainTabGalaxyHelper(): SubTabController {
        return SubTabController(
                getString(R.string.tab_square),
                { getString(R.string.tab_square) },
                this::isCurrentTab
        )
    }

    override fun isTopBarEnabled(): Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_tab_square
    }

    override fun onTabSelectedChanged(isShow: Boolean) {
        super.onTabSelectedChanged(isShow)
        if (isShow) {
            tabSelected = true
            squareFragment = childFragmentManager.findFragmentById(R.id.fragment_container) as? CommunitySquareFragment
            // The square page is added on the first show of the tab
            if (squareFragment == null) {
                // The child is made through the fragment factory and committed allowing state
                // loss, so adding it does not throw if the host's state is already saved.
                squareFragment = childFragmentManager.fragmentFactory.instantiate(
                        requireContext().classLoader, CommunitySquareFragment::class.java.name) as CommunitySquareFragment
                childFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, getSquareFragment()!!).commitAllowingStateLoss()
            } else {
                // When the child already exists, each later show only refreshes its joined list.
                squareFragment?.refreshJoinedList()
            }

        } else if (tabSelected) {
            tabSelected = false
        }
    }

    fun getSquareFragment(): CommunitySquareFragment? {
        return squareFragment
    }

    override fun createTopBar(): SectionBuilder {
        return buildOverlayBar(this) {
            addMiddleComponent { addTitle { textRes = R.string.tab_square } }
        }
    }

}
