/*
 * Cursors and has-more flags from which the prev and next keys are built.
 */
package com.netease.community.modules.record.list.paging

data class TimelinePageInfo(
    val newerCursor: String?,
    val olderCursor: String?,
    val hasMoreNewer: Boolean,
    val hasMoreOlder: Boolean
)
