/*
 * Requests the record year index on the IO dispatcher and returns it as a Result, so any exception
 * thrown while building, sending or parsing the request becomes a failure rather than propagating.
 */
package com.netease.community.modules.record.edit

import app.res.executeAndParse
import app.res.toOkHttpRequest
import app.util3.JsonUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.helpers.ResponseCodeChecker
import app.request2.RequestDefine

internal class RecordYearIndexRepository {
    suspend fun fetchYearIndex(): Result<Int> = withContext(Dispatchers.IO) {
        runCatching {
            val requestBean = RequestDefine.getRecordYearIndex()
            val request = requestBean.toOkHttpRequest()
            // Parses the raw response text into the generic wrapper through the type token.
            val response = request.executeAndParse<NGBaseDataBean<RecordYearIndexData>?> { responseText ->
                JsonUtils.fromJsonToken(responseText, RecordYearIndexTypeToken())
            }
            val yearIndex = response?.data?.yearIndex
            // Either a non-success code or a missing yearIndex fails, with the server's msg or, if
            // that is null, the fixed text.
            if (!ResponseCodeChecker.isSuccessNgCode(response) || yearIndex == null) {
                throw IllegalStateException(
                    response?.msg ?: "year index response invalid"
                )
            }
            yearIndex
        }
    }
}
