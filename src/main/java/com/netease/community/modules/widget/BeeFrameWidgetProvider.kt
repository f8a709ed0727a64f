/*
 * Logs widget enable and disable events, and renders widget updates on Android 12 (API S) and
 * later, skipping them on older versions. Rendering runs on one shared background thread: it lists
 * the frame assets, then passes them with the widget ids to the frame renderer.
 */
package com.netease.community.modules.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Build

import com.netease.cm.core.log.NTLog

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BeeFrameWidgetProvider : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        NTLog.i("BeeFrameWidget", "onEnabled")
    }

    override fun onDisabled(context: Context) {
        NTLog.i("BeeFrameWidget", "onDisabled")
    }

    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            NTLog.w("BeeFrameWidget", "onUpdate: skip, unsupported sdk ${Build.VERSION.SDK_INT}")
            return
        }
        // goAsync keeps the broadcast pending past onUpdate, and finish in finally releases it
        // whether rendering succeeds or throws.
        val pendingResult = goAsync()
        renderExecutor.execute {
            try {
                renderWidgets(context, manager, ids)
            } catch (e: Throwable) {
                NTLog.e("BeeFrameWidget", "onUpdate render failed: $e")
            } finally {
                pendingResult.finish()
            }
        }
    }

    companion object {
        /**
         * With a single worker thread, overlapping update broadcasts render one at a time, in the
         * order they arrive.
         */
        private val renderExecutor: ExecutorService = Executors.newSingleThreadExecutor()

        private fun renderWidgets(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetIds: IntArray,
        ) {
            val frames = WidgetAssetSource.ensureAndListFrames(context)
            BeeWidgetFrameRenderer.render(context, appWidgetManager, appWidgetIds, frames)
        }
    }
}
