/*
 * Holds observable UI state for a video-to-audio extraction screen, so bound views update when
 * each field is set. Callers drive it in order: onFileSelected records the source, onExtractStart
 * sets processing and stamps startTime, then exactly one of onExtractSuccess or onExtractError
 * clears processing. startTime is the only state shared between calls, and success reads it to
 * report elapsed milliseconds. Every step routes its message through setStatus.
 */
package com.netease.community.biz.debug

import android.net.Uri
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import java.io.File
import viewmodel.BaseViewModel

class DebugData : BaseViewModel() {

    val sourceUri = ObservableField<String>("")
    private val hasSource = ObservableBoolean(false)
    private val resultInfo = ObservableField<String>("")
    val processing = ObservableBoolean(false)
    val done = ObservableBoolean(false)
    val outputName = ObservableField<String>("")
    val outputSize = ObservableField<String>("")
    val timeText = ObservableField<String>("")
    val status = ObservableField<String>("请选择视频文件开始音频提取")

    private var startTime = 0L

    /**
     * Fixed output format label; no field or setter changes it.
     */
    val format: String get() = "MP3"

    /**
     * Picks the largest unit whose threshold the size stays under and prints one decimal, e.g.
     * 1536 bytes gives "1.5 KB" and 1023 gives "1023 B".
     */
    private fun formatSize(bytes: Long): String {
        return when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> "${"%.1f".format(bytes / 1024.0)} KB"
            bytes < 1024 * 1024 * 1024 -> "${"%.1f".format(bytes / (1024.0 * 1024))} MB"
            else -> "${"%.1f".format(bytes / (1024.0 * 1024 * 1024))} GB"
        }
    }

    fun onFileSelected(selectedUri: Uri) {
        sourceUri.set(selectedUri.toString())
        hasSource.set(true)
        setStatus("已选择文件: $selectedUri")
    }

    fun onExtractStart() {
        processing.set(true)
        startTime = System.currentTimeMillis()
        setStatus("正在提取音频...")
    }

    fun onExtractSuccess(outputFile: File) {
        processing.set(false)
        done.set(true)
        // Measured against the stamp from onExtractStart, so that call must come first in each
        // run.
        val elapsedMs = System.currentTimeMillis() - startTime
        outputName.set("输出文件: ${outputFile.name}")
        // File.length() is read here, so the size reflects the file as it stands when success is
        // reported.
        outputSize.set("文件大小: ${formatSize(outputFile.length())}")
        timeText.set("提取耗时: ${elapsedMs}毫秒")
        setStatus("音频提取完成！耗时: ${elapsedMs}毫秒")
    }

    fun onExtractError(error: String) {
        processing.set(false)
        setStatus("提取失败: $error")
    }

    fun onProgress(progress: Int, text: String) {
    }

    fun setStatus(status: String) {
        this.status.set(status)
    }
}
