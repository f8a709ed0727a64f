/*
 * Detects React Native pages that look blank. After a delay, runCapture inspects the page's root
 * view and either reports a missing or empty root or captures the on-screen region and measures
 * how much of it a single colour covers. Missing or empty roots are retried once, and captures use
 * PixelCopy, with a fallback that draws the view when the main queue is idle. extractPalette
 * reports when the dominant swatch's share reaches the threshold, uploading a scaled screenshot
 * first when an uploader exists. forceCancelled, resumeCount and pauseCount are shared across
 * these calls and feed the reports.
 */
package com.netease.cloudmusic.reactnative

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.drawToBitmap
import androidx.palette.graphics.Palette
import bridge.AppSettings
import bridge.FileReader2
import bridge.ServiceRegistry
import bridge.SessionManager
import app.util.BaseDialogTask
import app.util.DeviceUtils2
import app.util.ThreadUtils2
import com.facebook.react.ReactRootView
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.perf.RNStartUpDelegateDefault
import java.io.File
import java.io.FileOutputStream

/**
 * 延时检测 RN 页面主色占比，超过阈值时截图上报
 */
internal class RNPageSnapshotter(private val rnHost: RNHost, private val moduleName: String) {
    companion object {}
    /**
     * All four settings are read once at construction; if AppSettings is not registered, the
     * feature stays off and the defaults apply.
     */
    private val enabled = ServiceRegistry.getService(AppSettings::class.java)?.isEnabled() ?: false
    /**
     * Delay in ms before each check; also the unit used by calcDelay.
     */
    private val timeoutMs = ServiceRegistry.getService(AppSettings::class.java)?.getTimeout() ?: 7000L
    /**
     * Minimum share of the dominant swatch across all swatch populations for a page to count as
     * blank-looking; compared with >=.
     */
    private val threshold = ServiceRegistry.getService(AppSettings::class.java)?.getSampleRate() ?: 0.99f
    /**
     * If this string contains moduleName, requestCapture does nothing for this module; null
     * excludes nothing.
     */
    private val excludeKeyword = ServiceRegistry.getService(AppSettings::class.java)?.getServerUrl()
    /**
     * Main-looper handler, so delayed checks and PixelCopy results run on the main thread;
     * removeCallbacksAndMessages(null) clears all of its pending work.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Once true, requestCapture schedules nothing more; it is set by cancelPending(force = true)
     * and by runCapture when a check starts, and this class never resets it.
     */
    private var forceCancelled = false
    /**
     * Both counters go into every report; requestCapture with fromResume raises resumeCount, and
     * cancelPending with fromPause raises pauseCount.
     */
    private var resumeCount = 0
    private var pauseCount = 0

    // 取消尚未执行的检测
    fun cancelPending(force: Boolean = false, fromPause: Boolean = false) {
        // When disabled, nothing is counted or removed.
        if (!enabled) {
            return
        }
        if (force) {
            forceCancelled = true
        }
        if (fromPause) {
            pauseCount++
        }
        // Drops every pending delayed check, including a scheduled retry.
        handler.removeCallbacksAndMessages(null)
    }

    fun requestCapture(activity: Activity, bundleVersion: String, componentName: String, fromResume: Boolean, fetcher: () -> ViewGroup?) {
        if (!enabled) {
            return
        }
        val key = excludeKeyword
        // Substring match, so an excludeKeyword of "abc,def" skips a module named "abc".
        if (key?.contains(moduleName) == true) {
            return
        }
        // The resume is counted even when forceCancelled then stops scheduling, but not for
        // excluded modules.
        if (fromResume) {
            resumeCount++
        }
        if (forceCancelled) {
            return
        }
        postCapture(activity, bundleVersion, componentName, 0, fetcher)
    }

