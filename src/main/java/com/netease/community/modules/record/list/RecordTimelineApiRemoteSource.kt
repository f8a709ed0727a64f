/*
 * Loads one timeline page from the server and returns it as a TimelinePageResult. It builds the
 * request from the parameters, parses the JSON response and sorts the records newest first by the
 * chosen sort key. From the first and last records it then derives cursors and has-more flags for
 * both directions.
 */
package com.netease.community.modules.record.list

import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.record.list.paging.TimelinePageInfo
import com.netease.community.modules.record.list.paging.TimelinePageResult
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.request2.RequestDefine
import app.res.executeAndParse
import app.res.toOkHttpRequest
import app.util3.JsonUtils
import request.helpers.ResponseCodeChecker

/**
 * 远端数据源实现，返回结果 TimelinePageResult
 *
 * */
class RecordTimelineApiRemoteSource : RecordPageSource {

    companion object {
        private const val TAG = "RecordTimelineApiRemoteSource"
    }

    override suspend fun loadPage(
        params: RecordListRequestParams,
        pageSize: Int
    ): TimelinePageResult? {
        NTLog.d(TAG, "param: $params")
        val request = RequestDefine.getRecordLifeMomentList(params.userId, params.cursor, params.loadType.value, params.sortType.value, params.targetId)
        val bean = request.toOkHttpRequest().executeAndParse { parseBean(it) }
        // A non-success code becomes an exception carrying the server message, or a fixed text
        // when there is none.
        if (!ResponseCodeChecker.isSuccessNgCode(bean)) {
            throw IllegalStateException(bean?.msg ?: "life moment list response invalid")
        }
        val data = bean?.data ?: RecordListData()
        NTLog.d(TAG, "fetchPage response: $data")
        // Records are sorted again locally, so first is the newest entry and last the oldest under
        // the current sort key.
        val list: List<RecordItem> = (data.dataList?.let { items ->
            when (params.sortType) {
                SortType.PTIME -> items.sortedWith(PtimeComparator())
                else -> items.sortedWith(CaptureTimeComparator())
            }
        } ?: emptyList())
        val first = list.firstOrNull()
        val last = list.lastOrNull()
        val isInit = params.initialLoad
        // An initial load with a target id opens the list around that record, so newer pages may
        // exist as well.
        val isFromRecord = isInit && !params.targetId.isNullOrBlank()

        val isDown = params.loadType == LoadType.DOWN

        // Without a server flag, a full page is taken as a sign of more data: with pageSize 20, 20
        // items give true and 15 give false.
        val totalHasMore = data.hasMore ?: (list.size >= pageSize)
        // Newer data is only assumed when the first item has a non-blank cursor and the request
        // was anchored by a cursor or a target id.
        val hasHeadNext = first?.cursor
            ?.takeIf { it.isNotBlank() }
            ?.let { cursor -> !params.cursor.isNullOrBlank() || !params.targetId.isNullOrBlank() }
            ?: false
        val hasTailNext = last?.cursor?.isNotBlank() == true

        // A plain initial load already starts from the newest records, so it reports no newer
        // page. A DOWN load reports the server's has-more flag instead.
        val hasPrev = when {
            isInit && isFromRecord -> hasHeadNext
            isInit -> false
            isDown -> totalHasMore
            else -> hasHeadNext
        }

        val hasNext = when {
            isInit -> totalHasMore
            isDown -> hasTailNext
            else -> totalHasMore
        }

        // Paging toward newer records continues from the first item's cursor, and paging toward
        // older records from the last item's.
        val pageInfo =
            TimelinePageInfo(newerCursor = first?.cursor, olderCursor = last?.cursor, hasMoreNewer = hasPrev, hasMoreOlder = hasNext)
        return TimelinePageResult(list, pageInfo)
    }

    private class RecordListTypeToken : TypeToken<NGBaseDataBean<RecordListData>>()

    private fun parseBean(json: String): NGBaseDataBean<RecordListData>? = JsonUtils.fromJsonToken(json, RecordListTypeToken())

    /**
     * Falls back to ptime and then to 0 when capture time is missing. The reversed comparison
     * sorts newest first, e.g. 500 before 300.
     */
    private class CaptureTimeComparator : Comparator<RecordItem> {
        override fun  compare(o1: RecordItem, o2: RecordItem): Int {
            val l1 = o1.captureTime ?: o1.ptime ?: 0L
            val l2 = o2.captureTime ?: o2.ptime ?: 0L
            return l2.compareTo(l1)
        }
    }

    private class PtimeComparator : Comparator<RecordItem> {
        override fun compare(o1: RecordItem, o2: RecordItem): Int {
            val l1 = o1.ptime ?: 0L
            val l2 = o2.ptime ?: 0L
            return l2.compareTo(l1)
        }

    }
}
