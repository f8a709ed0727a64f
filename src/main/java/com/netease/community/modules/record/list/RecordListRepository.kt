/*
 * Serves record timeline pages, either from a single prefetched page or from the remote source on
 * the IO dispatcher, and deletes records through an encrypted POST. cachePage stores a prefetched
 * page, and the next INITIAL load consumes it. That load clears the cache even if its query does
 * not match. buildRequest turns each paging direction into a load type, cursor and target id for
 * the request.
 */
package com.netease.community.modules.record.list

import app.request2.RequestDefine
import com.google.gson.reflect.TypeToken
import com.netease.community.modules.record.list.paging.TimelineDataSource
import com.netease.community.modules.record.list.paging.TimelineDirection
import com.netease.community.modules.record.list.paging.TimelinePageResult
import com.netease.community.modules.record.list.paging.TimelineQuery
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.nr.biz.pc.sync.Encrypt
import java.util.concurrent.atomic.AtomicReference
import app.util3.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.res.executeForResult
import app.res.toOkHttpRequest
import request.helpers.ResponseCodeChecker

class RecordListRepository(
    private val remoteSource: RecordPageSource = RecordTimelineApiRemoteSource(),
) : TimelineDataSource {
    /**
     * Holds at most one prefetched page. cachePage replaces it, and the next INITIAL load takes it
     * out.
     */
    private val cachedPage = AtomicReference<PrefetchCacheEntry?>(null)

    override suspend fun loadRecords(
        query: TimelineQuery,
        direction: TimelineDirection,
        cursor: String?,
        loadSize: Int,
    ): TimelinePageResult {
        // A prefetched page is only used once, and only for the initial load of the same query.
        if (direction == TimelineDirection.INITIAL) {
            // getAndSet clears the entry even when the query differs, so an old prefetch cannot be
            // served to a later initial load.
            val cacheEntry = cachedPage.getAndSet(null)
            if (cacheEntry != null && cacheEntry.matches(query)) {
                return cacheEntry.result
            }
        }

        // A null page from the remote source becomes an IllegalStateException, which reaches the
        // caller.
        return withContext(Dispatchers.IO) {
            remoteSource.loadPage(
                buildRequest(
                    query = query,
                    direction = direction,
                    cursor = cursor,
                ),
                pageSize = loadSize,
            ) ?: throw IllegalStateException("life moment page missing")
        }
    }

    fun cachePage(query: TimelineQuery, result: TimelinePageResult) {
        cachedPage.set(PrefetchCacheEntry(query, result))
    }

    suspend fun deleteRecord(docid: String): Result<Boolean> = withContext(Dispatchers.IO) {
        // Thrown request, parse and getOrThrow errors become a failed Result. A parsed response
        // that fails the success-code check gives success(false).
        runCatching {
            val request = RequestDefine.postRecordLifeMomentDelete(
                Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(RecordDeleteRequest(docid)))
            )
            val code = request.toOkHttpRequest().executeForResult { response ->
                JsonUtils.fromJsonToken(response, object : TypeToken<BaseCodeMsgBean>() {})
            }.getOrThrow()
            ResponseCodeChecker.isSuccessCode(code)
        }
    }

    private fun buildRequest(
        query: TimelineQuery,
        direction: TimelineDirection,
        cursor: String?,
    ): RecordListRequestParams {
        // INITIAL and OLDER both ask for LoadType.UP. Only NEWER asks for DOWN.
        val loadType = when (direction) {
            TimelineDirection.INITIAL, TimelineDirection.OLDER -> LoadType.UP
            TimelineDirection.NEWER -> LoadType.DOWN
        }
        // Only the initial load uses the query's anchor cursor and target id. Later pages send the
        // cursor passed in and no target id.
        val requestCursor = when (direction) {
            TimelineDirection.INITIAL -> query.anchorCursor
            TimelineDirection.NEWER, TimelineDirection.OLDER -> cursor
        }
        val requestTargetId = when (direction) {
            TimelineDirection.INITIAL -> query.targetId
            TimelineDirection.NEWER, TimelineDirection.OLDER -> null
        }
        return RecordListRequestParams(
            userId = query.userId,
            cursor = requestCursor,
            loadType = loadType,
            sortType = query.sortType,
            targetId = requestTargetId,
            initialLoad = direction == TimelineDirection.INITIAL,
        )
    }

}
