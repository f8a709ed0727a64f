/*
 * Loads one calendar month from the remote source and wraps it as a page with paging flags.
 * fetchMonthPage moves onto the IO dispatcher and calls fetchMonthInternal, which requests the
 * month, rejects unsuccessful codes and maps the data. It then bounds paging between minMonth and
 * the current month.
 */
package com.netease.community.modules.record.list.calendar

import java.time.YearMonth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.helpers.ResponseCodeChecker
import record.ChinaTimeUtil

class RecordCalendarRepository(
    private val remoteSource: RecordCalendarRemoteSource = ApiRecordCalendarRemoteSource()
) {
    private suspend fun fetchMonthInternal(year: Int, month: Int): RecordCalendarMonthData {
        val response = remoteSource.fetchCalendar(
            RecordCalendarRequestParams(
                year = year,
                month = month
            )
        )
        if (!ResponseCodeChecker.isSuccessNgCode(response)) {
            // The message falls back to a fixed text when none is sent, and the exception reaches
            // callers of fetchMonthPage.
            throw IllegalStateException(response.msg ?: "record calendar request failed")
        }
        // A missing data field gives a month built from an empty list rather than an error.
        return (response.data ?: RecordCalendarData(emptyList())).toMonthData(year, month)
    }

    suspend fun fetchMonthPage(year: Int, month: Int): RecordCalendarMonthPage {
        return withContext(Dispatchers.IO) {
            val monthData = fetchMonthInternal(year, month)
            val currentMonth = YearMonth.of(year, month)

            // Both checks are strict: requesting minMonth gives hasMoreOlder false, and requesting
            // the current month gives hasMoreNewer false.
            RecordCalendarMonthPage(
                monthData = monthData,
                hasMoreOlder = currentMonth.isAfter(minMonth),
                hasMoreNewer = currentMonth.isBefore(ChinaTimeUtil.getCurrentYearMonth())
            )
        }
    }

    companion object {
        // Earliest month for which older pages are offered
        private val minMonth: YearMonth = YearMonth.of(2026, 1)
    }
}
