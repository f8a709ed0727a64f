/*
 * Fetches one record's detail over HTTP: the docId selects the request, executeAndParse runs it,
 * and the raw response body goes to parseDetail, which turns it into a wrapped RecordItem.
 */
package com.netease.community.modules.record.detail

import app.request2.RequestDefine
import app.res.executeAndParse
import app.res.toOkHttpRequest
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.community.modules.record.list.RecordItem
import com.netease.newsreader.support.request.bean.NGBaseDataBean

/**
 * 记录详情接口实现。
 */
class RecordDetailApiImpl : RecordDetailApi {

    override suspend fun fetchRecordDetail(docId: String): NGBaseDataBean<RecordItem>? {
        val request = RequestDefine.getRecordLifeMomentDetail(docId).toOkHttpRequest()
        return request.executeAndParse { body ->
            parseDetail(body)
        }
    }

    /**
     * 解析详情响应。
     */
    private fun parseDetail(data: String?): NGBaseDataBean<RecordItem>? {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson fills
        // the nested RecordItem instead of a raw map.
        return JsonUtils.fromJsonToken(data, object : TypeToken<NGBaseDataBean<RecordItem>>() {})
    }
}
