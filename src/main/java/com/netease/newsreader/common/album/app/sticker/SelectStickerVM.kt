/*
 * Loads the sticker tab list for the sticker picker and exposes it through two LiveData fields,
 * tabData for the response and pageState for LOADING, SUCCESS or ERROR. getDetailInfo sets LOADING
 * at once, runs a blocking HTTP GET inside launchIo, parses the JSON into an NGBaseDataBean and
 * posts the result. When mockEnabled is set, the finally block posts the built-in default tabs as
 * SUCCESS after whatever the request produced.
 */
package com.netease.newsreader.common.album.app.sticker

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.base.PageState
import com.netease.newsreader.common.album.app.sticker.bean.SelectStickerTabResponse
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.config2.ApiPaths
import app.util3.JsonUtils
import http.NormalHttpClient
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import viewmodel.BaseViewModel

class SelectStickerVM : BaseViewModel(){

    private val logTag = "SelectPasterVM"
    /**
     * Built only on first use, which is the mock branch; it is never requested otherwise.
     */
    private val tabs by lazy { createDefaultTabs() }
    private var mockEnabled = false

    var tabData = MutableLiveData<SelectStickerTabResponse>()
        private set
    var pageState = MutableLiveData<PageState>(PageState.LOADING)
        private set

    /**
     * Each typeId is lowercased so that TabInfo.type matches it: "Punch" becomes "punch" and maps
     * to TabType.Punch, while "normal" falls to the else branch.
     */
    private fun createDefaultTabs(): List<TabInfo> {
        return listOf(
            TabInfo("推荐", "Recommend".lowercase()),
            TabInfo("用户共建", "Construction".lowercase()),
            TabInfo("状态打卡", "Punch".lowercase()),
            TabInfo("普通", "Normal".lowercase()),
            TabInfo("普通", "Normal".lowercase()),
            TabInfo("普通", "Normal".lowercase()),
            TabInfo("普通", "Normal".lowercase())
        )
    }

    fun getDetailInfo() {
        // This is a direct assignment on the calling thread, so observers see LOADING before the
        // request starts; everything inside launchIo uses postValue instead.
        pageState.value = PageState.LOADING
        launchIo {
            val path = ApiPaths.StickerTab.PASTER_PAGE_TABS
            val params = path.toHttpUrl().newBuilder().build()
            val httpRequest = Request.Builder()
                .url(params)
                .build()
            // This stays null on a non-2xx response or a failed parse, and the empty check below
            // then turns it into ERROR.
            var result: NGBaseDataBean<SelectStickerTabResponse>? = null
            try {
                val response = NormalHttpClient.getInstance().client.newCall(httpRequest).execute()
                if(response.isSuccessful) {
                    val json = response.body?.string() ?: ""
                    result = JsonUtils.fromJsonToken<NGBaseDataBean<SelectStickerTabResponse>>(json, object :
                        TypeToken<NGBaseDataBean<SelectStickerTabResponse>>() {})
                    // SUCCESS is posted as soon as the body parses, before the tab list is
                    // checked.
                    result?.let {
                        tabData.postValue(it.data)
                        pageState.postValue(PageState.SUCCESS)
                        if(mockEnabled) {
                            ToastUtils.showToast(App.getInstance(), "测试环境已OK，请关闭测试Mock数据")
                        }
                    }
                }
                response.close()
                // A null result, null data or empty tabInfos posts ERROR after any earlier
                // SUCCESS. postValue keeps only the latest pending value, so a parsed response
                // with zero tabs ends as ERROR.
                if(result?.data?.tabInfos.isNullOrEmpty()) {
                    pageState.postValue(PageState.ERROR)
                }
            } catch (e: Exception) {
                NTLog.e(logTag, e)
                pageState.postValue(PageState.ERROR)
            } finally {
                // This runs after both the success and the exception path, so with the mock on,
                // the default tabs and SUCCESS replace any ERROR posted above.
                if(mockEnabled) {
                    pageState.postValue(PageState.SUCCESS)
                    tabData.postValue(SelectStickerTabResponse(tabs))
                }
            }
        }
    }

}
