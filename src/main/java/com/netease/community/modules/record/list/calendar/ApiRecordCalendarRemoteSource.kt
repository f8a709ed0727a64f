/*
 * Fetches one month's record calendar over HTTP. The year and month from the params build the
 * request, and the response body is parsed into an NGBaseDataBean of RecordCalendarData; a missing
 * result is thrown rather than returned.
 */
package com.netease.community.modules.record.list.calendar

import app.request2.RequestDefine
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.util3.JsonUtils
import app.res.executeAndParse
import app.res.toOkHttpRequest

internal class ApiRecordCalendarRemoteSource : RecordCalendarRemoteSource {

    companion object {
        private const val TAG = "ApiRecordCalendarRemoteSource"

        /**
         * The anonymous TypeToken subclass keeps the nested generic type, so Gson can build the
         * inner RecordCalendarData.
         */
        private fun parseBean(json: String): NGBaseDataBean<RecordCalendarData>? {
            return JsonUtils.fromJsonToken(json, object : TypeToken<NGBaseDataBean<RecordCalendarData>>() {})
        }
    }

    override suspend fun fetchCalendar(params: RecordCalendarRequestParams): NGBaseDataBean<RecordCalendarData> {
        NTLog.d(TAG, "fetchMonth: year=${params.year}, month=${params.month}")
        val request = RequestDefine.getRecordLifeMomentCalendar(params.year, params.month).toOkHttpRequest()
        val result = request.executeAndParse(parsed = ::parseBean)
        NTLog.d(TAG, "fetchMonth response: $result")
        // error throws IllegalStateException, so callers get either a bean or an exception, never
        // null.
        return result ?: error("record calendar request failed: empty response")
    }
}
