/*
 * Fetches evaluation library detail over HTTP on an IO coroutine. It publishes the parsed data, a
 * page state and a selected rank id as LiveData. getDetailInfo sets LOADING synchronously, then
 * posts SUCCESS or ERROR from the background. findRankInfo and getSelectedRankInfo search only the
 * last loaded data, so they return null until a load has succeeded.
 */
package com.netease.community.biz.square.evalib

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.base.PageState
import com.netease.community.biz.square.bean.EvaLibData
import com.netease.community.biz.square.bean.RankInfo
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.config2.ApiPaths
import app.util3.JsonUtils
import http.NormalHttpClient
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import viewmodel.BaseViewModel

class EvaLibDetailVM:BaseViewModel() {
    private val TAG = "EvaLibDetailVM"

    private val evaLibData = MutableLiveData<EvaLibData?>()

    fun getEvaLibData(): MutableLiveData<EvaLibData?> = evaLibData

    private val selectedRankId = MutableLiveData<String>()
    private val pageState = MutableLiveData(PageState.LOADING)

    fun getPageState(): MutableLiveData<PageState> = pageState

    fun getSelectedRankId(): MutableLiveData<String> {
        return selectedRankId
    }

    fun getSelectedRankInfo() : RankInfo? {
        return findRankInfo(selectedRankId.value)
    }

    fun getDetailInfo(libId: String) {
        // Direct assignment, unlike postValue, must happen on the main thread, so callers invoke
        // this from there.
        pageState.value = PageState.LOADING
        launchIo {
            val url = ApiPaths.EvaLib.EVALIB_DETAIL.toHttpUrl()
                .newBuilder()
                .addQueryParameter("libId", libId)
                .build()
            val request = Request.Builder()
                .url(url)
                .build()
            // This local marker is set only when parsing yields a non-null bean; it decides below
            // whether the load counts as failed.
            var evaLibData:NGBaseDataBean<EvaLibData>? = null
            try {
                val execute = NormalHttpClient.getInstance().client.newCall(request).execute()
                if(execute.isSuccessful){
                    // A missing body becomes an empty string before parsing.
                    execute.body?.string().orEmpty().let {
                        JsonUtils.fromJsonToken(
                            it,
                            object : TypeToken<NGBaseDataBean<EvaLibData>>() {}
                        )
                    }?.let { it ->
                        evaLibData = it
                        // The inner data may itself be null while the state is still reported as
                        // SUCCESS.
                        this@EvaLibDetailVM.evaLibData.postValue(it.data)
                        pageState.postValue(PageState.SUCCESS)
                    }
                }
                execute.close()
                // Both a non-2xx response and a null parse result end here as ERROR.
                if(evaLibData == null){
                    pageState.postValue(PageState.ERROR)
                }
            } catch (e: Exception) {
                NTLog.e(TAG, e)
                pageState.postValue(PageState.ERROR)
            }
        }
    }

    /**
     * An empty or null id, or data not yet loaded, gives null. Otherwise the first ranking whose
     * rankingingId equals rankId is returned; for example, rankId "7" matches the first entry with
     * rankingId "7".
     */
    fun findRankInfo(rankId: String?): RankInfo? {
        if (TextUtils.isEmpty(rankId)) return null
        val rankInfoList = evaLibData.value?: return null
        return rankInfoList.rankingList?.find { info -> info?.rankingId==rankId}
    }
}
