/*
 * Serves timeline records to Paging 3 by asking a TimelineDataSource for one page at a time and
 * wrapping the reply in a Page. Keys pair a direction with a cursor: the first load starts as
 * INITIAL from the query's anchor cursor, and the page info decides whether NEWER and OLDER keys
 * exist. Records whose dedup key an earlier load of this instance already returned are dropped.
 * Kept records get the load time as their refreshId, and failures become Error results.
 */
package com.netease.community.modules.record.list.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.record.list.RecordItem
import record.ChinaTimeUtil
import java.time.Instant
import java.time.ZoneId

class RecordTimelinePagingSource(
    private val query: TimelineQuery,
    private val dataSource: TimelineDataSource
) : PagingSource<TimelineLoadKey, RecordItem>() {
    /**
     * Shared by every load of this instance; a new source starts empty, so dedup never spans
     * instances.
     */
    private val seenKeys: HashSet<String> = HashSet()

    /**
     * Returning null sends reloads back to the initial key and the anchor cursor, not to the
     * visible position.
     */
    override fun getRefreshKey(state: PagingState<TimelineLoadKey, RecordItem>): TimelineLoadKey? {
        return null
    }

    override suspend fun load(params: LoadParams<TimelineLoadKey>): LoadResult<TimelineLoadKey, RecordItem> {
        val key = params.key
        val direction = key?.direction ?: TimelineDirection.INITIAL
        // A null key, or a key with a null cursor, falls back to the anchor cursor.
        val cursor = key?.cursor ?: query.anchorCursor
        val loadSize = params.loadSize

        return try {
            val result = dataSource.loadRecords(query, direction, cursor, loadSize)
            // One timestamp per page, so every record in a page gets the same refreshId.
            val captureAt = System.currentTimeMillis().toString()

            val uniqueRecords = mutableListOf<RecordItem>()
            for (record in result.records) {
                // add returns false for a key already seen, so the first occurrence wins, within a
                // page or across pages.
                if (seenKeys.add(record.dedupKey())) {
                    uniqueRecords.add(record)
                }
            }

            val captureTagged = uniqueRecords.map { record ->
                record.copy(refreshId = captureAt)
            }

            logLoad(direction, cursor, loadSize, captureTagged, result.pageInfo)

            LoadResult.Page(
                data = captureTagged,
                prevKey = if (result.pageInfo.hasMoreNewer) {
                    TimelineLoadKey(TimelineDirection.NEWER, result.pageInfo.newerCursor)
                } else {
                    null
                },
                nextKey = if (result.pageInfo.hasMoreOlder) {
                    TimelineLoadKey(TimelineDirection.OLDER, result.pageInfo.olderCursor)
                } else {
                    null
                }
            )
        } catch (e: Throwable) {
            NTLog.e(
                TAG,
                "load error: direction=$direction, cursor=$cursor, loadSize=$loadSize," +
                        " anchorCursor=${query.anchorCursor}, targetId=${query.targetId}," +
                        " message=${e.message}"
            )
            // If loadRecords throws, seenKeys is left unchanged.
            LoadResult.Error(e)
        }
    }

    private fun logLoad(
        direction: TimelineDirection,
        requestCursor: String?,
        loadSize: Int,
        records: List<RecordItem>,
        pageInfo: TimelinePageInfo
    ) {
        val zoneId = ChinaTimeUtil.zone
        val first = records.firstOrNull()
        val last = records.lastOrNull()
        val fmt = { r: RecordItem? -> formatRecord(r, zoneId) }
        val sample = records.take(3).joinToString(" | ") { fmt(it) }
        NTLog.d(
            TAG,
            "load: direction=$direction, cursor=$requestCursor, size=$loadSize," +
                    " count=${records.size}, range=[${fmt(first)} -> ${fmt(last)}]," +
                    " sample=$sample, hasMoreNewer=${pageInfo.hasMoreNewer}," +
                    " hasMoreOlder=${pageInfo.hasMoreOlder}"
        )
    }

    private fun formatRecord(record: RecordItem?, zoneId: ZoneId): String {
        if (record == null) return "null"
        val ts = record.ptime ?: record.captureTime
        // Prefers ptime over captureTime; a failed conversion prints invalid(value) instead of
        // breaking the log line.
        val date = ts?.let {
            runCatching {
                Instant.ofEpochMilli(it).atZone(zoneId).toLocalDateTime()
            }.getOrNull()?.toString() ?: "invalid($it)"
        } ?: "null"
        return "docid=${record.docid},ptime=${record.ptime},capture=${record.captureTime},date=$date,cursor=${record.cursor}"
    }

    // Key used to drop records already delivered by an earlier page.
    private fun RecordItem.dedupKey(): String {
        // A blank or null docid falls back to ptime, captureTime, content and first image url, so
        // docid-less records with all four null collide as null_null_null_null.
        return docid?.takeIf { it.isNotBlank() }
            ?: "${ptime}_${captureTime}_${content}_${images?.firstOrNull()?.url}"
    }

    companion object {
        private const val TAG = "RecordTimelinePagingSource"
    }
}
