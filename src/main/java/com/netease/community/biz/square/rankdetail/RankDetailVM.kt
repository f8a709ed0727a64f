/*
 * Fetches one rank's detail over HTTP on an IO coroutine and publishes the parsed result through
 * LiveData. pageState goes to LOADING at once, then to SUCCESS when the body parses into a
 * non-null response. It goes to ERROR on a failed status, an unparsable body or any exception. The
 * score and comment switches start at 1 and are replaced from rankingInfo when it is present, and
 * both are posted before detail. visitedRankIds is not touched here.
 */
package com.netease.community.biz.square.rankdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.base.PageState
import com.netease.community.biz.square.rankdetail.bean.RankDetailRespose
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.config2.ApiPaths
import http.NormalHttpClient
import okhttp3.HttpUrl.Companion.toHttpUrl
import viewmodel.BaseViewModel

class RankDetailVM : BaseViewModel() {
    private val logTag = "RankCollectionVM"
    val detail = MutableLiveData<RankDetailRespose>()
    val pageState = MutableLiveData(PageState.LOADING)

    val visitedRankIds = mutableSetOf<String>()

    private val scoreSwitchData = MutableLiveData(1)
    private val commentSwitchData = MutableLiveData(1)
    val scoreSwitch : LiveData<Int> get() = scoreSwitchData
    val commentSwitch : LiveData<Int> get() = commentSwitchData

    fun loadDetail(rankId: String) {
        // This is set directly on the calling thread, while every later update comes from the IO
        // coroutine through postValue.
        pageState.value = PageState.LOADING
        launchIo {
            val url = ApiPaths.RankDetail.path.toHttpUrl().newBuilder()
                .addQueryParameter("rankingId", rankId)
                .build()

            val request = okhttp3.Request.Builder().url(url).build()
            var response: NGBaseDataBean<RankDetailRespose>? = null
            try {
                NormalHttpClient.getInstance().client.newCall(request).execute().use { result ->
                if (result.isSuccessful) {
                    // A missing body becomes "" and goes through the same parse. If parsing yields
                    // null, response stays null and nothing is posted inside this block.
                    val json = result.body?.string() ?: ""
                    response = JsonUtils.fromJsonToken(json, RankDetailTypeToken())
                    response?.let {
                        it.data.rankingInfo?.let { info ->
                            scoreSwitchData.postValue(info.scoreSwitch)
                        }
                        it.data.rankingInfo?.let { info ->
                            commentSwitchData.postValue(info.commentSwitch)
                        }
                        detail.postValue(it.data)
                        pageState.postValue(PageState.SUCCESS)
                    }
                }
                }
                // This covers non-successful statuses and null parses, neither of which throws, so
                // the catch block would not report them.
                if (response == null) {
                    pageState.postValue(PageState.ERROR)
                }
            } catch (e: Exception) {
                NTLog.e(logTag, e)
                pageState.postValue(PageState.ERROR)
            }
        }
    }

    /**
     * The named subclass keeps the full generic type NGBaseDataBean<RankDetailRespose> available
     * at runtime for Gson-based parsing.
     */
    private class RankDetailTypeToken : TypeToken<NGBaseDataBean<RankDetailRespose>>()
}
