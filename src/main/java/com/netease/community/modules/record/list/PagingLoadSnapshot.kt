package com.netease.community.modules.record.list

import androidx.paging.LoadState

/**
 * Paging 加载状态快照
 */
data class PagingLoadSnapshot(
    val refreshState: LoadState,
    val prependState: LoadState,
    val hasPagingItems: Boolean,
)
