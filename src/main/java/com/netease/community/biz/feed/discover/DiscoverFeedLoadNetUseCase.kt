/*
 * Loads the discover feed in pages of 20, and on a refresh it also feeds the activity header.
 * onParsingResponse decodes the response and, only for refreshes, stores the stamped activity list
 * and the request type. onResponse then runs the base handling, pushes the stored list to the
 * header and dispatches RefreshComplete. The two pending fields carry state between these calls,
 * so a refresh must be parsed before its matching onResponse.
 */
package com.netease.community.biz.feed.discover

import android.content.Context
import app.feed.FeedRequests
import app.feed.command.HeaderViewCommands
import app.feed.command.ListViewCommands
import app.header.model.ListBeanHolder
import app.util3.JsonUtils
import app.viper.ActionDispatcher
import com.google.gson.reflect.TypeToken
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase
import com.netease.community.base.feed.constant.FeedNetRequestType
import com.netease.community.biz.feed.discover.bean.DiscoverActivityBean
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import request.helpers.ResponseCodeChecker

/**
 * 发现列表加载
 */
class DiscoverFeedLoadNetUseCase(context: Context?, dispatcher: ActionDispatcher?) :
    FeedLoadNetUseCase(context, dispatcher) {

    /**
     * Written during parsing and read in onResponse, possibly on another thread; volatile makes
     * the write visible to that thread.
     */
    @Volatile
    private var pendingActivityList: List<DiscoverActivityBean>? = null

    @Volatile
    private var pendingRefreshType: FeedNetRequestType? = null

    private fun notifyRefreshComplete(refreshType: FeedNetRequestType) {
        dispatchCommand(ListViewCommands.RefreshComplete, refreshType)
    }


    private fun updateActivityHeader(activityList: List<DiscoverActivityBean>?) {
        dispatchCommand(HeaderViewCommands.HeaderListUpdate, ListBeanHolder(activityList))
    }

    override fun createPersonalizedRequestUrl(
            columnId: String?, fn: Int, offset: Int, size: Int, extraMap: MutableMap<String, Any>?,
    ): String {
        return FeedRequests.buildListUrl(offset, size, fn)
    }

    override fun getReqSizePerPage(): Int {
        return 20
    }

    /**
     * Returns null when the response code check fails or reading the data throws. The pending
     * fields change only for refresh requests.
     */
    override fun onParsingResponse(type: FeedNetRequestType, jsonStr: String?): ResponseBean? {
        val responseBean = JsonUtils.fromJsonToken(jsonStr, object : TypeToken<NGBaseDataBean<DiscoverResponseBean>>() {})
        if (ResponseCodeChecker.isSuccessNgCode(responseBean)) {
            try {
                val data = responseBean.data
                if (FeedNetRequestType.isRefresh(type)) {
                    // One timestamp string is taken per refresh and copied into each activity, so
                    // all beans from one response carry the same value.
                    val updateStampNumber = System.currentTimeMillis().toString()
                    pendingRefreshType = type
                    pendingActivityList = data?.activityList?.map {
                        it.copy(updateStampNumber = updateStampNumber)
                    }
                }
                return data
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Base handling runs first, then the header update, then RefreshComplete. Each pending field
     * is cleared once used, so a later non-refresh response does not repeat them.
     */
    override fun onResponse(requestId: Int, response: ResponseBean?) {
        super.onResponse(requestId, response)
        if (FeedNetRequestType.isRefresh(pendingRefreshType)) {
            updateActivityHeader(pendingActivityList)
            pendingActivityList = null
        }
        pendingRefreshType?.let {
            pendingRefreshType = null
            notifyRefreshComplete(it)
        }
    }

    class DiscoverResponseBean : ResponseBean(), IGsonBean, IPatchBean {
        var activityList: List<DiscoverActivityBean>? = null
    }

}
