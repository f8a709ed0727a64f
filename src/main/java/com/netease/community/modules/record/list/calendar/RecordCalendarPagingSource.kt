/*
 * Feeds a Paging 3 list of calendar months keyed by YearMonth, with one UI item per month fetched
 * from the repository. A refresh loads the anchor month first, then loads in parallel whichever
 * adjacent months that month's page flags say exist, and returns them in date order with keys one
 * month past each end. Prepend and append each load a single month and carry a key onward only in
 * their own direction, based on that month's hasMoreOlder or hasMoreNewer flag. Any failure while
 * loading becomes an error result.
 */
package com.netease.community.modules.record.list.calendar

import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.time.YearMonth
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class RecordCalendarPagingSource(
    private val anchorMonth: YearMonth,
    private val repository: RecordCalendarRepository,
) : PagingSource<YearMonth, RecordCalendarMonthUiItem>() {
    /**
     * Returning null makes every invalidation reload through Refresh, which always restarts at
     * anchorMonth rather than at the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<YearMonth, RecordCalendarMonthUiItem>): YearMonth? = null

    override suspend fun load(
        params: LoadParams<YearMonth>,
    ): LoadResult<YearMonth, RecordCalendarMonthUiItem> {
        return try {
            when (params) {
                is LoadParams.Refresh -> loadRefreshPage()
                is LoadParams.Prepend -> loadPrependPage(params)
                is LoadParams.Append -> loadAppendPage(params)
            }
        } catch (throwable: Throwable) {
            // An exception from any month fetch, including a parallel neighbour during refresh,
            // turns the whole load into LoadResult.Error.
            LoadResult.Error(throwable)
        }
    }

    private suspend fun loadRefreshPage(): LoadResult.Page<YearMonth, RecordCalendarMonthUiItem> {
        val anchorResult = loadMonth(anchorMonth)
        // Load the neighbouring months in parallel, but only where the anchor month says more data exists.
        val surroundingResults = coroutineScope {
            val loaders = buildList {
                if (anchorResult.page.hasMoreOlder) {
                    add(
                        async {
                            loadMonth(anchorMonth.minusMonths(1))
                        },
                    )
                }
                if (anchorResult.page.hasMoreNewer) {
                    add(
                        async {
                            loadMonth(anchorMonth.plusMonths(1))
                        },
                    )
                }
            }
            // If either neighbour fails, awaitAll throws and coroutineScope cancels the other
            // loader, so the refresh fails as a whole.
            loaders.awaitAll()
        }
        // Sorting puts the older neighbour first; for example, an anchor of March with both
        // neighbours yields February, March, April.
        val monthResults = buildList {
            add(anchorResult)
            addAll(surroundingResults)
        }.sortedBy { it.yearMonth }

        // The list always contains the anchor, so first() and last() have an element; if
        // February's hasMoreOlder is set, prevKey becomes January.
        val oldestMonth = monthResults.first()
        val newestMonth = monthResults.last()
        return LoadResult.Page(
            data = monthResults.map { it.uiItem },
            prevKey = if (oldestMonth.page.hasMoreOlder) oldestMonth.yearMonth.minusMonths(1) else null,
            nextKey = if (newestMonth.page.hasMoreNewer) newestMonth.yearMonth.plusMonths(1) else null,
        )
    }

    private suspend fun loadAppendPage(
        params: LoadParams.Append<YearMonth>,
    ): LoadResult.Page<YearMonth, RecordCalendarMonthUiItem> {
        val monthResult = loadMonth(params.key)
        return LoadResult.Page(
            data = listOf(monthResult.uiItem),
            prevKey = null,
            nextKey = if (monthResult.page.hasMoreNewer) params.key.plusMonths(1) else null,
        )
    }

    private suspend fun loadPrependPage(
        params: LoadParams.Prepend<YearMonth>,
    ): LoadResult.Page<YearMonth, RecordCalendarMonthUiItem> {
        val monthResult = loadMonth(params.key)
        return LoadResult.Page(
            data = listOf(monthResult.uiItem),
            prevKey = if (monthResult.page.hasMoreOlder) params.key.minusMonths(1) else null,
            nextKey = null,
        )
    }

    /**
     * Fetches by numeric year and month, keeps the full page for its flags and passes only its
     * dayMap into the UI item.
     */
    private suspend fun loadMonth(yearMonth: YearMonth): MonthLoadResult {
        val pageData = repository.fetchMonthPage(
            year = yearMonth.year,
            month = yearMonth.monthValue,
        )
        return MonthLoadResult(
            yearMonth = yearMonth,
            uiItem = RecordCalendarMonthUiItem(
                year = yearMonth.year,
                month = yearMonth.monthValue,
                dayMap = pageData.monthData.dayMap,
            ),
            page = pageData,
        )
    }

    /**
     * Keeps the month key and raw page beside the UI item, so refresh can sort the results and
     * read their flags after loading.
     */
    private data class MonthLoadResult(
        val yearMonth: YearMonth,
        val uiItem: RecordCalendarMonthUiItem,
        val page: RecordCalendarMonthPage,
    )
}
