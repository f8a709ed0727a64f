/*
 * Builds the request for the joined-hive list, using the endpoint from
 * RequestDefine.HiveApi.getHiveRules(). The response is parsed into
 * NGBaseDataBean<JoinedListData>.
 */
package com.netease.community.modules.publishnew.hive

import com.google.gson.reflect.TypeToken
import com.netease.community.modules.publishnew.bean.JoinedListData
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.net.volley.BaseRequest
import request.ConfiguredRequest
import app.request2.RequestDefine
import app.util3.JsonUtils
import viewmodel.BaseViewModel

class JoinedHiveListRequest : BaseViewModel() {

    companion object {

        /**
         * Returns null for a null or empty body instead of trying to parse it.
         */
        private fun parseJoinedList(s: String?): NGBaseDataBean<JoinedListData>? {
            return if (!s.isNullOrEmpty()) {
                JsonUtils.fromJsonToken<NGBaseDataBean<JoinedListData>>(
                    s, JoinedListTypeToken()
                )
            } else null
        }

    }

    /**
     * The subclass keeps the full generic type, so Gson can rebuild the nested JoinedListData
     * despite type erasure.
     */
    class JoinedListTypeToken : TypeToken<NGBaseDataBean<JoinedListData>>()

    fun buildRequest(): BaseRequest<NGBaseDataBean<JoinedListData>> {
        return ConfiguredRequest(
            RequestDefine.HiveApi.getHiveRules(),
            { parseJoinedList(it) }
        )
    }
}
