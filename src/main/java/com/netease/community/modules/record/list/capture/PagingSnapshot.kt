/*
 * Holds the latest refresh LoadState and item presence; defaults mean loading with no items.
 */
package com.netease.community.modules.record.list.capture

import androidx.paging.LoadState

internal data class PagingSnapshot(
    val refreshState: LoadState = LoadState.Loading,
    val hasItems: Boolean = false
)
