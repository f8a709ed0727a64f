package com.netease.community.biz.home

import com.netease.community.base.feed.NewsAppFeedFragment
import com.netease.community.base.feed.common.commander.FeedCommonCommander
import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.common.base.event.StringEventData

import feed.helper.FeedHelper

/**
 * Commander of the home tab's feeds. MainHomeTabFragment sends the name of its current sub-tab:
 * 108 when that sub-tab is tapped again reloads the first page, 200 and 201 (the home tab shown
 * or switched to) reload it when the cache has expired. MainTabPagerAdapter gives each feed its
 * tab's name as "columnName".
 */
open class MainHomeChildTabCommander(fragment: NewsAppFeedFragment) : FeedCommonCommander(fragment) {

    override fun onEvent(eventType: Int, data: IEventData?): Boolean {
        if (eventType == 108 || eventType == 200 || eventType == 201) {
            val tabName = (data as? StringEventData)?.data
            if (tabName != null && tabName == arguments?.getString("columnName")
                && fragment.context != null && fragment.isAdded && fragment.isResumed
            ) {
                if (eventType == 108) {
                    FeedHelper.loadFirstPageEx(this, false, true, "")
                } else {
                    FeedHelper.checkAutoRefresh(this)
                }
            }
        }
        return super.onEvent(eventType, data)
    }
}
