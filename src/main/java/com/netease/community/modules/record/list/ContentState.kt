package com.netease.community.modules.record.list

import java.time.LocalDate

/**
 * 内容列表状态
 */
data class ContentState(
    val sortType: SortType,
    val topVisibleDate: LocalDate?,
    val uploadingTaskCount: Int,
    val failedTaskCount: Int,
    val aiEntryVisible: Boolean,
)
