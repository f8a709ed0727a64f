/*
 * Loads pages of score objects for a ranking tab over HTTP inside launchIo and publishes each
 * page, or an error, through resultLiveData wrapped in RankListResult. getRankListData builds the
 * query from the tab, an optional top object id and the cursor kept from the previous page. A
 * parsed response goes through insertTopScoreObject and the style override before it is posted.
 * The cursor is state shared across calls: a refresh clears it, and each parsed page replaces it.
 */
package com.netease.community.biz.square.rankdetail.topic

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.square.bean.DataState
import com.netease.community.biz.square.rankdetail.bean.RankScoreObjectResponse
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.config2.ApiPaths
import app.util3.JsonUtils
import http.NormalHttpClient
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import viewmodel.BaseViewModel

class RankScoreObjectListVM : BaseViewModel() {

    private val logTag = "RankTopicListVM"

    /**
     * Each post carries the request's isRefresh flag; ERROR posts carry null data.
     */
    val resultLiveData = MutableLiveData<RankListResult<NGBaseDataBean<RankScoreObjectResponse>>>()

    /**
     * Cursor of the last item of the latest page; null makes the next request start from the first
     * page.
     */
    private var cursor: String? = null
    /**
     * When non-null, overrides the resourceStyle of the top object and is applied to the returned
     * items.
     */
    var resourceStyle: Int? = null

    /**
     * Marks topScoreObj as top and puts it at index 0 of items, creating the list when it is null;
     * items is copied into a new mutable list first. It returns without change when data or
     * topScoreObj is null. Example: items [A, B] with top T become [T, A, B].
     */
    private fun insertTopScoreObject(bean: NGBaseDataBean<RankScoreObjectResponse>?) {
        val data = bean?.data ?: return
        val info = data.topScoreObj ?: return
        info.isTop = true
        if (data.items == null) {
            data.items = ArrayList()
        }
        data.items = data.items?.toMutableList()?.also {
            it.add(0, info)
        }
    }

    fun getRankListData(rankId: String, type: RankTopicTabComp.TabType, isRefresh: Boolean, topScoreObjectId: String?) {
        // The cursor is cleared synchronously, before the IO block runs, so a refresh never sends
        // an old cursor.
        if (isRefresh) {
            cursor = null
        }
        this.launchIo {
            val tabType = when (type) {
                RankTopicTabComp.TabType.TabByHot -> {
                    "hot"
                }
                RankTopicTabComp.TabType.TabByNew -> {
                    "new"
                }
                RankTopicTabComp.TabType.TabFromHigh -> {
                    "high"
                }
                RankTopicTabComp.TabType.TabFromLow -> {
                    "low"
                }
            }
            val urlBuilder = ApiPaths.Rank.RANK_SCOREOBJ_LIST.toHttpUrl().newBuilder()
                .addQueryParameter("rankingId", rankId)
                .addQueryParameter("tabType", tabType)
                .addQueryParameter("size", "20")
            // scoreObjId is sent only on a refresh or while resultLiveData holds no value that
            // DataUtils.valid accepts, and the id is non-empty, so later pages never ask for it.
            if ((isRefresh || !DataUtils.valid(resultLiveData.value)) && !TextUtils.isEmpty(topScoreObjectId)) {
                urlBuilder.addQueryParameter("scoreObjId", topScoreObjectId)
            }
            //一开始没有cursor, 采用cursor定位下一页.
            cursor?.also {
                urlBuilder.addQueryParameter("cursor", it)
            }
            val request = Request.Builder().url(urlBuilder.build()).build()

            try {
                // execute() blocks; any exception here or during parsing is caught below and
                // posted as ERROR.
                val response = NormalHttpClient.getInstance().client.newCall(request).execute()
                if (response.isSuccessful) {
                    // A null body is parsed as an empty string.
                    val json = response.body?.string() ?: ""
                    val rspBean = JsonUtils.fromJsonToken(
                        json,
                        object : TypeToken<NGBaseDataBean<RankScoreObjectResponse>>() {}
                    )
                    // When parsing yields null, nothing is posted and the cursor keeps its old
                    // value.
                    if (rspBean != null) {
                        insertTopScoreObject(rspBean)
                        rspBean.data?.apply {
                            topScoreObj?.apply {
                                resourceStyle = this@RankScoreObjectListVM.resourceStyle ?: this.resourceStyle
                            }
                            // The top object is now also items[0], so this loop reaches it as
                            // well; a null chosen style keeps the item's own value.
                            items?.forEach {
                                it.resourceStyle = resourceStyle ?: it.resourceStyle
                            }
                        }
                        // Posted before the cursor update below; postValue delivers to observers
                        // later on the main thread.
                        resultLiveData.postValue(RankListResult(rspBean, isRefresh, DataState.SUCCESS))
                        rspBean.runCatching {
                            // The last item's cursor marks the next page. An empty or missing list
                            // sets it to null, so the next non-refresh call starts from the first
                            // page.
                            cursor = data?.items?.lastOrNull()?.cursor
                        }
                    }
                } else {
                    // Closed here because the body is not read on this branch.
                    response.close()
                    resultLiveData.postValue(RankListResult(null, isRefresh, DataState.ERROR))
                }
            } catch (e: Exception) {
                resultLiveData.postValue(RankListResult(null, isRefresh, DataState.ERROR))
                NTLog.e(logTag, e)
            }
        }
    }
}
