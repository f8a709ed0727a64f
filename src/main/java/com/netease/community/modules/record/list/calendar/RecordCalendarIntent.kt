/*
 * Events the UI feeds into RecordCalendarViewModel.dispatch: paging refresh-state reports, refresh
 * requests, and the anchor-positioned signal.
 */
package com.netease.community.modules.record.list.calendar

import androidx.paging.LoadState

internal sealed class RecordCalendarIntent {
    /**
     * hasItems is reported with each refresh state so an error can be shown only when nothing is
     * loaded.
     */
    data class PagingLoadStateChanged(
        val refreshState: LoadState,
        val hasItems: Boolean,
    ) : RecordCalendarIntent()

    object Refresh : RecordCalendarIntent()

    object AnchorPositioned : RecordCalendarIntent()
}
