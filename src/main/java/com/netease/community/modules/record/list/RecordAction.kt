/*
 * Lists the record list's inputs as one sealed type, so a when over RecordAction can be
 * exhaustive.
 */
package com.netease.community.modules.record.list

import java.time.LocalDate

/**
 * 页面意图
 * 只承载用户操作、日期同步、分页生命周期这三类。
 */
sealed class RecordAction {
    data class Init(val userId: String?) : RecordAction()
    object Refresh : RecordAction()
    object Retry : RecordAction()
    data class DeleteRecord(val docid: String) : RecordAction()
    /**
     * Time is in epoch milliseconds; docId may be null.
     */
    data class JumpToDate(val timestampMillis: Long, val docId: String?) : RecordAction()
    data class TopDateChanged(val date: LocalDate) : RecordAction()
    data class PagingLoadStateChanged(val snapshot: PagingLoadSnapshot) : RecordAction()
}
