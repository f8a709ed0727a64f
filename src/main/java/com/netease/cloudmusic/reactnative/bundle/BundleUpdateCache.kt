/*
 * Builds the map of React Native bundle release info, keyed by module, from two remote config
 * entries: a release list and a gray list. Each entry holds a url and an md5. fetchConfigMap turns
 * an entry into a parsed map by trying the url cache first, then a local file named by the md5,
 * then a diff patch against an older local file, and last a full download. getReleaseList fetches
 * the release list first and the gray list second, then merges in the gray entries that apply to
 * the current user and keeps the merged map for later calls that skip the update check. The object
 * also lazily parses the pre-download bundle config and records BundleMetaInfo per module name for
 * version lookups.
 */
package com.netease.cloudmusic.reactnative.bundle

import android.util.Log
import bridge.ConfigProvider
import bridge.DownloaderFactory
import bridge.EnvironmentProvider
import bridge.MonitorReporter
import bridge.PatchApplier
import bridge.ServiceRegistry
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.reactnative.ReactNativeManager
import com.netease.cloudmusic.reactnative.ReactNativeMonitor
import com.netease.cloudmusic.reactnative.bundle.model.BundleConfig
import com.netease.cloudmusic.reactnative.bundle.model.BundleGrayInfo
import com.netease.cloudmusic.reactnative.bundle.model.BundleReleaseInfo
import com.netease.cloudmusic.reactnative.bundle.model.BundleVersionInfo
import com.netease.cloudmusic.reactnative.bundle.model.GrayConfig
import com.netease.cloudmusic.reactnative.compareSameLengthVersions
import com.netease.cloudmusic.reactnative.network.DownloadConfig
import com.netease.cloudmusic.reactnative.network.UnzipResult
import com.netease.cloudmusic.reactnative.service.MonitorLevel
import com.netease.cloudmusic.reactnative.stackTraceToString
import app.util.DebugModeChecker
import app.upload.FileMd5
import app.util.JsonUtils
import app.util.LogUtils
import app.util.FileUtils2
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

object BundleUpdateCache {
    /**
     * Each directory holds the downloaded list file named by its md5. fetchConfigMap deletes every
     * other entry whose name lacks that md5, so only the current version survives there.
     */
    private val releaseInfoDir = "${BundleUtils.getBundleDir()}releaseInfo${File.separator}"
    private val grayInfoDir = "${BundleUtils.BUNDLE_DIR}grayInfo${File.separator}"

    private val taskManager = RNBundleTaskManager()

    /**
     * Pairs the config url with the map parsed from it. fetchConfigMap returns the map without
     * touching disk or network while the configured url is unchanged, and replaces the pair only
     * after a non-empty parse.
     */
    private val releaseListRef = AtomicReference<Pair<String, Map<String, BundleReleaseInfo>>>()

    private val grayListRef = AtomicReference<Pair<String, Map<String, BundleGrayInfo>>>()

    /**
     * Holds the last merged result of getReleaseList. It is returned as is when checkUpdate is
     * false, and it is left unchanged when the release list cannot be fetched.
     */
    private val releaseMapCache = AtomicReference<Map<String, BundleReleaseInfo>>()

    /**
     * Filled lazily by getPreDownloadConfig and replaced by reloadPreDownloadConfig.
     */
    private var cachedConfig: BundleConfig? = null

    /**
     * key 是 moduleName，value 是该模块已记录的 BundleMetaInfo 列表
     */
    private val moduleMetaInfos = mutableMapOf<String, MutableList<BundleMetaInfo>>()

    /**
     * Exceptions from hashing are swallowed, so callers only ever get a Boolean.
     */
    private fun verifyMd5(file: File, md5: String): Boolean {
        return (runCatching { FileMd5.computeFileMd5(file) }.getOrNull() ?: "") == md5
    }

