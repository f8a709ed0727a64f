/*
 * Paging key pairing a load direction with the cursor to continue from.
 */
package com.netease.community.modules.record.list.paging

data class TimelineLoadKey(
    val direction: TimelineDirection,
    val cursor: String?
)
