/*
 * Inputs a capture list reacts to; each data event overrides toString with a short form for logs.
 */
package com.netease.community.modules.record.list.capture

import androidx.paging.LoadState

sealed class CaptureEvent {
    data class InitEvent(val userId: String?) : CaptureEvent() {
        override fun toString(): String = "Init(userId=$userId)"
    }

    object RefreshEvent : CaptureEvent()

    object ReloadEvent : CaptureEvent()

    data class DeleteRecordEvent(val docid: String) : CaptureEvent() {
        override fun toString(): String = "DeleteRecord(docid=$docid)"
    }

    /**
     * Pairs the refresh LoadState with whether items exist, so empty and filled results can be
     * told apart.
     */
    data class PagingLoadStateEvent(
        val refreshState: LoadState,
        val hasItems: Boolean
    ) : CaptureEvent() {
        override fun toString(): String {
            return "PagingLoadStateChanged(refreshState=$refreshState, hasItems=$hasItems)"
        }
    }
}
