/*
 * Loads the detail of one score object on a background coroutine and exposes it as LiveData with a
 * page state. It sends a GET with scoreObjId as a query parameter through the shared OkHttp client
 * and parses the JSON into NGBaseDataBean. SUCCESS is posted only when the response code checks
 * out, and ERROR is posted on an HTTP failure, a bad code or an exception. pageState starts as
 * LOADING and is reset on each call. bgColor is shared state that the more panel reads, where 0
 * means no stored color.
 */
package com.netease.community.modules.scoreobj.detail

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.base.PageState
import com.netease.community.modules.scoreobj.detail.bean.ScoreObjectDetailInfoBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.config2.ApiPaths
import http.NormalHttpClient
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import app.util3.JsonUtils
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel

class ScoreObjectDetailVM : BaseViewModel() {

    private val logTag = "RankCollectionVM"

    val detailInfo: MutableLiveData<ScoreObjectDetailInfoBean> = MutableLiveData()
    val pageState: MutableLiveData<PageState> = MutableLiveData(PageState.LOADING)
    var bgColor: Int = 0

    fun loadDetailInfo(scoreObjId: String) {
        // This is set synchronously on the calling thread, while the coroutine body posts its
        // updates instead.
        pageState.value = PageState.LOADING
        launchIo {
            // For example, scoreObjId abc adds scoreObjId=abc to the detail path, and the builder
            // encodes the value.
            val sb = ApiPaths.ScoreObj.SCORE_OBJECT_DETAIL.toHttpUrl().newBuilder()
                .addQueryParameter("scoreObjId", scoreObjId)
                .build()
            val request = Request.Builder()
                .url(sb)
                .build()
            var detailInfo: NGBaseDataBean<ScoreObjectDetailInfoBean>? = null
            try {
                val response = NormalHttpClient.getInstance().getClient().newCall(request).execute()
                if (response.isSuccessful) {
                    // A missing body becomes an empty string, which is then passed to the JSON
                    // parser.
                    val respString = response.body?.string() ?: ""
                    detailInfo = JsonUtils.fromJsonToken(respString, object :
                        TypeToken<NGBaseDataBean<ScoreObjectDetailInfoBean>>() {})
                    if (ResponseCodeChecker.isSuccessNgCode(detailInfo)) {
                        // The labelled this is needed because the local detailInfo shadows the
                        // LiveData field of the same name.
                        this@ScoreObjectDetailVM.detailInfo.postValue(detailInfo?.data)
                        this@ScoreObjectDetailVM.pageState.postValue(PageState.SUCCESS)
                    }
                }
                response.close()
                // This covers a non-success HTTP status, a body that parses to null and an answer with an error code.
                if (!ResponseCodeChecker.isSuccessNgCode(detailInfo)) {
                    pageState.postValue(PageState.ERROR)
                }
            } catch (e: Exception) {
                // IO and parsing exceptions raised inside the try are logged under logTag and end
                // in the ERROR state.
                NTLog.e(logTag, e)
                pageState.postValue(PageState.ERROR)
            }
        }
    }
}
