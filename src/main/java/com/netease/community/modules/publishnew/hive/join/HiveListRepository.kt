/*
 * Builds the request that loads the hive list and parses its JSON body into an
 * NGBaseDataBean<HiveListData> through a Gson TypeToken.
 */
package com.netease.community.modules.publishnew.hive.join

import com.google.gson.reflect.TypeToken
import com.netease.community.modules.publishnew.bean.HiveListData
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.net.volley.BaseRequest
import app.util3.JsonUtils
import app.request2.RequestDefine
import request.ConfiguredRequest
import viewmodel.BaseViewModel

class HiveListRepository : BaseViewModel() {

    fun createRequest(): BaseRequest<NGBaseDataBean<HiveListData>> {
        return ConfiguredRequest(RequestDefine.HiveApi.getHiveNotice(), { json ->
            parseHiveList(json)
        })
    }

    private fun parseHiveList(json: String?): NGBaseDataBean<HiveListData>? {
        // Null or empty JSON returns null and never reaches the parser.
        if (json == null || json.isEmpty()) {
            return null
        }
        return JsonUtils.fromJsonToken(json, HiveListTypeToken())
    }

    /**
     * The subclass captures the full generic type NGBaseDataBean<HiveListData>. Gson needs this
     * because type arguments are erased at runtime.
     */
    class HiveListTypeToken : TypeToken<NGBaseDataBean<HiveListData>>() {

    }
}
