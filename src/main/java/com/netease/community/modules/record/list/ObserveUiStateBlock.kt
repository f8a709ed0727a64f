package com.netease.community.modules.record.list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal fun CoroutineScope.observeUiStateBlock(fragment: RecordListFragment) {
    launch { fragment.viewModel.uiState.collect { fragment.bindUiState(it) } }
    // Only Content states pass; collectLatest cancels the running bindListState when newer
    // data arrives.
    launch {
        fragment.viewModel.uiState
            .filterIsInstance<ListState.Content>()
            .map { it.data }
            .collectLatest { fragment.bindListState(it) }
    }
}
