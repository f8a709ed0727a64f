/*
 * Pairs a prefetched page with the query that fetched it, so reuse can be checked against a new
 * query.
 */
package com.netease.community.modules.record.list

import com.netease.community.modules.record.list.paging.TimelinePageResult
import com.netease.community.modules.record.list.paging.TimelineQuery

/**
 * 预取缓存条目，匹配完整 TimelineQuery 而非仅 anchorCursor。
 * 避免 targetId / userId / sortType 变化时命中错误缓存。
 */
internal data class PrefetchCacheEntry(
    val query: TimelineQuery,
    val result: TimelinePageResult,
) {
    /**
     * True only when all four fields are equal; nulls match nulls.
     */
    fun matches(other: TimelineQuery): Boolean =
        query.userId == other.userId
            && query.sortType == other.sortType
            && query.anchorCursor == other.anchorCursor
            && query.targetId == other.targetId
}
