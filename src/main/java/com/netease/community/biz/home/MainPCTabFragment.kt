package com.netease.community.biz.home

import app.R
import app.databinding.SimpleFrameBinding
import com.netease.community.biz.pc.ProfileFragment

/**
 * The "mine" tab: holds the user's own ProfileFragment, added on the first show of the tab.
 */
class MainPCTabFragment : MainTabFragment<SimpleFrameBinding>() {

    override fun createMainTabGalaxyHelper(): SubTabController {
        return SubTabController(getString(R.string.tab_pc), null, this::isCurrentTab)
    }

    override fun getLayoutId(): Int = R.layout.fragment_main_tab_pc

    override fun onTabSelectedChanged(isShow: Boolean) {
        super.onTabSelectedChanged(isShow)
        // A page the fragment manager already holds (after recreation) is reused.
        if (isShow && childFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val profileFragment = childFragmentManager.fragmentFactory.instantiate(
                requireContext().classLoader, ProfileFragment::class.java.name)
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, profileFragment).commitAllowingStateLoss()
        }
    }
}
