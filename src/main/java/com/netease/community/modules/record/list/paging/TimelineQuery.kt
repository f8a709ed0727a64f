/*
 * Carries the parameters of one timeline paging request; as a data class, its equality and copy
 * cover every field, version included.
 */
package com.netease.community.modules.record.list.paging

import com.netease.community.modules.record.list.SortType

data class TimelineQuery(
    val userId: String?,
    val sortType: SortType,
    val anchorCursor: String? = null,
    val targetId: String? = null,
    val pageSize: Int = 20,
    val version: Long = 0
)
