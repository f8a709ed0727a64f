/*
 * Holds the picker's location list as LiveData and builds the nearby-POI search request, whose raw
 * response is parsed into NGBaseDataBean<LocationRecData>. The request reads currentKeyword and
 * pickedLiveData at the moment it is built. cacheLocations takes a snapshot of the current list,
 * and restoreLocations later pushes it back into locations. Restoring before any cache has been
 * made does nothing.
 */
package com.netease.community.modules.publishnew.location

import androidx.lifecycle.MutableLiveData
import app.request2.RequestDefine
import app.util3.JsonUtils
import com.netease.community.modules.publish.api.bean.LocationInfo
import com.netease.community.modules.publish.api.bean.LocationRecData
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import request.BodyRequest
import viewmodel.BaseViewModel

class LocationViewModel : BaseViewModel() {

    val locations = MutableLiveData<List<LocationInfo>>()

    val pickedLiveData = MutableLiveData<Boolean>(false)

    var currentKeyword: String? = null

    var hasSelected: Boolean = false

    /**
     * Written only by cacheLocations, and null if locations had no value when it was cached.
     */
    var cachedLocations: List<LocationInfo>? = null
        private set

    /**
     * 构建附近位置请求；pickedLiveData 为 true 时不带 selectedPoiId
     */
    fun requestNearby(latitude: String?, longitude: String?, selectedPoiId: String?): BodyRequest<NGBaseDataBean<LocationRecData>> {
        return BodyRequest(
            RequestDefine.searchPoi(latitude, longitude, currentKeyword, if (pickedLiveData.value == true) null else selectedPoiId),
            { raw -> parseRecData(raw) }
        )
    }

    /**
     * 恢复之前缓存的位置列表
     */
    fun restoreLocations() {
        cachedLocations?.let { locations.value = it }
    }

    /**
     * 缓存当前位置列表
     */
    fun cacheLocations() {
        cachedLocations = locations.value
    }

    private fun parseRecData(data: String?): NGBaseDataBean<LocationRecData> {
        return JsonUtils.fromJsonToken(data, LocationRecDataToken())
    }
}
