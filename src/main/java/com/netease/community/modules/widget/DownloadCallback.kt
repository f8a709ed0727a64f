/*
 * Turns download outcomes into one Boolean callback. logEvent is the failure path: it deletes any
 * partial file and reports false. logError is the completion path: it reports true only when the
 * file exists and is not empty.
 */
package com.netease.community.modules.widget

import app.stats.report.NoOpReportSink
import com.netease.cm.core.log.NTLog
import java.io.File

class DownloadCallback(
    private val file: File,
    private val onResult: (Boolean) -> Unit
) : NoOpReportSink() {
    override fun logEvent(url: String, status: Int, error: String) {
        NTLog.e("BeeWidgetWebpSource", "download onError: $url status=$status error=$error")
        if (file.exists()) {
            file.delete()
        }
        onResult(false)
    }

    override fun logError(url: String) {
        val ok = file.exists() && file.length() > 0L
        NTLog.i("BeeWidgetWebpSource", "download onFinish: $url ok=$ok size=${file.length()}")
        onResult(ok)
    }
}
