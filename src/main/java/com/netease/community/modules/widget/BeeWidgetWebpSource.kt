/*
 * Downloads a WebP animation for the bee widget, extracts it into JPG frames in a directory keyed
 * by version, and redraws every placed BeeFrameWidgetProvider widget with those frames. sync runs
 * on the application scope's IO dispatcher and checks the config. It skips the work when frames
 * for that version already exist, then hands a temporary file to DownloadManager. The Boolean that
 * DownloadCallback reports drives extraction and rendering. Every failure path only logs and
 * leaves the current widget assets untouched.
 */
package com.netease.community.modules.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.newsreader.framework.downloader.DownloadManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object BeeWidgetWebpSource {

    private const val LOG_TAG = "BeeWidgetWebpSource"

    private val webpFrameExtractor: WebpFrameExtractor = BeeWebpFrameExtractor

    private fun loadConfig(): BeeWidgetResConfigBean? {
        // A new bean is built on each call with a fixed URL and version. The version picks the
        // frames directory in sync, so the skip check applies per version.
        return BeeWidgetResConfigBean().apply {
            // 固定的 WebP 动画地址与版本
            webpUrl = "https://img1.cdn.example/2026/08/17/9J4oiSgqDqVie3oKEL5LuW27Za05QMnn0mstdpupi.webp"
            version = 6
        }
    }

    fun sync(context: Context) {
        App.getInstance().applicationScope.launch(Dispatchers.IO) {
            try {
                val config = loadConfig()
                if (config == null) {
                    NTLog.w(LOG_TAG, "sync: config is null, skip")
                    return@launch
                }
                val version = config.version
                val webpUrl = config.webpUrl
                // Both fields must be usable: for example, version 0 or a null or empty URL stops
                // sync before any disk or network work.
                if (version <= 0 || webpUrl.isNullOrEmpty()) {
                    NTLog.w(LOG_TAG, "sync: config invalid version=$version webpUrl=${config.webpUrl}")
                    return@launch
                }
                val targetDir = WidgetAssetSource.getDownloadedVersionDir(context, version)
                // Existing JPG frames for this version mean an earlier sync finished extraction,
                // so the download is not repeated.
                if (WidgetAssetSource.listJpgFrames(targetDir).isNotEmpty()) {
                    NTLog.i(LOG_TAG, "sync: frames already ready for version=$version, skip")
                    return@launch
                }
                // The download always goes to this one path under filesDir, and extraction reads
                // from it.
                val tmpFile = File(context.filesDir, "bee_widget_anim.webp")
                startDownload(webpUrl, tmpFile) { ok ->
                    if (!ok) {
                        NTLog.e(LOG_TAG, "sync: download fail, keep fallback assets")
                        return@startDownload
                    }
                    // extractFrames returns how many frames it wrote. Only a positive count leads
                    // to a redraw.
                    val frameCount = webpFrameExtractor.extractFrames(tmpFile, targetDir)
                    NTLog.i(LOG_TAG, "sync: extract done frameCount=$frameCount dir=${targetDir.absolutePath}")
                    if (frameCount > 0) {
                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        val ids = appWidgetManager.getAppWidgetIds(
                            ComponentName(context, BeeFrameWidgetProvider::class.java)
                        )
                        NTLog.i(LOG_TAG, "sync: redraw widget ids=${ids.size}")
                        if (ids.isNotEmpty()) {
                            // The frames are listed again from disk after extraction, so the
                            // renderer gets exactly what was written.
                            val frames = WidgetAssetSource.listJpgFrames(targetDir)
                            BeeWidgetFrameRenderer.render(context, appWidgetManager, ids, frames)
                        }
                    } else {
                        NTLog.e(LOG_TAG, "sync: extract empty, keep fallback assets")
                    }
                }
            } catch (e: Throwable) {
                NTLog.e(LOG_TAG, "sync failed: $e")
            }
        }
    }

    private fun startDownload(url: String, file: File, onResult: (Boolean) -> Unit) {
        DownloadManager.getInstance().createTask(url, file.absolutePath, DownloadCallback(file, onResult))
    }


}
