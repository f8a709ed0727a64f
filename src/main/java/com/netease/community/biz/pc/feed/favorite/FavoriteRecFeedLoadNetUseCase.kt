/*
 * Loads the favourites recommendation feed with cursor paging. A refresh clears the cursor, each
 * parsed response stores the next cursor, and request URLs carry it together with limit and
 * offset. Parsing also marks items as profile-navigable and records in arguments whether the
 * server hid filtered items. On refreshes it writes favRecCount into the shared profile data.
 * Becoming visible triggers an auto refresh.
 */
package com.netease.community.biz.pc.feed.favorite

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
 * 收藏推荐 feed 流加载数据用例
 */
class FavoriteRecFeedLoadNetUseCase(context: Context?, dispatcher: ActionDispatcher?) :
    FeedLoadNetUseCase(context, dispatcher) {

    /**
     * Empty until a response supplies a cursor, and reset on every refresh.
     */
    var cursor = ""

    override fun createNormalRequestUrl(
        columnId: String?,
        offset: Int,
        size: Int
    ): String {
        // For size 20, offset 40 and cursor abc, the query gets limit=20, cursor=abc and
        // offset=40.
        return UrlUtils.appendParams(
            ApiPaths.Favorite.FAVORITE_REC_LIST,
            listOf(
                NameValuePair("limit", "$size"),
                NameValuePair("cursor", cursor),
                NameValuePair("offset", "$offset")
            )
        )
    }

    override fun forceRefreshWhenEmptyResponse(): Boolean {
        return true
    }

    override fun onParsingResponse(
        type: FeedNetRequestType?,
        jsonStr: String?
    ): ResponseBean? {
        val response = super.onParsingResponse(type, jsonStr)
        response?.items?.let {
            ProfileRequests.markProfileNavigable(ProfileRequests.getUserId(arguments!!), it)
        }
        // The flag is set by any response that reports hidden items but cleared only on refreshes,
        // so a load-more page without hidden items keeps the earlier value.
        if (response != null && response.isHasFilterHidden) {
            arguments?.putBoolean("isHasFilterHidden", true) // 筛选了
        } else {
            if (type == FeedNetRequestType.AUTO_REFRESH || type == FeedNetRequestType.MANUAL_REFRESH)
                arguments?.putBoolean("isHasFilterHidden", false)
        }

        // 使用 favRecCount 更新数据
        if (type == FeedNetRequestType.AUTO_REFRESH || type == FeedNetRequestType.MANUAL_REFRESH) {
            // On a refresh favRecCount takes the response value, which is null when the response
            // is null; a null favInfo stays null.
            ProfileManager.getData().let {
                ProfileManager.update(it.copy(favInfo = it.favInfo?.copy(recCount = response?.favRecCount)))
            }
        }

        // A null response or a missing cursor resets it to empty.
        this.cursor = response?.cursor ?: ""
        return response
    }


    override fun onUserVisibleHintChanged(newVisibleState: Boolean) {
        super.onUserVisibleHintChanged(newVisibleState)
        if (newVisibleState) {
            executeUseCase(RequestValues().type(FeedNetRequestType.AUTO_REFRESH))
        }
    }

    override fun executeUseCase(requestValues: RequestValues?) {
        // The cursor is cleared before the base class builds the request, so a refresh is sent
        // without the previous page's cursor.
        if (isRefresh(requestValues)) {
            cursor = ""
        }
        return super.executeUseCase(requestValues)
    }
}
