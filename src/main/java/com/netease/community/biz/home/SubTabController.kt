/*
 * Ties a main tab's sub-tab pager to discovery config and analytics. It acts when the tab is
 * selected, or when a sub-tab page is picked while the main tab is current. It then writes the tab
 * name and optional sub-tab name as config overrides, reports the user id, and logs a list event.
 * onTabSelected also logs a tab event before the list event.
 */
package com.netease.community.biz.home

import analytics.GalaxyReporter
import analytics.GalaxyTracker
import androidx.viewpager.widget.ViewPager
import app.config2.DiscoverConfig

class SubTabController(
    private val tabName: String,
    private val getSubTabNameFunc: (() -> String)?,
    private val isCurrentMainTabFunc: () -> Boolean
) {
    fun currentMainTabChecker(): () -> Boolean {
        return isCurrentMainTabFunc
    }

    private fun selectTab() {
        DiscoverConfig.setExtraOverride(tabName)
        getSubTabNameFunc?.let {
            DiscoverConfig.setColumnIdOverride(it())
        }
        GalaxyReporter.reportUserIdLog()
    }

    fun bindSubTabPager(subTabViewPager: ViewPager) {
        subTabViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Page changes are ignored while another main tab is showing, so a background
                // pager writes no overrides and logs nothing.
                if (currentMainTabChecker().invoke()) {
                    selectTab()
                    GalaxyReporter.logListEvent(GalaxyTracker.buildPageKey())
                }
            }
        })
    }

    fun onTabSelected(goThisTab: Boolean) {
        if (goThisTab) {
            selectTab()
            GalaxyReporter.logTabXEvent(tabName)
            GalaxyReporter.logListEvent(GalaxyTracker.buildPageKey())
        }
    }

    fun onShow() {

    }

    fun onHide() {
    }

    fun onClear() {

    }
}
