/*
 * Contract for fetching one page of records in a direction from a cursor, with its paging info.
 */
package com.netease.community.modules.record.list.paging

interface TimelineDataSource {
    suspend fun loadRecords(
        query: TimelineQuery,
        direction: TimelineDirection,
        cursor: String?,
        loadSize: Int
    ): TimelinePageResult
}