    /**
     * Turns the raw download result into a usable file. A null result, a failed result or a file
     * reported missing gives null, and the last two write "type" and "message" into errorMessage
     * for the failure report. A successful result with a null file skips the existence check and
     * also returns null.
     */
    private fun downloadReleaseFile(
        releaseUrl: String,
        md5: String,
        errorMessage: HashMap<String, String>,
        isPatch: Boolean,
        targetDir: String
    ): File? {
        val downloadResult =
            downloadReleaseList(releaseUrl, md5, errorMessage, isPatch, targetDir) ?: return null
        if (!downloadResult.isSuccess()) {
            errorMessage["type"] = "downloadResult not success"
            errorMessage["message"] = "responseCode : ${downloadResult.version}, resultCode: ${downloadResult.status}"
            return null
        }
        if (downloadResult.file?.exists() == false) {
            errorMessage["type"] = "downloadResult file not exists"
            errorMessage["message"] = "responseCode : ${downloadResult.version}, resultCode: ${downloadResult.status}"
            return null
        }
        return downloadResult.file
    }

    /**
     * Downloads synchronously through the registered DownloaderFactory into a fresh ".temp" file
     * in targetDir, with unzipping turned off. It returns null when no factory is registered. An
     * IOException is reported and turns into null, while any other exception is recorded in
     * errorMessage and rethrown. Callers therefore need their own catch, as fetchConfigMap has
     * around both the patch download and the whole fetch.
     */
    private fun downloadReleaseList(
        url: String,
        md5: String,
        errorMessage: HashMap<String, String>?,
        isPatch: Boolean,
        targetDir: String
    ): UnzipResult? {
        return try {
            ReactNativeMonitor.reportRequestLog("getBundleReleaseList", url, null)
            val dir = File(targetDir)
            dir.mkdirs()
            // The name comes from the current millisecond, so two downloads started in the same
            // millisecond share one temp file.
            var destFile = File(targetDir + System.currentTimeMillis() + ".temp")
            if (!destFile.exists()) {
                destFile.createNewFile()
            }

            val downloadConfig = DownloadConfig(targetDir, md5, url)
            downloadConfig.file = destFile
            downloadConfig.md5 = md5
            downloadConfig.needUnzip = false
            downloadConfig.isPatch = isPatch
            downloadConfig.bizName = "rnconfig"

            val factory = ServiceRegistry.getService(DownloaderFactory::class.java)
            if (factory != null) {
                val downloadResult = factory.createDownloader(downloadConfig)
                BundleLogger.report("releaseListDownloadResult", mapOf("data" to downloadResult.toString()))
                if (!downloadResult.isSuccess()) {
                    ReactNativeMonitor.reportRequestError(
                        "getBundleReleaseList",
                        url,
                        null,
                        downloadResult.version,
                        downloadResult.status.toString()
                    )
                }
                downloadResult
            } else {
                null
            }
        } catch (e: Exception) {
            errorMessage?.put("downloadType", "download exception")
            errorMessage?.put("downloadMessage", e.message ?: "")
            if (e is IOException) {
                ReactNativeMonitor.reportRequestError("getBundleReleaseList", url, null, -1, e.stackTraceToString())
                e.printStackTrace()
                null
            } else {
                throw e
            }
        }
    }

