/*
 * Display state for a record detail screen: the document id, loading and error status, the loaded
 * record, and preformatted header, body and visibility texts whose defaults are dash placeholders
 * until data arrives.
 */
package com.netease.community.modules.record.detail

import com.netease.community.modules.record.list.RecordItem

data class RecordDetailUiState(
    val docId: String? = null,
    val isLoading: Boolean = false,
    val record: RecordItem? = null,
    val errorMessage: String? = null,
    val headerMonthText: String = "--",
    val headerDayText: String = "--",
    val headerTimeText: String = "--:--",
    val headerWeekText: String = "星期-",
    val headerYearText: String = "----",
    val yearIndexText: String = "",
    val showYearIndex: Boolean = false,
    val useNightDateBubble: Boolean = false,
    val contentText: String = "",
    val happenText: String = "",
    val visibleRangeText: String = ""
)