    /**
     * Copies only the part of the container that is on screen, found by intersecting its window
     * rectangle with the screen rectangle; for example, a 1080x2400 screen and a 1080x2400
     * container at (0, 200) give a 1080x2200 region.
     */
    private fun captureRegion(activity: Activity, container: ViewGroup, bundleVersion: String, componentName: String, retryCount: Int) {
        // Without layout the size and position are not reliable, so no capture is made and no
        // retry is scheduled.
        if (!container.isLaidOut) {
            return
        }
        val finalRect = Rect()
        val windowRect = Rect(0, 0, DeviceUtils2.getScreenWidth(activity), DeviceUtils2.getScreenHeight(activity))
        val temp = IntArray(2)
        container.getLocationInWindow(temp)
        val rootViewRect = Rect(temp[0], temp[1], temp[0] + container.width, temp[1] + container.height)
        val intersect = finalRect.setIntersect(windowRect, rootViewRect)
        if (!intersect) {
            return
        }
        val width = finalRect.width()
        val height = finalRect.height()

        val window = activity.window
        if (width > 0 && height > 0) {
            // The bitmap is allocated and the copy requested through ThreadUtils2, while the
            // result listener is delivered on the main handler.
            ThreadUtils2.execute {
                val bitmap =
                    Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

                val copyResultListener =
                    PixelCopy.OnPixelCopyFinishedListener { copyResult ->
                        if (isActivityInvalid(activity)) {
                            return@OnPixelCopyFinishedListener
                        }
                        if (copyResult == PixelCopy.SUCCESS) {
                            extractPalette(bitmap, activity, bundleVersion, componentName, retryCount, false)
                        } else {
                            // A failed pixel copy falls back to drawing the container when the
                            // queue is idle.
                            scheduleCaptureWhenIdle(activity, container, bundleVersion, componentName, retryCount)
                        }
                    }
                try {
                    // An IllegalArgumentException here is only printed; no fallback or report
                    // follows.
                    PixelCopy.request(window, finalRect, bitmap, copyResultListener, handler)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The fallback draws the container itself instead of reading window pixels, and the report
     * marks it with isDowngrade = true.
     */
    private fun scheduleCaptureWhenIdle(activity: Activity, container: ViewGroup, bundleVersion: String, componentName: String, retryCount: Int) {
        Looper.myQueue().addIdleHandler {
            try {
                // drawToBitmap throws IllegalStateException for a view that is not laid out;
                // either exception ends this attempt without a report.
                val bitmap = container.drawToBitmap(config = Bitmap.Config.RGB_565)
                extractPalette(bitmap, activity, bundleVersion, componentName, retryCount, true)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            // 返回 false，不会复用
            false
        }
    }

    private fun extractPalette(bitmap: Bitmap, activity: Activity, bundleVersion: String, componentName: String, retryCount: Int, isDowngrade: Boolean) {
        val builder = Palette.from(bitmap)
        // Generation is asynchronous; clearFilters() keeps every colour, so near-white and
        // near-black areas also count towards the swatches.
        builder.clearFilters().generate { palette ->
            if (palette == null) {
                return@generate
            }
            val mostPopulousSwatch = palette.dominantSwatch
            if (mostPopulousSwatch == null) {
                return@generate
            }
            var total = 0
            for (swatch in palette.swatches) {
                total += swatch.population
            }
            // For example, populations of 950, 30 and 20 with 950 dominant give 950 / 1000 = 0.95,
            // which is below the default 0.99, so nothing is reported.
            val ratio = 1.0f * mostPopulousSwatch.population / total
            if (ratio >= threshold) {
                // With no uploader, the report goes out at once with an empty screenshot field;
                // otherwise it is sent from ScreenshotUploadTask.onResult after the upload.
                val uploader = ServiceRegistry.getService(AppSettings::class.java)?.getSecurityConfig()
                if (uploader == null) {
                    // toHexString includes alpha, so opaque white becomes "ffffffff".
                    val mainThemeColorString = Integer.toHexString(mostPopulousSwatch.rgb)
                    ReactNativeMonitor.reportEmptyScreen(moduleName, componentName, bundleVersion,"notEmpty", "", mainThemeColorString, ratio, retryCount, isDowngrade, resumeCount, pauseCount, calcDelay(retryCount))
                } else {
                    uploadScreenshot(uploader, activity, bitmap, moduleName, bundleVersion, componentName, mostPopulousSwatch, ratio, retryCount, isDowngrade, calcDelay(retryCount))
                }
            }
        }
    }

    /**
     * Total wait for the attempt: retry 0 waits one timeoutMs and retry 1 waits two, which is 7000
     * and 14000 with the default.
     */
    private fun calcDelay(retryCount: Int) = (retryCount + 1) * timeoutMs

    // 获取 lcp 信息
    private fun getLcpInfo(): String {
        // Falls back to "lcp info is null" when there is no startup session, the session is not an
        // RNStartUpDelegateDefault, or its chain serialises to null or empty text.
        val startupSession = rnHost.getStartupSession() ?: return "lcp info is null"
        val session = ServiceRegistry.getService(SessionManager::class.java)?.get(startupSession)

        return (session as? RNStartUpDelegateDefault)?.chain?.toJsonString()?.takeIf { it.isNotEmpty()} ?: "lcp info is null"
    }

    private fun isActivityInvalid(activity: Activity?): Boolean {
        return activity == null || activity.isDestroyed || activity.isFinishing
    }

    private fun uploadScreenshot(uploader: FileReader2, activity: Activity, bitmap: Bitmap, moduleName: String, bundleVersion: String, componentName: String, swatch: Palette.Swatch, percent: Float, retryCount: Int, isDowngrade: Boolean, duration: Long) {
        ScreenshotUploadTask(uploader, activity, moduleName, bundleVersion, componentName, swatch, percent, retryCount, isDowngrade, resumeCount, pauseCount, duration).execute(bitmap)
    }

    /**
     * Writes a reduced JPEG of the capture to the module's screenshot path, passes that file to
     * uploader.read, and reports the returned string as the screenshot URL. The counters are fixed
     * when the task is created.
     */
    class ScreenshotUploadTask(private val uploader: FileReader2, context: Context, private val moduleName: String, private val bundleVersion: String, private val componentName: String, private val swatch: Palette.Swatch, private val percent: Float, private val retryCount: Int, private val isDowngrade: Boolean, private val resumeCount: Int, private val pauseCount: Int, private val duration: Long) : BaseDialogTask<Bitmap, Void?, String?>(context) {
        override fun runInBackground(vararg params: Bitmap): String? {
            var fos: FileOutputStream? = null
            var file: File? = null
            return try {
                file = File(BundleUtils.getScreenShotPath(moduleName))
                // A leftover file from an earlier capture is replaced.
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                fos = FileOutputStream(file)

                // 降低截图质量，尺寸缩小为 1/4
                val bitmap = params[0]
                // Integer division, so a 1080x2200 capture becomes 270x550 before it is compressed
                // at JPEG quality 60.
                val targetWidth = bitmap.width / 4
                val targetHeight = params[0].height / 4
                val result = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false)
                result.compress(Bitmap.CompressFormat.JPEG, 60, fos)
                uploader.read(file)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                try {
                    fos?.close()
                } catch (ioException: Exception) {
                    ioException.printStackTrace()
                } finally {
                    // The local file is removed once runInBackground ends, whether or not the
                    // upload succeeded.
                    file?.delete()
                }
            }
        }

        override fun onResult(result: String?) {
            val url = result ?: "uploadFailed"
            val mainThemeColorString = Integer.toHexString(swatch.rgb)
            ReactNativeMonitor.reportEmptyScreen(moduleName, componentName, bundleVersion,"notEmpty", url, mainThemeColorString, percent, retryCount, isDowngrade, resumeCount, pauseCount, duration)
        }

    }

    private fun postCapture(activity: Activity, bundleVersion: String, componentName: String, retryCount: Int, fetcher: () -> ViewGroup?) {
        // Any earlier pending work on the handler is dropped before the new check is posted.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            runCapture(activity, fetcher, retryCount, bundleVersion, componentName)
        }, timeoutMs)
    }

    /**
     * Each of three failures (no root view, no ReactRootView, a ReactRootView with no children) is
     * retried once after another timeoutMs; at retryCount 1 it is reported instead.
     */
    private fun runCapture(activity: Activity, fetcher: () -> ViewGroup?, retryCount: Int, bundleVersion: String, componentName: String) {
        if (isActivityInvalid(activity)) {
            return
        }
        // In these cases the check ends without locking, retrying or reporting.
        if (rnHost.isFragmentVisible() || rnHost.isActivityUnavailable()) {
            return
        }
        // 到达检查时间（可能是超时时间），锁住
        forceCancelled = true
        // From here on, requestCapture is ignored, but retries still run because postCapture does
        // not go through requestCapture.
        val rootView = fetcher()
        if (rootView == null) {
            if (retryCount < 1) {
                postCapture(activity, bundleVersion, componentName, retryCount + 1, fetcher)
            } else {
                ReactNativeMonitor.reportEmptyScreenDetail("rn_root_view_is_null", moduleName, componentName, bundleVersion, "null", null,"0", 0f, retryCount, false, resumeCount, pauseCount, calcDelay(retryCount), getLcpInfo())
                // Only the null-root case also asks the host to report an empty reason.
                rnHost.reportEmptyReason()
            }
            return
        }
        // Accepts the fetched view itself or a direct child that is a ReactRootView; deeper
        // descendants are not searched.
        val innerRootView = if (rootView is ReactRootView) rootView else rootView.children.firstOrNull { it is ReactRootView }
        if (innerRootView == null) {
            if (retryCount < 1) {
                postCapture(activity, bundleVersion, componentName, retryCount + 1, fetcher)
            } else {
                ReactNativeMonitor.reportEmptyScreenDetail("rn_root_view_is_empty_error", moduleName, componentName, bundleVersion, "no view", null,"0", 0f, retryCount, false, resumeCount, pauseCount, calcDelay(retryCount), getLcpInfo())
            }
        } else {
            if ((innerRootView as ReactRootView).childCount == 0) {
                if (retryCount < 1) {
                    postCapture(activity, bundleVersion, componentName, retryCount + 1, fetcher)
                } else {
                    ReactNativeMonitor.reportEmptyScreenDetail("rn_root_view_is_empty", moduleName, componentName, bundleVersion, "empty", null,"0", 0f, retryCount, false, resumeCount, pauseCount, calcDelay(retryCount), getLcpInfo())
                }
            } else {
                // The outer fetched view, not innerRootView, is the one captured.
                captureRegion(activity, rootView, bundleVersion, componentName, retryCount)
            }
        }
    }
}
