package com.netease.community.biz.home

import app.R
import app.databinding.SimpleFrameBinding

/**
 * The message tab's page on fragment_main_msg_tab.
 */
class MainMsgTabFragment : MainTabFragment<SimpleFrameBinding>() {

    override fun createMainTabGalaxyHelper(): SubTabController {
        return SubTabController(getString(R.string.tab_message), null, this::isCurrentTab)
    }

    override fun getLayoutId(): Int = R.layout.fragment_main_msg_tab
}
