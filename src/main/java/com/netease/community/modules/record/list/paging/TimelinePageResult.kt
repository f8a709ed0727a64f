/*
 * One fetched page: its records plus the info for the keys of adjacent pages.
 */
package com.netease.community.modules.record.list.paging

import com.netease.community.modules.record.list.RecordItem

data class TimelinePageResult(
    val records: List<RecordItem>,
    val pageInfo: TimelinePageInfo
)
