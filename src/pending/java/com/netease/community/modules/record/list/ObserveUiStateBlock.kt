package com.netease.community.modules.record.list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal fun CoroutineScope.observeUiStateBlock(fragment: RecordListFragment) {
    launch { observeRecordState(fragment) }
    // Only Content states pass; collectLatest cancels the running observeContentState when newer
    // data arrives.
    launch {
        RecordListFragment.getRecordViewModel(fragment).uiState
            .filterIsInstance<ListState.Content>()
            .map { it.data }
            .collectLatest { observeContentState(fragment, it) }
    }
}
