package com.netease.community.modules.record.list

/**
 * 分页状态
 */
internal data class PagingState(
    val refreshPhase: RefreshPhase = RefreshPhase.Loading,
    val hasPagingItems: Boolean = false,
    val isLatestCovered: Boolean = false,
)
