/*
 * Builds the paged request for a user's recommend feed and carries the server cursor from one page
 * to the next. executeUseCase clears the cursor on refresh before the base class runs the request,
 * and createNormalRequestUrl puts the current cursor into the URL. onParsingResponse then saves
 * the next cursor from the response. It also writes an "isHasFilterHidden" flag into the
 * arguments, which RecommendSelfFeedStateViewUseCase reads from its own arguments.
 */
package com.netease.community.biz.pc.feed.recommend

import android.content.Context
import app.config2.ApiPaths
import app.viper.ActionDispatcher
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase
import com.netease.community.base.feed.constant.FeedNetRequestType
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.pc.ProfileRequests
import http.NameValuePair
import request.helpers.UrlUtils

/**
 * 获取当前页分页数据UseCase
 */
class RecommendFeedLoadNetUseCase(context: Context?, dispatcher: ActionDispatcher?) : FeedLoadNetUseCase(context, dispatcher) {
    /**
     * Empty string is the value sent on refresh; it is replaced after each parsed response.
     */
    var cursor = "";

    override fun createNormalRequestUrl(columnId: String?, offset: Int, size: Int): String {
        // 分页参数
        val params = mutableListOf(
            NameValuePair("limit", size.toString()),
            NameValuePair("cursor", cursor),
            NameValuePair("offset", offset.toString()),
        )
        // 存入userId参数（空为当前用户）
        if (ProfileManager.getData().userId != arguments?.getString("KEY_USER_ID")) {
            // Added only when the requested user differs from the logged-in user, so for the
            // current user the parameter is left out.
            params.add(NameValuePair("userId", arguments?.getString("KEY_USER_ID")))
        }
        // 返回拼接过参数的url
        return UrlUtils.appendParams(
            ApiPaths.RecommendFeed.LIST_URL,
            params
        )
    }

    override fun onParsingResponse(type: FeedNetRequestType?, jsonStr: String?): ResponseBean? {
        val responseBean = super.onParsingResponse(type, jsonStr)
        responseBean?.items?.let { ProfileRequests.markProfileNavigable(ProfileRequests.getUserId(arguments!!), it) }
        // The flag becomes true whenever a response reports hidden items, but it is cleared only
        // on refresh, so a later load-more without hidden items keeps an earlier true.
        if (responseBean != null && responseBean.isHasFilterHidden) {
            arguments?.putBoolean("isHasFilterHidden", true)
        } else if (type == FeedNetRequestType.AUTO_REFRESH || type == FeedNetRequestType.MANUAL_REFRESH) {
            arguments?.putBoolean("isHasFilterHidden", false)
        }
        // A null response or a missing cursor resets it to the same empty value a refresh sends.
        cursor = responseBean?.cursor ?: ""
        return responseBean
    }

    override fun onUserVisibleHintChanged(newVisibleState: Boolean) {
        super.onUserVisibleHintChanged(newVisibleState)
    }

    override fun executeUseCase(requestValues: RequestValues?) {
        // 刷新的时候置空cursor
        if (isRefresh(requestValues)) {
            cursor = ""
        }
        super.executeUseCase(requestValues)
    }

    override fun forceRefreshWhenEmptyResponse(): Boolean {
        return true
    }
}
