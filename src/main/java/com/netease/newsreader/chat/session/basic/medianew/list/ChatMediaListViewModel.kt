/*
 * Turns the state flow of a shared media repository into a list UI state and keeps the user's
 * selection across repository updates. start must run first: it stores the parameters that the
 * lazy repository and onCleared read, launches a 100-item fetch and starts collecting. loadMore,
 * retry and the selection methods act only in the states where they apply and otherwise do
 * nothing. The repository is obtained and released per view model and conversation id.
 */
package com.netease.newsreader.chat.session.basic.medianew.list

import androidx.lifecycle.viewModelScope
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.home.PublishStatusBarTag
import com.netease.newsreader.chat.session.basic.medianew.list.MediaListState.EmptyState
import com.netease.newsreader.chat.session.basic.medianew.list.MediaListState.ErrorState
import com.netease.newsreader.chat.session.basic.medianew.list.MediaListState.LoadingState
import com.netease.newsreader.chat.session.basic.medianew.list.MediaListState.NormalState
import com.netease.newsreader.chat.util.isSameMessage
import com.netease.newsreader.common.base.view.ToastUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import viewmodel.BaseViewModel

class ChatMediaListViewModel : BaseViewModel() {

    private lateinit var _typedArgument: ChatMediaParams

    /**
     * First accessed inside the coroutines that start launches; the preview flag comes from the
     * open mode.
     */
    private val repository: ChatMediaRepository by lazy {
        ChatMediaRepository.getInstance(
            this,
            _typedArgument.conversationId,
            (_typedArgument.getOpenMode() == ChatMediaListFragment.OpenMode.Preview)
        )
    }

    private val state = MutableStateFlow<MediaListState>(LoadingState)
    val uiState: StateFlow<MediaListState> = state

    private fun fetchNewData() {
        viewModelScope.launch {
            // Results are not returned here; they arrive through repository.state, which
            // observeRepositoryData maps.
            repository.triggerLoadMore(100, true)
        }
    }

    private fun observeRepositoryData() {
        viewModelScope.launch {
            repository.state.collect { repoData ->
                val value = state.value
                // An empty list with Error gives ErrorState, an empty list with NoMore gives
                // EmptyState, and any non-empty list gives NormalState. An empty list with any
                // other status yields null, so the initial LoadingState stays until data or a
                // final status arrives.
                val newState = if (repoData.dataList.isEmpty() && repoData.loadMoreOldStatus == ChatMediaRepository.LoadMoreStatus.Error) {
                    ErrorState
                } else if (repoData.dataList.isEmpty() && repoData.loadMoreOldStatus == ChatMediaRepository.LoadMoreStatus.NoMore) {
                    EmptyState
                } else if (repoData.dataList.isNotEmpty()) {
                    // loadMoreStatus comes from the repository and replaces the Loading value that
                    // loadMore set. Selection mode and selected items carry over from a current
                    // NormalState. Coming from any other state, selection starts on only in Pick
                    // mode and with an empty list; for example, the first page in Pick mode gives
                    // isSelecting true and no items.
                    NormalState(
                        dataList = repoData.dataList,
                        loadMoreStatus = repoData.loadMoreOldStatus,
                        isSelecting = (when (value) {
                            is LoadingState -> null
                            is ErrorState -> null
                            is EmptyState -> null
                            is NormalState -> value.isSelecting
                        } ?: (_typedArgument.getOpenMode() == ChatMediaListFragment.OpenMode.Pick)),
                        selectItems = when (value) {
                            is LoadingState -> null
                            is ErrorState -> null
                            is EmptyState -> null
                            is NormalState -> value.selectItems
                        } ?: listOf()
                    )
                } else {
                    null
                }
                if (newState != null) {
                    state.value = newState
                }
            }
        }
    }

    fun start(argument: ChatMediaParams) {
        this._typedArgument = argument
        fetchNewData()
        observeRepositoryData()
    }

    fun loadMore() {
        val value = state.value
        when (value) {
            is LoadingState -> {}
            is ErrorState -> {}
            is EmptyState -> {}
            is NormalState -> {
                // Only Idle or Error starts a fetch; the status is set to Loading first, so
                // repeated calls only log until the repository's next state replaces it.
                when (value.loadMoreStatus) {
                    ChatMediaRepository.LoadMoreStatus.Idle,
                    ChatMediaRepository.LoadMoreStatus.Error -> {
                        state.value =
                            value.copy(loadMoreStatus = ChatMediaRepository.LoadMoreStatus.Loading)
                        fetchNewData()
                    }

                    ChatMediaRepository.LoadMoreStatus.Loading,
                    ChatMediaRepository.LoadMoreStatus.NoMore -> {
                        NTLog.d(PublishStatusBarTag.tag, "loadMore: already loading or no more data")
                    }
                }
            }
        }

    }

    fun retry() {
        val value = state.value
        when (value) {
            is LoadingState -> {}
            is ErrorState -> {
                // Retry is accepted only from ErrorState and shows LoadingState, which the
                // collector keeps until data or a final status arrives.
                state.value = LoadingState
                fetchNewData()
            }

            is EmptyState -> {}
            is NormalState -> {}
        }
    }

    fun toggleSelectAll() {
        val value = state.value
        when (value) {
            is LoadingState -> {}
            is ErrorState -> {}
            is EmptyState -> {}
            is NormalState -> {
                val isSelecting = value.isSelecting
                state.value =
                    value.copy(
                        isSelecting = !isSelecting,
                        selectItems = if (isSelecting) {
                            // 当前正在选中 改为未选中，清空选中集合
                            listOf()
                        } else {
                            // 当前正在未选中 改为选中，保持原有集合
                            value.selectItems
                        })
            }
        }
    }

    fun updateSelection(
        item: MediaListItem.ContentItem,
        select: Boolean
    ) {
        val value = state.value
        when (value) {
            is LoadingState -> {}
            is ErrorState -> {}
            is EmptyState -> {}
            is NormalState -> {
                if (select) {
                    // Duplicates are found with isSameMessage rather than equality, so selecting
                    // the same message again is ignored.
                    val exist = value.selectItems.firstOrNull {
                        it.msg.isSameMessage(item.msg)
                    }
                    if (exist != null) {
                        // 已经存在了
                        return
                    }
                    // An item is added only while fewer than 30 are selected: the 30th is accepted
                    // and the 31st shows a toast instead.
                    if (value.selectItems.size < 30) {
                        state.value =
                            value.copy(selectItems = value.selectItems + ChatMediaRepository.ChatMediaData(item.msg, item.media))
                    } else {
                        ToastUtils.showToast(
                            Core.context(), "最多选择30个内容"
                        )
                    }
                } else {
                    val mutableList = value.selectItems.toMutableList()
                    // Removes every selected entry that matches the message; if none match, the
                    // copy equals the current value and the StateFlow does not emit.
                    mutableList.removeIf { it.msg.isSameMessage(item.msg) }
                    state.value =
                        value.copy(selectItems = mutableList)
                }
            }
        }
    }

    override fun onCleared() {
        // Releases this view model's hold on the conversation's shared repository; it reads
        // _typedArgument, which start sets.
        ChatMediaRepository.release(this, _typedArgument.conversationId)
        super.onCleared()
    }

    companion object
}
