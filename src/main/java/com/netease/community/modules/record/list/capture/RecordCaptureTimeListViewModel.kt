/*
 * Builds the paged capture-time timeline for a record list screen and turns reported paging load
 * states into a coarse screen state. Each new value of queryState starts a fresh Pager through
 * flatMapLatest, and its records are mapped to timeline items and cached. The cached pages are
 * then filtered against the delete use case's deleted IDs, and year and day headers are inserted.
 * The UI sends load states back through PagingLoadStateEvent, and these feed uiState and
 * stateFlow. A refresh sets a flag so that deleted IDs are cleared only when the next load
 * completes.
 */
package com.netease.community.modules.record.list.capture

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.LoadState
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import com.netease.community.modules.record.list.DeleteRecordUseCase
import com.netease.community.modules.record.list.RecordListRepository
import com.netease.community.modules.record.list.RecordSectionUtils
import com.netease.community.modules.record.list.SortType
import com.netease.community.modules.record.list.TimelineItem
import com.netease.community.modules.record.list.observeGlobalEvents
import com.netease.community.modules.record.list.paging.RecordTimelinePagingSource
import com.netease.community.modules.record.list.paging.TimelineQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class RecordCaptureTimeListViewModel(
    private val repository: RecordListRepository = RecordListRepository(),
) : ViewModel() {

    // The user filter is applied only by the first init event.
    private var loadStarted = false

    // Set by a refresh; deleted IDs are cleared once the new load finishes.
    private var clearDeletedOnLoad = false

    /**
     * Holds the last load state reported by the UI; only updateLoadState writes it after
     * construction.
     */
    private val uiState = MutableStateFlow(PagingSnapshot())
    private val queryState = MutableStateFlow(
        TimelineQuery(
            userId = null,
            sortType = SortType.CAPTURE_TIME,
            pageSize = 20,
        ),
    )

    /**
     * The use case runs in viewModelScope, so its work is cancelled when this ViewModel is
     * cleared.
     */
    private val deleteUseCase = DeleteRecordUseCase(repository, viewModelScope)

    val deleteStatus = deleteUseCase.eventFlow

    init {
        deleteUseCase.observeGlobalEvents(viewModelScope)
    }

    /**
     * cachedIn comes before combine, so a change to the deleted set re-filters the cached pages
     * without building a new Pager. Separators are inserted after filtering, so they are computed
     * over the remaining items. With pageSize 20 the first load asks for 40 items and prefetches
     * when 10 remain.
     */
    val pagingDataFlow: Flow<PagingData<TimelineItem>> = queryState
        .flatMapLatest { query ->
            Pager(
                config = PagingConfig(
                    pageSize = query.pageSize,
                    prefetchDistance = query.pageSize / 2,
                    enablePlaceholders = false,
                    initialLoadSize = query.pageSize * 2,
                ),
                pagingSourceFactory = { RecordTimelinePagingSource(query, repository) },
            ).flow
                .map { paging ->
                    paging
                        .map { RecordSectionUtils.toListItem(it, query.sortType) }
                }
        }
        .cachedIn(viewModelScope)
        .combine(deleteUseCase.deletedIdsFlow) { paging, deletedIds ->
            if (deletedIds.isEmpty()) paging
            else paging.filter { item ->
                val docid = when (item) {
                    is TimelineItem.ImageCard -> item.record.docid
                    is TimelineItem.VideoCard -> item.record.docid
                    is TimelineItem.YearHeader -> null
                    is TimelineItem.DayLabel -> null
                }
                // Headers have no docid and always pass; only cards whose docid is in the deleted
                // set are dropped.
                docid == null || docid !in deletedIds
            }
        }
        .map { paging ->
            paging
                .insertSeparators { before, after ->
                    RecordSectionUtils.buildYearHeader(before, after)
                }
                .insertSeparators { before, after ->
                    RecordSectionUtils.buildDateHeader(before, after, skipToday = false)
                }
        }

    /**
     * Loading, error and empty are shown only while there are no items. A failed refresh with
     * items still on screen stays ContentState. The upstream is kept for 5 seconds after the last
     * collector leaves.
     */
    val stateFlow: StateFlow<CaptureState> = uiState
        .map { snapshot ->
            when {
                snapshot.refreshState is LoadState.Loading && !snapshot.hasItems -> CaptureState.LoadingState
                snapshot.refreshState is LoadState.Error && !snapshot.hasItems -> CaptureState.ErrorState()
                snapshot.refreshState is LoadState.NotLoading && !snapshot.hasItems -> CaptureState.EmptyState
                else -> CaptureState.ContentState
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), CaptureState.LoadingState)

    /**
     * Dispatches each UI event to the private handler that changes the query, the load state or
     * the delete set.
     */
    fun handleIntent(intent: CaptureEvent) {
        when (intent) {
            is CaptureEvent.DeleteRecordEvent -> deleteRecord(intent.docid)
            is CaptureEvent.InitEvent -> filterByUser(intent.userId)
            is CaptureEvent.RefreshEvent -> resetQuery()
            is CaptureEvent.ReloadEvent -> refreshQuery()
            is CaptureEvent.PagingLoadStateEvent -> updateLoadState(intent.refreshState, intent.hasItems)
        }
    }

    private fun deleteRecord(docid: String) {
        deleteUseCase.delete(docid)
    }

    private fun filterByUser(userId: String?) {
        // Only the first InitEvent takes effect; later ones are ignored even if they carry a
        // different userId.
        if (loadStarted) return
        loadStarted = true
        // A blank or null userId becomes null. The fresh version makes the copy unequal to the old
        // query, so the StateFlow emits and a new Pager starts.
        queryState.update { it.copy(userId = userId.takeIf { id -> !id.isNullOrBlank() }, version = System.nanoTime()) }
    }

    private fun updateLoadState(refreshState: LoadState, hasItems: Boolean) {
        if (clearDeletedOnLoad && refreshState is LoadState.NotLoading && uiState.value.refreshState is LoadState.Loading) {
            clearDeletedOnLoad = false
            clearDeleteState()
        }
        uiState.value = PagingSnapshot(refreshState = refreshState, hasItems = hasItems)
    }

    private fun resetQuery() {
        clearDeletedOnLoad = true
        // The anchor and target are dropped before the new query is emitted. Deleted IDs are
        // cleared once the new load finishes.
        queryState.update { it.copy(anchorCursor = null, targetId = null, version = System.nanoTime()) }
    }

    private fun refreshQuery() {
        // ReloadEvent only bumps the version. Anchor, target and deleted IDs are kept, so removed
        // cards stay hidden after the reload.
        queryState.update { it.copy(version = System.nanoTime()) }
    }

    private fun clearDeleteState() {
        deleteUseCase.clearDeletedIds()
    }

    companion object
}
