/*
 * Drives the record timeline. A query state feeds a Pager whose pages are mapped to list items,
 * cached, filtered against locally deleted IDs, and given year and date headers. Four inputs
 * combine into one ListState: the paging load states the fragment reports back, the publish queue
 * counts, the top visible date and the query. Refresh, retry and jump replace the query with a new
 * version, so flatMapLatest builds a new Pager. A successful publish asks the fragment to refresh
 * through a one-shot signal.
 */
package com.netease.community.modules.record.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import com.netease.community.modules.record.list.paging.RecordTimelinePagingSource
import com.netease.community.modules.record.list.paging.TimelineQuery
import com.netease.community.modules.record.publish.PublishQueueManager
import com.netease.community.modules.record.publish.data.PublishState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import recordpublish.PublishTask
import java.time.LocalDate

/**
 * View model of RecordListFragment, written from the fragment's calls: it takes RecordAction
 * through dispatch and gives the list state, the paged timeline, one-shot signals and delete
 * results.
 */
class RecordListViewModel(
    private val repository: RecordListRepository = RecordListRepository(),
) : ViewModel() {

    // The user filter is applied only by the first Init.
    private var loadStarted = false

    // Set by a refresh; deleted IDs are cleared once the new load finishes.
    private var clearDeletedOnLoad = false

    /**
     * Starts with no user filter and PTIME sort. Any change to it, even just a new version stamp,
     * makes flatMapLatest drop the old Pager and start a new one.
     */
    private val queryState = MutableStateFlow(TimelineQuery(userId = null, sortType = SortType.PTIME))
    private val pagingState = MutableStateFlow(PagingState())
    /**
     * Counts of queued-or-publishing tasks and of failed tasks, rebuilt from PublishQueueManager's
     * task flow.
     */
    private val queueState = MutableStateFlow(QueueState())
    private val topVisibleDate = MutableStateFlow<LocalDate?>(null)

    private val deleteUseCase = DeleteRecordUseCase(repository, viewModelScope)

    val deleteEvents: SharedFlow<RecordActionResult> = deleteUseCase.eventFlow

    /**
     * A buffer of one lets the publish listener's tryEmit succeed while a collector is busy; a
     * second signal arriving in that moment is dropped.
     */
    private val _uiEffect = MutableSharedFlow<RecordSignal>(extraBufferCapacity = 1)
    val uiEffect: SharedFlow<RecordSignal> = _uiEffect.asSharedFlow()

    private val publishListener = object : PublishQueueManager.TaskListener {
        override fun onTaskSucceeded(task: PublishTask, publishedRecord: RecordItem?) {
            // A new record lands at the top of the timeline, so the list is loaded again.
            _uiEffect.tryEmit(RecordSignal.RefreshSignal)
        }
    }

    init {
        deleteUseCase.observeGlobalEvents(viewModelScope)
        // Paired with removeListener in onCleared so the listener does not stay registered after
        // the view model is gone.
        PublishQueueManager.addListener(publishListener)
        viewModelScope.launch {
            // QUEUED and PUBLISHING both count as uploading; for example, tasks [QUEUED,
            // PUBLISHING, FAILED] give 2 uploading and 1 failed.
            PublishQueueManager.tasksFlow.collect { tasks ->
                queueState.value = QueueState(
                    uploadingTaskCount = tasks.count { it.state == PublishState.PUBLISHING || it.state == PublishState.QUEUED },
                    failedTaskCount = tasks.count { it.state == PublishState.FAILED },
                )
            }
        }
    }

    /**
     * Deleted records are filtered out of the cached pages; date labels are inserted after the
     * filter so they follow the records that remain.
     */
    val pagingData: Flow<PagingData<TimelineItem>> = queryState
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
                val docid = (item as? TimelineItem.RecordEntry)?.record?.docid
                // Items that are not record entries, or that have no docid, are always kept; only
                // a record whose docid is in the deleted set is dropped.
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
     * Loaded items win over the refresh phase, so a failed refresh over existing items still shows
     * content. Loading, Error and Empty appear only when there are no items.
     */
    val uiState: StateFlow<ListState> = combine(
        pagingState, queueState, topVisibleDate, queryState
    ) { paging, queue, date, query ->
        when {
            paging.hasPagingItems -> ListState.Content(
                ContentState(
                    sortType = query.sortType,
                    topVisibleDate = date,
                    uploadingTaskCount = queue.uploadingTaskCount,
                    failedTaskCount = queue.failedTaskCount,
                    aiEntryVisible = true,
                )
            )
            paging.refreshPhase == RefreshPhase.Loading -> ListState.Loading
            paging.refreshPhase == RefreshPhase.Error -> ListState.Error()
            else -> ListState.Empty
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ListState.Loading)

    fun dispatch(action: RecordAction) {
        when (action) {
            is RecordAction.Init -> init(action.userId)
            is RecordAction.Refresh -> {
                // Deleted IDs keep being filtered until onPagingLoadState sees this reload finish.
                clearDeletedOnLoad = true
                // Clearing the anchor and target reloads from the top. The nanoTime version makes
                // the query differ even when nothing else changed, so the StateFlow emits and a
                // new Pager starts.
                queryState.update { it.copy(anchorCursor = null, targetId = null, version = System.nanoTime()) }
            }
            is RecordAction.Retry -> queryState.update { it.copy(version = System.nanoTime()) }
            is RecordAction.DeleteRecord -> deleteUseCase.delete(action.docid)
            is RecordAction.JumpToDate -> queryState.update {
                // The jump's timestamp becomes the anchor cursor as a millisecond string, and its
                // docId becomes the target.
                it.copy(anchorCursor = action.timestampMillis.toString(), targetId = action.docId, version = System.nanoTime())
            }
            is RecordAction.TopDateChanged -> topVisibleDate.value = action.date
            is RecordAction.PagingLoadStateChanged -> onPagingLoadState(action.snapshot)
        }
    }

    private fun init(userId: String?) {
        if (loadStarted) return
        loadStarted = true
        // A blank userId such as "  " is stored as null, the same as no user filter.
        queryState.update { it.copy(userId = userId.takeIf { id -> !id.isNullOrBlank() }, version = System.nanoTime()) }
    }

    private fun onPagingLoadState(snapshot: PagingLoadSnapshot) {
        // Clears only on the Loading-to-NotLoading step. The stored phase must still be Loading
        // when NotLoading arrives, so a NotLoading reported before the refresh starts leaves the
        // IDs in place.
        if (clearDeletedOnLoad && snapshot.refreshState is LoadState.NotLoading && pagingState.value.refreshPhase == RefreshPhase.Loading) {
            clearDeletedOnLoad = false
            deleteUseCase.clearDeletedIds()
        }
        val phase = when (snapshot.refreshState) {
            is LoadState.Loading -> RefreshPhase.Loading
            is LoadState.Error -> RefreshPhase.Error
            is LoadState.NotLoading -> RefreshPhase.Ready
        }
        // isLatestCovered turns true once no more pages can be prepended.
        pagingState.update {
            it.copy(
                refreshPhase = phase,
                hasPagingItems = snapshot.hasPagingItems,
                isLatestCovered = snapshot.prependState.endOfPaginationReached,
            )
        }
    }

    override fun onCleared() {
        PublishQueueManager.removeListener(publishListener)
        super.onCleared()
    }
}
