/*
 * Drives the record detail screen by turning one fetched record into a single immutable UI state.
 * load checks the docId, marks the state as loading, fetches through the repository in
 * viewModelScope and folds the result into header date texts, caption, visible-range text and
 * flags. Each load cancels the previous job, so only the newest request can write the state.
 * reload reads the docId stored in the state, so it repeats whatever the last load was given.
 * Deletion goes to a use case that shares viewModelScope, and its event flow is exposed unchanged.
 */
package com.netease.community.modules.record.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.community.modules.record.list.DeleteRecordUseCase
import com.netease.community.modules.record.list.RecordActionResult
import com.netease.community.modules.record.list.RecordItem
import com.netease.community.modules.record.list.RecordListRepository
import com.netease.community.modules.record.list.RecordPoi
import com.netease.community.modules.record.list.RecordVisibleRange
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import record.ChinaTimeUtil
import record.RecordMenu
import java.util.Locale

/**
 * 记录详情页 ViewModel（StateFlow）。
 *
 * 能力：
 * - 订阅详情状态 uiState
 * - 提供 load/reload 触发加载
 */
class RecordDetailViewModel(
    private val repository: RecordDetailRepository = RecordDetailRepository(),
    listRepository: RecordListRepository = RecordListRepository()
) : ViewModel() {

    /**
     * Every change goes through update with copy, so each write is an atomic replacement of the
     * whole state.
     */
    private val mutableUiState = MutableStateFlow(RecordDetailUiState())
    /** 详情页 UI 状态（标题时间、内容、媒体等）以及加载状态。 */
    val uiState: StateFlow<RecordDetailUiState> = mutableUiState.asStateFlow()

    private val deleteRecordUseCase = DeleteRecordUseCase(listRepository, viewModelScope)

    private var loadJob: Job? = null

    /** 记录删除操作事件流。 */
    val recordListState: SharedFlow<RecordActionResult> = deleteRecordUseCase.eventFlow

    /**
     * 加载详情数据。
     *
     * @param docId 记录 docId
     */
    fun load(docId: String?) {
        // Null, empty and whitespace-only ids all count as missing.
        val safeDocId = docId?.takeIf { it.isNotBlank() }
        if (safeDocId == null) {
            // The raw docId is still stored, so a later reload takes this same branch and shows
            // the same message again.
            mutableUiState.update {
                it.copy(docId = docId, isLoading = false, record = null, errorMessage = "记录不存在或已删除")
            }
            return
        }
        // The previous record is not cleared here, so it stays in the state while the new request
        // runs.
        mutableUiState.update {
            it.copy(docId = safeDocId, isLoading = true, errorMessage = null)
        }
        // Without this cancel, a slower earlier response could finish last and overwrite the state
        // of a newer docId.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val result = repository.fetchDetail(safeDocId)
            mutableUiState.update { current ->
                if (result.isSuccess) {
                    // getOrThrow cannot throw here, because isSuccess was checked just above.
                    val record = result.getOrThrow()
                    current.copy(
                        isLoading = false,
                        record = record,
                        errorMessage = null,
                        headerMonthText = formatTime(record.ptime, "MM") ?: "--",
                        headerDayText = formatTime(record.ptime, "dd") ?: "--",
                        headerTimeText = formatTime(record.ptime, "HH:mm") ?: "--:--",
                        headerWeekText = formatTime(record.ptime, "EEEE") ?: "星期-",
                        headerYearText = formatTime(record.ptime, "yyyy") ?: "----",
                        yearIndexText = record.yearIndex?.let { "今年的第 $it 条记录" }.orEmpty(),
                        showYearIndex = record.yearIndex != null,
                        useNightDateBubble = isTimestampValid(record.ptime),
                        contentText = record.content?.takeIf { it.isNotBlank() }.orEmpty(),
                        happenText = buildCaptionText(record),
                        visibleRangeText = buildVisibleRangeText(record)
                    )
                } else {
                    // The record is set to null on failure, so the UI shows only the error and no
                    // stale content.
                    current.copy(
                        isLoading = false,
                        record = null,
                        errorMessage = "记录加载失败，请稍后重试"
                    )
                }
            }
        }
    }

    /** 使用当前 docId 重新加载。 */
    fun reload() {
        // This depends on an earlier load having stored a docId in the state.
        load(uiState.value.docId)
    }

    /**
     * 删除当前记录。
     *
     * @param docId 记录 docId
     */
    fun deleteRecord(docId: String) {
        deleteRecordUseCase.delete(docId)
    }

    /**
     * Builds the caption from capture time and place. With both present it gives "发生于yyyy-MM-dd
     * <day period>" followed by two spaces and the address. With one present it gives that one
     * alone, and with neither it gives an empty string.
     */
    private fun buildCaptionText(record: RecordItem): String {
        val time = record.captureTime
        // If date formatting fails, the whole time part becomes null and the day period is dropped
        // as well.
        val timeText = time?.let { t ->
            formatTime(t, "yyyy-MM-dd")?.let { date -> "发生于$date ${ChinaTimeUtil.getDayPeriod(t)}" }
        }
        val poiText = buildPoiText(record.poi)
        return when {
            !timeText.isNullOrBlank() && poiText.isNotBlank() -> "${timeText}  $poiText"
            !timeText.isNullOrBlank() -> timeText
            poiText.isNotBlank() -> poiText
            else -> ""
        }
    }

    /**
     * A null poi passes all-null fields, and a null result from formatAddress becomes an empty
     * string.
     */
    private fun buildPoiText(poi: RecordPoi?): String {
        return RecordMenu.formatAddress(
            country = poi?.country,
            poiName = poi?.poiName,
            province = poi?.pname,
            city = poi?.cityname,
            district = poi?.adname,
            street = poi?.address
        ).orEmpty()
    }

    /**
     * Prefers the label of a known RecordVisibleRange value and falls back to the server-supplied
     * text. It returns an empty string when the record has no range info.
     */
    private fun buildVisibleRangeText(record: RecordItem): String {
        val rangeInfo = record.visibleRangeInfo ?: return ""
        return RecordVisibleRange.findByValue(rangeInfo.visibleRange)?.label
            ?: rangeInfo.visibleRangeText.orEmpty()
    }

    /**
     * Returns the night-time check for the timestamp. It is false for a null timestamp or when the
     * check throws.
     */
    private fun isTimestampValid(timestamp: Long?): Boolean {
        return if (timestamp == null) {
            false
        } else {
            runCatching { ChinaTimeUtil.isNightTime(timestamp) }.getOrDefault(false)
        }
    }

    /**
     * Locale.CHINA decides the weekday names for the "EEEE" pattern. Any exception becomes null,
     * so callers can apply their placeholders.
     */
    private fun formatTime(timestamp: Long?, pattern: String): String? {
        return timestamp?.let {
            runCatching { ChinaTimeUtil.formatDate(it, pattern, Locale.CHINA) }.getOrNull()
        }
    }
}
