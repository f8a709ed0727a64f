/*
 * Builds the request that fetches location data for the own-location selector, using the request
 * definition from getMyPage and turning the response body into a LocationBean through
 * LocationJsonParser.
 */
package com.netease.community.modules.publishnew.advanced.own.location

import app.net.volley.BaseRequest
import app.request2.RequestDefine
import com.netease.community.modules.publishnew.bean.LocationBean
import com.netease.community.modules.publishnew.utils.LocationJsonParser
import request.ConfiguredRequest
import viewmodel.BaseViewModel

class LocationViewModel : BaseViewModel() {
    fun createLocationFlow(): BaseRequest<LocationBean> {
        // A new request is built on each call, and its parser lambda passes the raw response body
        // to parseLocation.
        return ConfiguredRequest(RequestDefine.getMyPage()) { parseLocation(it) }
    }

    private fun parseLocation(content: String): LocationBean {
        return LocationJsonParser.parseLocation(content)
    }

}
