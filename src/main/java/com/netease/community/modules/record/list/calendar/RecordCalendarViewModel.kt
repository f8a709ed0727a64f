/*
 * Drives a month-paged record calendar. initMonth sets an anchor month once, and pagingData builds
 * a Pager from it; until then pagingData emits nothing. Events sent through dispatch update a
 * private snapshot, which uiState maps to Loading, Error or Content. A refresh request is surfaced
 * to the UI as a one-shot effect.
 */
package com.netease.community.modules.record.list.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import record.ChinaTimeUtil

internal class RecordCalendarViewModel(
    private val repository: RecordCalendarRepository = RecordCalendarRepository(),
) : ViewModel() {

    /**
     * The month stays null until initMonth sets it. pagingData filters out nulls, so no pager
     * exists before then.
     */
    private val monthState = MutableStateFlow<YearMonth?>(null)
    private val snapshotState = MutableStateFlow(PagingSnapshot())
    /**
     * With no replay, an effect emitted while nothing is collecting is lost. The one-slot buffer
     * lets tryEmit succeed without suspending while a collector is busy.
     */
    private val effectChannel = MutableSharedFlow<RecordCalendarEffect>(extraBufferCapacity = 1)
    /**
     * Only the first initMonth call picks the anchor month; later calls are ignored, even with a
     * different date.
     */
    private var anchorInitialized = false

    private val currentMonthFlow: StateFlow<YearMonth?> = monthState.asStateFlow()

    val effects: SharedFlow<RecordCalendarEffect> = effectChannel.asSharedFlow()
    val currentMonth: YearMonth? get() = monthState.value

    // 首次刷新成功前展示加载中或失败，之后等锚点定位完成再展示内容
    val uiState: StateFlow<CalendarState> = snapshotState
        .map { snapshot ->
            when {
                // Error appears only while no refresh has ever succeeded, the latest refresh
                // failed and nothing is loaded. After the first success, later failures never
                // return here.
                !snapshot.hasInitialRefreshSucceeded && snapshot.refreshState is LoadState.Error && !snapshot.hasItems -> {
                    CalendarState.Error
                }
                !snapshot.hasInitialRefreshSucceeded -> {
                    CalendarState.Loading
                }
                // After the first success, uiState stays Loading until AnchorPositioned is
                // dispatched. That flag is never reset.
                snapshot.hasInitialAnchorPositioned -> CalendarState.Content
                else -> CalendarState.Loading
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = CalendarState.Loading,
        )

    /**
     * Each page is one month. initialLoadSize 3 is the first load size passed to
     * RecordCalendarPagingSource, and later loads ask for 1. flatMapLatest cancels the pager for
     * any earlier month. cachedIn shares one cached stream across collectors for the lifetime of
     * viewModelScope.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val pagingData: Flow<PagingData<RecordCalendarMonthUiItem>> = monthState
        .filterNotNull()
        .distinctUntilChanged()
        .flatMapLatest { anchorMonth ->
            Pager(
                config = PagingConfig(
                    pageSize = 1,
                    prefetchDistance = 1,
                    enablePlaceholders = false,
                    initialLoadSize = 3,
                ),
                initialKey = anchorMonth,
            ) {
                // A new source is created on each invalidation, and every one is anchored to the
                // same month.
                RecordCalendarPagingSource(anchorMonth, repository)
            }.flow
        }
        .cachedIn(viewModelScope)

    fun dispatch(intent: RecordCalendarIntent) {
        when (intent) {
            is RecordCalendarIntent.PagingLoadStateChanged -> {
                onLoadStateChanged(intent.refreshState, intent.hasItems)
            }
            RecordCalendarIntent.Refresh -> requestRefresh()
            RecordCalendarIntent.AnchorPositioned -> markAnchorPositioned()
        }
    }

    private fun markAnchorPositioned() {
        snapshotState.value = snapshotState.value.copy(
            hasInitialAnchorPositioned = true,
        )
    }

    private fun requestRefresh() {
        // Setting Loading clears a stored Error, so before the first success uiState moves from
        // Error back to Loading at once.
        snapshotState.value = snapshotState.value.copy(refreshState = LoadState.Loading)
        effectChannel.tryEmit(RecordCalendarEffect.RefreshRequested)
    }

    private fun onLoadStateChanged(refreshState: LoadState, hasItems: Boolean) {
        val snapshot = snapshotState.value
        // The flag is sticky. For refresh states Error, then NotLoading, then Error, it reads
        // false, true, true.
        val recovered = snapshot.hasInitialRefreshSucceeded || refreshState is LoadState.NotLoading
        snapshotState.value = snapshot.copy(
            refreshState = refreshState,
            hasItems = hasItems,
            hasInitialRefreshSucceeded = recovered,
        )
    }

    fun initMonth(anchorDate: LocalDate?) {
        if (anchorInitialized) return
        anchorInitialized = true
        // A null anchorDate falls back to the month of ChinaTimeUtil.getToday().
        val initialMonth = anchorDate?.let { YearMonth.from(it) } ?: YearMonth.from(ChinaTimeUtil.getToday())
        monthState.value = initialMonth
    }

    companion object {}

    private data class PagingSnapshot(
        val refreshState: LoadState = LoadState.Loading,
        val hasItems: Boolean = false,
        val hasInitialRefreshSucceeded: Boolean = false,
        val hasInitialAnchorPositioned: Boolean = false,
    )
}
