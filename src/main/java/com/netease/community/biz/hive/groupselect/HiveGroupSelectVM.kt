/*
 * Loads the same group list as the picker page on its own: it fetches with a fixed bizType on the
 * IO dispatcher as soon as it is created and exposes the rows and a page state as LiveData. Rows
 * are built in the page's order, with selectable first-group groups, an optional tip, then
 * display-only second-group groups, but with no group ID filtering. The state starts at LOADING
 * and moves to EMPTY, SUCCESS or ERROR once the request ends; itemsLiveData is posted only on
 * SUCCESS, so observers should read it only in that state.
 */
package com.netease.community.biz.hive.groupselect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.hive.groupselect.bean.HiveGroupSelectItem
import com.netease.community.biz.hive.groupselect.bean.HiveGroupSelectResponse
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import viewmodel.BaseViewModel
import app.util3.JsonUtils
import app.config2.ApiPaths
import http.NormalHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * 群组选择 ViewModel
 *
 * 功能：
 * - 加载可选择的群聊列表
 */
class HiveGroupSelectVM : BaseViewModel() {

    /**
     * 页面状态
     */
    enum class PageState {
        LOADING,      // 加载中
        SUCCESS,      // 成功
        EMPTY,        // 空状态
        ERROR         // 错误状态
    }

    // 群组列表数据
    val itemsLiveData = MutableLiveData<List<HiveGroupSelectItem>>()

    // 用户选中的群组结果（选中后的群）
    private val selectedLiveData = MutableLiveData<GroupInfo?>()

    // 页面状态
    val pageStateLiveData = MutableLiveData(PageState.LOADING)

    /**
     * 第一个分组的群数量
     */
    private var group1Count = 0

    init {
        loadData()
    }

    /**
     * 构建列表数据
     * 注意：第一个 group 是可以选择的（点击选中），第二个 group 是 🔒 的（仅展示）
     */
    private fun buildItems(response: HiveGroupSelectResponse): List<HiveGroupSelectItem> {
        val items = mutableListOf<HiveGroupSelectItem>()

        // 第一个分组：可选择的群（可点击选中）
        response.group1?.items?.forEach { groupInfo ->
            items.add(HiveGroupSelectItem.SelectableGroup(groupInfo))
        }
        // Taken before the tip is added, so it equals the index where the tip or the second group
        // starts; with 3 first-group groups it is 3.
        group1Count = items.size

        // 如果有提示文案
        if (!response.showTips.isNullOrEmpty()) {
            items.add(HiveGroupSelectItem.Tips(response.showTips))
        }

        // 第二个分组：🔒 的群（仅展示）
        response.group2?.items?.forEach { groupInfo ->
            items.add(HiveGroupSelectItem.DisplayGroup(groupInfo))
        }

        return items
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // Runs the blocking network call off the main thread and is cancelled along with the
        // ViewModel; results are sent with postValue because this is not the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Unlike the page, bizType is fixed here and sent as a URL query parameter.
                val url = (ApiPaths.BASE_URL + "/chat/group/created-select-list").toHttpUrl()
                    .newBuilder()
                    .addQueryParameter("bizType", "hiveBuild")
                    .build()

                val request = Request.Builder()
                    .url(url.toString())
                    .get()
                    .build()

                // execute blocks until the response arrives; any exception from the call or the
                // parsing falls through to the catch and becomes ERROR.
                val response = NormalHttpClient.getInstance().getClient().newCall(request).execute()
                val responseBody = response.body?.string() ?: ""

                val result = JsonUtils.fromJsonToken<NGBaseDataBean<HiveGroupSelectResponse?>>(
                    responseBody,
                    object : TypeToken<NGBaseDataBean<HiveGroupSelectResponse?>>() {}
                )

                val data = result?.data
                // A missing data field is shown as EMPTY, not as ERROR.
                if (data == null) {
                    pageStateLiveData.postValue(PageState.EMPTY)
                    return@launch
                }

                val items = buildItems(data)
                if (items.isEmpty()) {
                    pageStateLiveData.postValue(PageState.EMPTY)
                } else {
                    itemsLiveData.postValue(items)
                    pageStateLiveData.postValue(PageState.SUCCESS)
                }
            } catch (e: Exception) {
                NTLog.e(TAG, e)
                pageStateLiveData.postValue(PageState.ERROR)
            }
        }
    }

    companion object {
        private const val TAG = "HiveGroupSelectVM"
    }
}
