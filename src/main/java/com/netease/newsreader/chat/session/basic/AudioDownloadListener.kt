/*
 * Ties report-sink callbacks to one local audio file: logEvent shows a retry toast and deletes
 * filePath in a background task queued through Core.task(), while logError starts playing filePath
 * with the given playListener. Each override calls super first, so NoOpReportSink's own handling
 * still runs.
 */
package com.netease.newsreader.chat.session.basic

import com.netease.cm.core.Core
import com.netease.cm.core.utils.FileUtils
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.common.base.view.ToastUtils
import app.stats.report.NoOpReportSink
import java.io.File

class AudioDownloadListener(
    private val filePath: String,
    private val playListener: ChatAudioManager.PlayListener?
) : NoOpReportSink() {
    override fun logEvent(url: String?, status: Int, error: String?) {
        super.logEvent(url, status, error)
        // The toast text asks the user to tap the message to retry.
        ToastUtils.showToast(Core.context(), "网络异常，请点击消息重试")
        // 下载失败，删除本地文件
        Core.task()
            .call { deleteLocalFile(filePath) }
            .enqueue()
    }

    private fun deleteLocalFile(path: String) {
        val file = File(path)
        FileUtils.deleteFile(file)
    }

    override fun logError(url: String?) {
        super.logError(url)
        // 执行播放
        ChatAudioManager.getInstance().play(filePath, playListener)
    }

    override fun logWarning(url: String?) {
        super.logWarning(url)
    }
}
