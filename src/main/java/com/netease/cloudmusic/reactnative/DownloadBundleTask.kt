/*
 * Downloads a React Native bundle into the bundle cache directory and turns the outcome into a
 * numeric check result. doCheck picks the source: the diff package when the task was built for a
 * patch, otherwise the xz full package when the config enables xz and the bundle has both an xz
 * URL and MD5, falling back to the zip full package if xz fails. downloadBundle wipes the cache
 * directory, prepares a temp file named after the chosen MD5, fills a DownloadConfig and hands it
 * to whatever DownloaderFactory the ServiceRegistry provides. Failures at temp-file creation and
 * in the download result are reported through ReactNativeMonitor under the same error key.
 */
package com.netease.cloudmusic.reactnative

import android.text.TextUtils
import app.util.FileUtils2
import app.util.LogUtils
import bridge.DownloaderFactory
import bridge.ServiceRegistry
import bridge.SessionManager
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.reactnative.network.DownloadCacheHelper
import com.netease.cloudmusic.reactnative.network.DownloadConfig
import com.netease.cloudmusic.reactnative.network.ZipType
import java.io.File
import java.io.IOException

/**
 * isPatch is fixed per task instance, so one task only ever downloads diff packages or only full
 * packages.
 */
internal class DownloadBundleTask constructor(private val isPatch: Boolean = false) :
    BundleChecker() {
    override fun doCheck(bundle: BundleMetaInfo): Int {
        val sessionManager = ServiceRegistry.getService(
            SessionManager::class.java
        )
        // The startup monitor is looked up by the inherited sessionId; when no SessionManager or
        // no session exists, every monitor call below is skipped through the safe calls.
        val startUpMonitor = sessionManager?.get(sessionId)
        startUpMonitor?.startModule("DownloadBundle")
        startUpMonitor?.putExtra("isPatch", isPatch.toString())
        val isDownloaded: Boolean
        // A patch download passes TYPE_NONE, and getBundleMd5 and getBundleUrl check isPatch
        // before the zip type, so the diff URL and diff MD5 are used whatever the type.
        isDownloaded = if (isPatch) downloadBundle(bundle, ZipType.TYPE_NONE, true) else {
            val config = ReactNativeManager.getConfig()
            // A null config, xz turned off, or an empty xz URL or MD5 sends the download straight
            // to the zip branch, so xz is tried only when all three conditions hold.
            if (config != null && config.isXz && !bundle.xzFullUrl.isNullOrEmpty()
                && !bundle.xzFullMd5.isNullOrEmpty()
            ) {
                val xzDownloaded = downloadBundle(bundle, ZipType.TYPE_XZ, false)
                LogUtils.debug("ReactNative", "download xz:$xzDownloaded")
                // xz 下载失败时回退到 zip
                if (!xzDownloaded) {
                    val zipDownloaded = downloadBundle(bundle, ZipType.TYPE_ZIP, false)
                    LogUtils.debug("ReactNative", "download zip:$zipDownloaded")
                    zipDownloaded
                } else {
                    xzDownloaded
                }
            } else {
                val zipDownloaded = downloadBundle(bundle, ZipType.TYPE_ZIP, false)
                LogUtils.debug("ReactNative", "download zip:$zipDownloaded")
                zipDownloaded
            }
        }
        // This log runs after success and failure alike, so it records the attempted source, not a
        // successful one.
        LogUtils.debug(
            "ReactNativeDownload",
            "real download ${bundle.moduleName} from ${bundle.printDownloadSource()}"
        )
        startUpMonitor?.endModule("DownloadBundle")
        // 0：成功，3：下载失败
        return if (isDownloaded) 0 else 3
    }

    /**
     * Returns true only when a downloader was obtained, the resolved URL is non-empty and the
     * downloader reports success; the isPatch parameter shadows the class field, so doCheck
     * decides per call.
     */
    private fun downloadBundle(
        bundle: BundleMetaInfo,
        zipType: ZipType,
        isPatch: Boolean
    ): Boolean {
        val oldTpkPath = BundleUtils.getCachePath()
        // Wiping the cache before every attempt means an xz failure followed by the zip fallback
        // starts from an empty directory again.
        DownloadCacheHelper.clean(File(oldTpkPath))
        // The temp name is the cache path with the MD5 and ".temp" appended directly, e.g. a cache
        // path ending in "cache/" and MD5 "abc" give "cache/abc.temp".
        val downloadPath = BundleUtils.getCachePath() + getBundleMd5(
            bundle,
            zipType,
            isPatch
        ) + ".temp"
        val file = File(downloadPath)
        FileUtils2.ensureDirectory(file, false)
        // If creating the temp file throws, the error is reported but the method still goes on to
        // build the config and attempt the download.
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                reportError(bundle, "创建临时文件失败", e)
                e.printStackTrace()
            }
        }
        BundleUtils.mkdirs(BundleUtils.getCachePath())
        val downloadConfig = DownloadConfig(
            BundleUtils.getCachePath(),
            if (isPatch) bundle.diffFileMd5 else bundle.fullMd5,
            getBundleUrl(bundle, zipType, isPatch)
        )
        downloadConfig.patchMd5 = bundle.moduleName
        downloadConfig.file = file
        // Only zip downloads are flagged for unzipping; xz and patch downloads leave needUnzip
        // false.
        downloadConfig.needUnzip = zipType == ZipType.TYPE_ZIP
        downloadConfig.zipType = zipType
        downloadConfig.md5 = getBundleMd5(bundle, zipType, isPatch)
        downloadConfig.isPatch = isPatch
        downloadConfig.bizName = "rnbundle"
        // The downloader's enabled flag mirrors the bundle's silent-download setting.
        downloadConfig.enabled = bundle.isSilentDownload
        // An empty URL, e.g. a missing diffUrl for a patch, returns false before any downloader is
        // created and without reporting an error.
        if (TextUtils.isEmpty(downloadConfig.url)) {
            return false
        }
        val factory = ServiceRegistry.getService(
            DownloaderFactory::class.java
        )
        // With no DownloaderFactory registered the method returns false without reporting
        // anything.
        if (factory != null) {
            val result = factory.createDownloader(downloadConfig)
            if (!result.isSuccess()) {
                val params = mapOf(
                    "resultCode" to result.status.toString(),
                    "responseCode" to result.version.toString(),
                    "message" to result.message,
                    "downloadConfig" to downloadConfig.toString()
                )
                ReactNativeMonitor.reportBundleError(
                    bundle.moduleName, BundleErrorInfo(
                        "michelin.download.error",
                        "下载失败",
                        params
                    )
                )
            }
            return result.isSuccess()
        }
        return false
    }

    /**
     * Patch wins over zip type: a patch yields diffFileMd5, TYPE_XZ yields xzFullMd5, and every
     * other type, including TYPE_ZIP and TYPE_NONE, yields fullMd5.
     */
    private fun getBundleMd5(
        bundle: BundleMetaInfo, zipType: ZipType,
        isPatch: Boolean
    ): String {
        return if (isPatch) {
            bundle.diffFileMd5
        } else when (zipType) {
            ZipType.TYPE_XZ -> bundle.xzFullMd5
            else -> bundle.fullMd5
        }
    }

    /**
     * Chooses the URL with the same precedence as getBundleMd5, so the URL and the temp-file MD5
     * always refer to the same package.
     */
    private fun getBundleUrl(
        bundle: BundleMetaInfo, zipType: ZipType,
        isPatch: Boolean
    ): String {
        return if (isPatch) {
            bundle.diffUrl
        } else when (zipType) {
            ZipType.TYPE_XZ -> bundle.xzFullUrl
            else -> bundle.fullUrl
        }
    }

    /**
     * Uses the same error key as a failed download result, with the full stack trace as its only
     * parameter.
     */
    private fun reportError(bundle: BundleMetaInfo, msg: String, e: Throwable) {
        ReactNativeMonitor.reportBundleError(
            bundle.moduleName, BundleErrorInfo(
                "michelin.download.error",
                msg,
                mapOf("stacktrace" to e.stackTraceToString())
            )
        )
    }
}
