/*
 * Loads pages of topics for one ranking and tab, and publishes each outcome through listLiveData.
 * getRankListData builds the URL from the rank id, a tab string, a page size of 20 and the stored
 * cursor. It runs the call inside launch and posts SUCCESS with the parsed data, or ERROR with
 * null data. Every posted DataResult carries isRefresh so that observers can tell a reload from a
 * further page.
 */
package com.netease.community.biz.square.rankdetail

import androidx.lifecycle.MutableLiveData

import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.square.bean.DataState
import com.netease.community.biz.square.rankdetail.bean.RankTopicResponse
import com.netease.community.biz.square.rankdetail.view.RankDetailTabComp.TabType
import com.netease.newsreader.support.request.bean.NGBaseDataBean

import viewmodel.BaseViewModel

import json.GsonUtils

import network.HttpClientManager

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

import urls.RequestUrl.UGCSquareURL

class RankTopicListVM : BaseViewModel() {
    private val TAG = "RankTopicListVM"
    /**
     * Position for the next page; null means start from the first page, and it changes only after
     * a successful parse.
     */
    private var cursor: String? = null
    val listLiveData = MutableLiveData<DataResult<NGBaseDataBean<RankTopicResponse>>>()

    fun getRankListData(rankId: String, type: TabType, isRefresh: Boolean) {
        if (isRefresh) {
            cursor = null
        }
        launch {
            val tab = when (type) {
                TabType.TabByHot -> "hot"
                TabType.TabByNew -> "new"
                TabType.TabFromHigh -> "high"
                TabType.TabFromLow -> "low"
            }
            val url = UGCSquareURL.RankDetailTopicList.toHttpUrl().newBuilder()
                .addQueryParameter("rankingId", rankId)
                .addQueryParameter("tabType", tab)
                .addQueryParameter("size", "20")
            // The cursor is omitted on the first page, or when the previous page had no items,
            // because it is then null.
            cursor?.let {
                url.addQueryParameter("cursor", it)
            }
            val urlNew = url.build()
            val request = Request.Builder().url(urlNew).build()
            try {
                HttpClientManager.getInstance().getClient().newCall(request).execute().use { resp ->
                if (resp.isSuccessful) {
                    val response = resp.body?.string() ?: ""
                    // If parsing returns null, nothing is posted and cursor keeps its old value.
                    GsonUtils.fromJson<NGBaseDataBean<RankTopicResponse>>(response, object :
                        TypeToken<NGBaseDataBean<RankTopicResponse>>() {})?.let {
                        listLiveData.postValue(DataResult(it, isRefresh, DataState.SUCCESS))
                        // the next page is requested from this item's cursor
                        cursor = it.data?.items?.lastOrNull()?.cursor
                    }
                } else {
                    listLiveData.postValue(DataResult(null, isRefresh, DataState.ERROR))
                }
                }
            } catch (e: Exception) {
                listLiveData.postValue(DataResult(null, isRefresh, DataState.ERROR))
                NTLog.e(TAG, e)
            }
        }
    }
}
