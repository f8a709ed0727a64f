package com.netease.community.biz.hive.apply

import androidx.compose.runtime.internal.StabilityInferred
import app.request2.RequestDefine
import com.google.gson.reflect.TypeToken
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.util3.JsonUtils
import app.net.volley.BaseRequest
import request.ConfiguredRequest
import viewmodel.BaseViewModel

/**
 * 用于管理蜂巢审批列表页数据请求。
 */
@StabilityInferred(parameters = 0)
class HiveJoinApplyViewModel : BaseViewModel() {
    
    // 分页相关：后端分页游标，首次请求为空字符串
    var cursor: String = ""

    // 每次分页获取的条数
    val pageSize: Int = 20

    // 蜂巢编号（由页面参数传入）
    var hiveCode: String = ""

    // 蜂巢名称（由页面参数传入，用于标题展示）
    var hiveName: String = ""

    companion object {
        private fun parseResponse(jsonStr: String?): NGBaseDataBean<HiveJoinApplyListResponse>? {
            // A null or empty body yields null without being parsed.
            return if (jsonStr.isNullOrEmpty()) null else JsonUtils.fromJsonToken(
                jsonStr,
                object : TypeToken<NGBaseDataBean<HiveJoinApplyListResponse>>() {}
            )
        }
    }

    fun createListRequest(): BaseRequest<NGBaseDataBean<HiveJoinApplyListResponse>> {
        // cursor and pageSize are read when the request is built, so bindAdapter must have stored
        // the last cursor before the next page is requested.
        val url = RequestDefine.getHivePage(
            hiveCode,
            pageSize,
            cursor
        )
        return ConfiguredRequest(url) { jsonStr ->
            parseResponse(jsonStr)
        }
    }
}