    /**
     * Any exception from the version matcher is logged and turned into null, which isGrayNewer
     * treats as "no usable version".
     */
    private fun selectLatestVersion(versionList: List<BundleVersionInfo>?): BundleVersionInfo? {
        return try {
            UpdateBundlePriorityTask.findMatchingVersion(versionList)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * For example {type=x, message=y} becomes "type : x,message : y,", keeping the trailing comma
     * and the map's iteration order.
     */
    private fun formatErrorMessage(errorMessage: Map<String, String>): String {
        return buildString {
            for ((k, v) in errorMessage) {
                append(k).append(" : ").append(v).append(",")
            }
        }
    }

    /**
     * The gray entry wins when there is no release entry or no matching release version. It loses
     * when it has no matching version of its own. Otherwise a positive compareSameLengthVersions
     * result means gray is newer.
     */
    private fun isGrayNewer(grayInfo: BundleGrayInfo, releaseInfo: BundleReleaseInfo?): Boolean {
        if (releaseInfo == null) return true
        val release = selectLatestVersion(releaseInfo.versionList) ?: return true
        val gray = selectLatestVersion(grayInfo.versionList) ?: return false
        return gray.version.compareSameLengthVersions(release.version) > 0
    }

    /**
     * A non-null feature flag from EnvironmentProvider decides the result outright and ignores
     * config. In "UserId" mode the last grayScale.length characters of the user id are read as a
     * number, and the user is in gray when grayScale is larger. For example, scale "20" with user
     * "12315" compares 20 > 15, which is true, while user "12345" gives 20 > 45, which is false.
     * Other modes, a short id or non-numeric digits all give false.
     */
    private fun isUserInGray(userId: String, config: GrayConfig?): Boolean {
        ServiceRegistry.getService(EnvironmentProvider::class.java)?.getFeatureFlag()?.let { return it }
        if (config == null) return false
        if (config.grayMode == "UserId") {
            val scale = config.grayScale ?: return false
            if (userId.length < scale.length) return false
            val userNum = userId.substring(userId.length - scale.length).toIntOrNull() ?: return false
            val scaleNum = scale.toIntOrNull() ?: return false
            if (scaleNum > userNum) return true
        }
        return false
    }

    /**
     * The flag is returned unchanged so callers can store the last step reached in logFlag, which
     * later goes into the monitor reports. The log line is only written in debug mode.
     */
    private fun logProgress(flag: Int): Int {
        if (DebugModeChecker.isDebugMode()) {
            val message = when (flag) {
                1 -> "开始下载"
                2 -> "发现可以使用差量包"
                3 -> "下载差量包成功"
                4 -> "下载差量包失败"
                5 -> "patch差量包成功"
                6 -> "patch差量包失败"
                else -> "未知"
            }
            Log.i("RNBundleUpdateCache", "RN releaseInfo List $message")
        }
        return flag
    }

    /**
     * The patched output is written to targetDir + md5, the same path fetchConfigMap checks as the
     * current file. That file is returned only if it is non-empty and its hash matches md5. A
     * mismatched output is deleted, and a missing PatchApplier or a thrown error gives null.
     */
    private fun applyPatch(oldFilePath: String, diffFilePath: String, md5: String, targetDir: String): File? {
        var result: String? = null
        runCatching {
            val patchApplier = ServiceRegistry.getService(PatchApplier::class.java)
            result = patchApplier?.applyPatch(oldFilePath, diffFilePath, targetDir + md5)
        }.onFailure {
            it.printStackTrace()
        }

        if (result != null) {
            val file = File(result!!)
            if (FileUtils2.isNonEmptyFile(file)) {
                if (verifyMd5(file, md5)) {
                    return file
                }
                file.delete()
            }
        }
        return null
    }

    /**
     * Copies the release map in insertion order, then adds or replaces each gray key for which the
     * user is in gray and the gray version is newer. Replacement entries have all their versions
     * marked isGray. With no gray list or no user id, the release map is returned as is.
     */
    private fun mergeGrayReleases(
        releaseList: Map<String, BundleReleaseInfo>,
        grayList: Map<String, BundleGrayInfo>?
    ): Map<String, BundleReleaseInfo> {
        val result = LinkedHashMap<String, BundleReleaseInfo>().apply { putAll(releaseList) }
        if (grayList.isNullOrEmpty()) return result
        val userId = ServiceRegistry.getService(EnvironmentProvider::class.java)?.getUserId() ?: return result
        grayList.forEach { (key, gray) ->
            if (isUserInGray(userId, gray.grayConfig)) {
                if (isGrayNewer(gray, releaseList[key])) {
                    val info = BundleReleaseInfo(
                        gray.level,
                        gray.moduleName,
                        gray.versionList)
                    info.versionList?.forEach { it.isGray = true }
                    result[key] = info
                }
            }
        }
        return result
    }

    /**
     * Resolves one config key to a parsed map. An entry missing its url or md5 gives null. An
     * unchanged url returns the cached map. Any error is caught, reported and ends in null.
     */
    private fun <T> fetchConfigMap(
        configKey: String,
        cacheRef: AtomicReference<Pair<String, Map<String, T>>>,
        localDir: String,
        typeRef: TypeReference<Map<String, T>>
    ): Map<String, T>? {
        val configProvider = ServiceRegistry.getService(ConfigProvider::class.java) ?: return null
        val configJson = configProvider.getStoredValue<JSONObject?>(JSONObject(), configKey) ?: return null
        val url = configJson.getString("url")
        val md5 = configJson.getString("md5")
        if (url.isNullOrEmpty() || md5.isNullOrEmpty()) return null

        cacheRef.get()?.let { (cachedUrl, cachedData) ->
            if (url == cachedUrl) {
                BundleLogger.report("releaseListSrc", mapOf("src" to "cache", "data" to cachedUrl))
                return cachedData
            }
        }

        val errorMessage = HashMap<String, String>()
        var resultMap: Map<String, T>? = null
        LogUtils.debug("BundleUpdate", "refresh bundleInfoFromConfigUrl")

        var logFlag = 0
        try {
            // A file already named by md5 is reused as is, with no download.
            val currentFile = File(localDir + md5)
            var releaseDownloadFile: File? = currentFile
            if (!currentFile.exists()) {
                logFlag = logProgress(1) // 开始下载

                var diffFrom: File? = null
                var diffUrl: String? = null
                var diffMd5: String? = null

                // diffInfo is keyed by local file names, that is, earlier md5s. An item is usable
                // only when it has both a diffUrl and a diffMd5. If several local files match, the
                // last one in listing order is used.
                val diffInfo = runCatching { configJson.getJSONObject("diffInfo") }.getOrNull()
                if (diffInfo != null) {
                    File(localDir).listFiles()?.forEach { file ->
                        val item = runCatching { diffInfo.getJSONObject(file.name) }.getOrNull()
                        if (item != null) {
                            diffUrl = item.getString("diffUrl")
                            diffMd5 = item.getString("diffMd5")
                        }
                        if (item != null && !diffUrl.isNullOrEmpty() && !diffMd5.isNullOrEmpty()) {
                            logFlag = logProgress(2) // 发现可以使用差量包
                            diffFrom = file
                        }
                    }
                }

                // If the diff download or the patch fails, the last logFlag is reported and a full
                // download from url follows, so a bad diff only costs the extra attempt.
                if (diffFrom != null) {
                    val downloadedFile = runCatching {
                        downloadReleaseFile(diffUrl!!, diffMd5!!, errorMessage, true, localDir)
                    }.getOrNull()
                    if (downloadedFile != null) {
                        logFlag = logProgress(3) // 下载差量包成功
                        releaseDownloadFile = applyPatch(diffFrom!!.absolutePath, downloadedFile.absolutePath, md5, localDir)
                        logFlag = if (releaseDownloadFile == null) {
                            logProgress(6) // patch差量包失败
                        } else {
                            logProgress(5) // patch差量包成功
                        }
                    } else {
                        logFlag = logProgress(4) // 下载差量包失败
                        releaseDownloadFile = null
                    }
                    if (releaseDownloadFile == null) {
                        ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor(
                            "getRNReleaseListDiffFileError",
                            0.001,
                            MonitorLevel.INFO,
                            "msg",
                            logFlag.toString()
                        )
                        releaseDownloadFile = downloadReleaseFile(url, md5, errorMessage, false, localDir)
                    }
                } else {
                    releaseDownloadFile = downloadReleaseFile(url, md5, errorMessage, false, localDir)
                }
            }

            // This runs even after a failed download and removes temp files and older versions.
            // Only names containing the current md5 are kept.
            File(localDir).listFiles()?.forEach {
                if (!it.name.contains(md5)) {
                    it.deleteRecursively()
                }
            }

            if (releaseDownloadFile != null) {
                BundleLogger.report("releaseListSrc", mapOf("src" to "network", "releaseUrl" to url))
                // An empty file yields null, so resultMap stays null and the failure branch below
                // runs.
                val releaseListStr = BufferedReader(FileReader(releaseDownloadFile)).use { buffer ->
                    buffer.readText().takeIf { it.isNotEmpty() }
                }
                if (releaseListStr != null) {
                    val map = JsonUtils.parseTypedJson(typeRef, releaseListStr)
                    resultMap = map
                }
            }
        } catch (e: Throwable) {
            errorMessage["otherType"] = "otherException"
            errorMessage["otherMessage"] = e.message ?: ""
            ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor(
                "getReleaseList",
                0.0001,
                MonitorLevel.ERROR,
                "msg",
                "getBundleReleaseFile failed. Trace: ${e.stackTraceToString()}"
            )
            BundleLogger.report("parseReleaseList", mapOf("type" to "exception", "msg" to e.stackTraceToString()))
        }

        // Only a non-empty map is cached, so an empty or failed parse never replaces earlier data.
        // The next call with the same url retries because the cache still holds the old url.
        if (resultMap != null && resultMap.isNotEmpty()) {
            cacheRef.set(Pair(url, resultMap))
            return resultMap
        }
        BundleLogger.report("parseReleaseList", mapOf("type" to "parseError"))
        // The md5 file is scheduled for deletion at JVM exit, not now, so a later call in this
        // process may still reuse it.
        File(localDir + md5).deleteOnExit()
        ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor(
            "getRNReleaseListFAILED",
            0.001,
            MonitorLevel.INFO,
            "msg",
            logFlag.toString(),
            "detail",
            formatErrorMessage(errorMessage)
        )
        return null
    }

    /**
     * Parses once and caches. An empty stored value while isTaskUpdater is set is reported and
     * returns null without caching, so the next call reads the config again.
     */
    fun getPreDownloadConfig(): BundleConfig? {
        if (cachedConfig == null) {
            val configProvider = ServiceRegistry.getService(ConfigProvider::class.java) ?: return null
            val configStr: String = configProvider.getStoredValue("", "rnBundle#preDownBundleList")
            if (configStr.isEmpty() && (ReactNativeManager.getConfig()?.isTaskUpdater == true)) {
                ServiceRegistry.getService(MonitorReporter::class.java)
                    ?.reportMonitor("BundleUpdate_EmptyPreDownloadList", 1.0, MonitorLevel.ERROR)
                return null
            }
            BundleLogger.report("preDownloadList", mapOf("preDownloadList" to configStr))
            cachedConfig = JsonUtils.parseJson(BundleConfig::class.java, configStr)
        }
        return cachedConfig
    }

    fun getTaskManager() = taskManager

    /**
     * Always null when the pretest domain is enabled. Without checkUpdate, the merged cache is
     * returned if present. Otherwise the call stops when a registered ConfigProvider has
     * "rnBundle#enableDownloadRetry" set to false. A missing release list gives null, while a
     * missing gray list just leaves the release list unmerged.
     */
    fun getReleaseList(checkUpdate: Boolean): Map<String, BundleReleaseInfo>? {
        if (ReactNativeManager.getConfig()?.isPretestDomainEnabled == true) {
            return null
        }
        if (!checkUpdate) {
            releaseMapCache.get()?.let {
                return it
            }
            val configProvider = ServiceRegistry.getService(ConfigProvider::class.java)
            val tempOpen = configProvider?.getStoredValue(true, "rnBundle#enableDownloadRetry")
            if (configProvider != null && tempOpen == false) {
                return null
            }
        }

        val releaseList = fetchConfigMap(
            "rnBundle#releaseListUrlNew",
            releaseListRef,
            releaseInfoDir,
            object : TypeReference<Map<String, BundleReleaseInfo>>() {}
        ) ?: return null

        val grayList = fetchConfigMap(
            "rnBundle#grayConfigUrl",
            grayListRef,
            grayInfoDir,
            object : TypeReference<Map<String, BundleGrayInfo>>() {}
        )
        val merged = mergeGrayReleases(releaseList, grayList)
        releaseMapCache.set(merged)
        return merged
    }


    /**
     * Matches the version string exactly against entries recorded through addBundleMeta. An
     * unknown module gives false.
     */
    fun containsMetaVersion(moduleName: String, version: String): Boolean {
        return moduleMetaInfos[moduleName]?.any { it.version == version } ?: false
    }

    /**
     * Unlike getPreDownloadConfig, an empty stored value keeps the previously parsed config.
     */
    fun reloadPreDownloadConfig() {
        val configProvider = ServiceRegistry.getService(ConfigProvider::class.java) ?: return
        val configStr: String = configProvider.getStoredValue("", "rnBundle#preDownBundleList")
        if (configStr.isEmpty()) return
        cachedConfig = JsonUtils.parseJson(BundleConfig::class.java, configStr)
    }

    /**
     * Entries are appended without a duplicate check, so the same version can be recorded more
     * than once.
     */
    fun addBundleMeta(moduleName: String, bundle: BundleMetaInfo) {
        moduleMetaInfos.getOrPut(moduleName) { mutableListOf() }.add(bundle)
    }
}
