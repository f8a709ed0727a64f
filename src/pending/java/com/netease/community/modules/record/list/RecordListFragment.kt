package com.netease.community.modules.record.list

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.netease.newsreader.common.base.view.ToastUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import res.R

class RecordListFragment {

    private fun observePagingData() {
        lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it is started
            // again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    recordViewModel.pagingData().collectLatest {
                        // collectLatest cancels a running submitData when newer paging data
                        // arrives, so only the latest generation is shown.
                        recordPagingListAdapter.submitData(it)
                    }
                }
                launch {
                    recordPagingListAdapter.loadStateFlow.collectLatest { combinedLoadStates ->
                        onLoadStateChanged(combinedLoadStates)
                    }
                }
            }
        }
    }

    private fun observeUiEffect() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                recordViewModel.uiEffect().collectLatest { signal ->
                    when (signal) {
                        RecordSignal.ResetSignal -> {
                            jumpTarget = null
                            // Cancels a clear posted by onContentState so it cannot fire after the
                            // reset.
                            contentRecyclerView.removeCallbacks(clearRunnable)
                            ToastUtils.showToastFromRes(context, R.string.biz_record_error_hint)
                        }

                        RecordSignal.RefreshSignal -> recordPagingListAdapter.retry()
                    }
                }
            }
        }
    }

    private fun observeUiState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // collect, unlike collectLatest, handles every state to completion.
                    recordViewModel.uiState().collect { state ->
                        onUiState(state)
                    }
                }
                launch {
                    recordViewModel.uiState().map { it.contentState }.collectLatest { contentState ->
                        onContentState(contentState)
                    }
                }
            }
        }
    }

    private fun onContentState(state: ContentState?) {
        when (state) {
            is ContentState.Success -> {
                state.jumpTarget?.let {
                    jumpTarget = it
                    // clearRunnable runs 3000 ms later unless a ResetSignal removes it first.
                    contentRecyclerView.postDelayed(clearRunnable, 3000)
                }
            }

            else -> Unit
        }
    }

}
