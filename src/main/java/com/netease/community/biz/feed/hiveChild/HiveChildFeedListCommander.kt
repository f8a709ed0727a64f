/*
 * Controls loading for one hive child feed tab. When the tab becomes visible with an empty list,
 * the first page loads. Each network response records a refresh time. Refresh events aimed at this
 * column or at the whole hive home also reload it. Events 108 and 200 reload whenever the fragment
 * is resumed, while 201 also requires the timed refresh state for this hive and tab to have
 * expired.
 */
package com.netease.community.biz.feed.hiveChild

import com.netease.community.base.feed.NewsAppFeedFragment
import com.netease.community.base.feed.common.commander.FeedCommonCommander
import com.netease.community.base.feed.constant.FeedNetRequestType
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.common.base.event.StringEventData

import feed.helper.FeedBundleUtils
import feed.helper.FeedHelper

import app.refresh.TimedRefreshState

class HiveChildFeedListCommander constructor(fragment: NewsAppFeedFragment) : FeedCommonCommander(fragment) {
    private val hiveCode: String? by lazy {
        arguments?.getString("Bundle_Key_Hive_Code", null)
    }
    /**
     * Keyed by hive code and tab type, e.g. hive "abc" and tab "highlight" give "abc_highlight"; a
     * missing value prints as null.
     */
    private val cacheStrategy: TimedRefreshState by lazy {
        TimedRefreshState("${hiveCode}_${arguments?.getString("Bundle_Key_Tab_Type", null)}")
    }

    override fun checkToLoadOnUserVisible() {
        if (FeedHelper.isListEmpty(this)) {
            FeedHelper.loadFirstPage(this, true, false)
        }
    }

    override fun onResponse(isNetResponse: Boolean, netRequestType: FeedNetRequestType?, response: List<NewsItemBean>?) {
        super.onResponse(isNetResponse, netRequestType, response)
        // Only network results count as a refresh, so local loads leave the expiry timer running
        // and event 201 can still reload.
        if (isNetResponse) {
            cacheStrategy.recordRefresh()
        }
    }

    override fun onEvent(eventType: Int, data: IEventData?): Boolean {
        when (eventType) {
            108, 200 -> {
                if (data is StringEventData) {
                    val columnId = data.data
                    if (columnId == FeedBundleUtils.getColumnId(arguments) || columnId == "HOME_HIVE") {
                        // Reloads only if the fragment has a context, is added and is resumed, so
                        // hidden or detached tabs do not fetch.
                        if (fragment.context != null && fragment.isAdded && fragment.isResumed) {
                            FeedHelper.loadFirstPageEx(this, false, true, "")
                        }
                    }
                }
            }
            201 -> {
                if (data is StringEventData && cacheStrategy.isExpired()) {
                    val columnId = data.data
                    if (columnId == FeedBundleUtils.getColumnId(arguments) || columnId == "HOME_HIVE") {
                        if (fragment.context != null && fragment.isAdded && fragment.isResumed) {
                            FeedHelper.loadFirstPageEx(this, false, true, "")
                        }
                    }
                }
            }
        }
        return super.onEvent(eventType, data)
    }

    companion object {
        const val TAG = "HiveChildFeedListCommander"
    }
}
