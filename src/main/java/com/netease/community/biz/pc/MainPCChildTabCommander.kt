/*
 * A feed commander that skips the initial load and fetches the first page only when onEvent gets
 * type 202, 203 or 205; isAlwaysEventTarget answers true for 202 alone.
 */
package com.netease.community.biz.pc

import com.netease.community.base.feed.NewsAppFeedFragment
import com.netease.community.base.feed.common.commander.FeedCommonCommander
import com.netease.newsreader.common.base.event.IEventData
import feed.helper.FeedHelper

open class MainPCChildTabCommander(fragment: NewsAppFeedFragment) : FeedCommonCommander(fragment) {

    override fun isAlwaysEventTarget(
        eventType: Int,
        data: IEventData?
    ): Boolean {
        return when (eventType){
            202->true
            else-> false
        }
    }

    /**
     * feed默认请求数据需要关闭, 由下方onEvent监听事件触发拉取
     */
    override fun loadDataOnCreate(): Boolean {
        return false
    }

    override fun onEvent(
        eventType: Int,
        data: IEventData?
    ): Boolean {
        // 仅202、203、205类事件触发重新拉取第一页
        if (eventType != 202 && eventType != 203 && eventType!= 205) {
            return super.onEvent(eventType, data)
        }
        // These three types stop here: the super handler is skipped and false is returned after
        // the reload request.
        FeedHelper.loadFirstPage(this@MainPCChildTabCommander, false, true)
        return false
    }
}
