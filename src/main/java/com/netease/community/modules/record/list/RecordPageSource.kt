/*
 * Abstraction for fetching one timeline page from request parameters and a page size.
 */
package com.netease.community.modules.record.list

import com.netease.community.modules.record.list.paging.TimelinePageResult

interface RecordPageSource {
    suspend fun loadPage(params: RecordListRequestParams, pageSize: Int): TimelinePageResult?
}
