/*
 * Runs one bundle update for a module: it resolves the bundle metadata, downloads the bundle when
 * needed and registers the result. Queued tasks are ordered by a pre-download list. call drives
 * executeUpdate, which gets metadata from loadBundleInfo by trying a preset bundle, then the
 * release configuration, then the network, and tags the result with a download source. If the
 * requested version already has a non-empty file, the download is skipped. Otherwise the bundle is
 * downloaded through NetworkBundleFetchProcessor and handed to ReactNativeInitManagerInner. The
 * companion turns the release configuration into the version entry that suits the running app.
 */
package com.netease.cloudmusic.reactnative.bundle

import android.annotation.SuppressLint
import app.util.DebugModeChecker
import app.util.DeviceUtils2
import app.util.FileUtils2
import app.util.LogUtils
import bridge.MonitorReporter
import bridge.ModuleLoader
import bridge.ServiceRegistry
import bridge.SessionManager
import bundle.task.BundleTask
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.module.reactnative.debug.PreBundleDebugInfoUpdater
import com.netease.cloudmusic.reactnative.BundleErrorInfo
import com.netease.cloudmusic.reactnative.NetworkBundleFetchProcessor
import com.netease.cloudmusic.reactnative.RNProfiler
import com.netease.cloudmusic.reactnative.ReactNativeInitManagerInner
import com.netease.cloudmusic.reactnative.ReactNativeManager
import com.netease.cloudmusic.reactnative.ReactNativeMonitor
import com.netease.cloudmusic.reactnative.ReactNativeSdk
import com.netease.cloudmusic.reactnative.applyDiffInfo
import com.netease.cloudmusic.reactnative.compareVersions
import com.netease.cloudmusic.reactnative.parseBundleMetaInfo
import com.netease.cloudmusic.reactnative.stackTraceToString
import com.netease.cloudmusic.reactnative.bundle.api.BundleUpdateConfig
import com.netease.cloudmusic.reactnative.bundle.model.BundleReleaseInfo
import com.netease.cloudmusic.reactnative.bundle.model.BundleVersionInfo
import com.netease.cloudmusic.reactnative.bundle.model.Result
import com.netease.cloudmusic.reactnative.service.MonitorLevel
import java.io.File
import java.io.IOException

class UpdateBundlePriorityTask(config: BundleUpdateConfig) : BundleTask<BundleMetaInfo>(config) {
    /**
     * Only createTask assigns this. When it is set, loadBundleInfo returns it without consulting
     * the configuration or the network.
     */
    private var presetBundle: BundleMetaInfo? = null

    private var priorityTag: String? = null

    fun isLowPriority(): Boolean {
        // The task is low priority when the tag is null or empty, or when it sorts before "P1"
        // ignoring case. For example, "P0" gives "P1".compareTo("P0") = 1, so it is low priority,
        // while "P2" gives -1, so it is not.
        return priorityTag.isNullOrEmpty() || "P1".compareTo(priorityTag!!, true) > 0
    }

    private fun toFlag(prop: Boolean): String {
        return if (prop) "1" else "0"
    }

    private fun fetchBundleInfoFromNetwork(): BundleMetaInfo? {
        LogUtils.debug("BundleUpdate", "getBundleInfoFromNetwork. $config")
        var bundleInfo: BundleMetaInfo? = null
        try {
            val start = System.currentTimeMillis()

            // The src string encodes the immediate, silent and user-triggered flags in that order,
            // so an immediate, user-triggered, non-silent task sends "updateTask#101". If
            // ModuleLoader is missing or the response is null, bundleInfo stays null but is still
            // logged and profiled.
            bundleInfo = ServiceRegistry.getService(ModuleLoader::class.java)?.loadModule(
                moduleName = config.name,
                version = config.version,
                isHermes = config.isHermes,
                src = "updateTask#" + toFlag(config.immediate)
                        + toFlag(config.isSilentUpdateTask)
                        + toFlag(config.userTriggered)
            ).let { (it ?: return@let null).parseBundleMetaInfo() }?.apply {
                applyDiffInfo(version = version, isHermes = isHermes)
            }
            BundleLogger.report(
                "bundleInfo", mutableMapOf(
                    "src" to "network", "config" to config.toString(), "bundle" to (bundleInfo?.toString() ?: "")
                )
            )

            val delta = System.currentTimeMillis() - start
            RNProfiler.logProfile(
                "Bundle",
                "subType", "ObtainBundleInfo",
                "moduleName", config.name,
                "duration", delta,
                "cdnEnabled", ReactNativeManager.getConfig()?.isRnApiCdnDelegate == true,
            )
        } catch (e: IOException) {
            e.printStackTrace()
            // Only IOException is caught and reported as a fetch error. Other exceptions from
            // loading or parsing propagate to the caller.
            ReactNativeMonitor.reportBundleError(config.name, BundleErrorInfo(
                "michelin.fetchInfo.error", e.stackTraceToString(), mapOf("version" to (config.version ?: ""))
            ))
            return null
        }
        return bundleInfo
    }

    private fun loadBundleInfo(): Result<BundleMetaInfo> {
        presetBundle?.let {
            LogUtils.debug("ReactNativeDownload", "get bundle message from outside")
            setDownloadSource(it)
            return Result.success(it)
        }

        // With the pretest domain enabled, the configuration lookup is skipped and control goes
        // straight to the smart-bundle check.
        if (ReactNativeManager.getConfig()?.isPretestDomainEnabled != true) {
            /**
             * 如果是pretest环境，在这个阶段我们不需要考虑缓存
             */
            getBundleInfoFromConfig(config.name, checkUpdate = false)?.let {
                BundleLogger.report(
                    "bundleInfo", mutableMapOf("src" to "cache", "config" to config.toString(), "bundle" to it.toString())
                )
                LogUtils.debug(
                    "ReactNativeDownload", "get bundle message from config"
                )
                setDownloadSource(it)
                return Result.success(it)
            }
        }
        // A smart-bundle task fails here with code -1 and no data whenever the configuration gave
        // no match or was skipped, so it never reaches the network.
        if (config.fromSmartBundle) {
            return Result(-1, "在配置中心拉取rn info list 失败，但是由于是智能离线包发起的，所以不再读取接口", null)
        }
        val bundleInfo = fetchBundleInfoFromNetwork()
        if (bundleInfo == null) {
            // A null network result is reported to the monitor and returned as code -1 with an
            // empty message and no data.
            ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor(
                "loadBundleInfo", 1.0,
                MonitorLevel.ERROR, "type", "log", "category", "bundleIsNull"
            )
            return Result(-1, "", null)
        } else {
            LogUtils.debug("ReactNativeDownload", "get bundle message from network api")
            setDownloadSource(bundleInfo)
            return Result.success(bundleInfo)
        }
    }

    private fun getStartupSession(): String {
        return (extras["startupSession"] as? String) ?: ""
    }

    private fun getTaskType(): String {
        return (extras["type"] as? String) ?: ""
    }
    private fun setDownloadSource(bundle: BundleMetaInfo) {
        // The checks run in order and the first match wins. A silent task of type "preload"
        // therefore still gets 1, and immediate yields 5 only when the task type is not preload,
        // app_foreground or config_change.
        if (config.fromSmartBundle || config.isSilentUpdateTask) {
            bundle.downloadSource = 1
        } else if (getTaskType() == "preload") {
            bundle.downloadSource = 2
        } else if (getTaskType() == "app_foreground") {
            bundle.downloadSource = 4
        } else if (getTaskType() == "config_change") {
            bundle.downloadSource = 3
        } else if (config.immediate) {
            bundle.downloadSource = 5
        } else {
            bundle.downloadSource = 0
        }
        LogUtils.debug("ReactNativeDownload", "download ${bundle.moduleName} from ${bundle.printDownloadSource()}")
    }

    @SuppressLint("ForbidDeprecatedUsageError")
    private fun executeUpdate(): Result<BundleMetaInfo> {
        // The session monitor is found through the startupSession extra. It times only the
        // metadata stage, and later records the bundle source when a download succeeds.
        val monitor = ServiceRegistry.getService(SessionManager::class.java)?.get(getStartupSession())
        monitor?.startStage("LoadBundleInfo", "LoadBundleInfo")
        var result: Result<BundleMetaInfo> = loadBundleInfo()
        monitor?.endStage()

        // A failure with no data returns loadBundleInfo's result unchanged. A non-zero code with
        // data returns that code and message, but drops the data.
        var bundleInfo = result.data ?: return result

        if (result.code != 0) {
            return Result(result.code, result.message, null)
        }

        // A matching version is returned without downloading only when its file is non-empty; a
        // missing or empty file falls through to the download.
        if (config.version == bundleInfo.version) {
            /**
             * 文件存在直接返回，否则重新下载
             */
            val file = File(BundleUtils.getBundleFile(bundleInfo))
            if (FileUtils2.isNonEmptyFile(file)) {
                return result
            }
        }

        // Diff info is applied against the configured version only when one was given.
        config.version?.let {
            bundleInfo.applyDiffInfo(it, config.isHermes)
        }

        /**
         * 开始下载，记录下载任务
         */
        var downloadResultCode = -1
        if (getTaskType() == "preload") {
            PreBundleDebugInfoUpdater.startDownload(bundleInfo)
        }
        ReactNativeMonitor.reportRequestLog("updateBundle", "", null)
        // downloadResultCode starts at -1 and is read as soon as update returns. Unless the
        // callback has run by then, the download counts as a failure. A code of 0 also marks the
        // session as a network, non-cached bundle.
        NetworkBundleFetchProcessor.update(bundleInfo, getStartupSession()) { code ->
            BundleLogger.report("bundleDownload", mutableMapOf("code" to code, "bundle" to bundleInfo.toString()))
            downloadResultCode = code
            if (code == 0) {
                monitor?.putExtra("isCachedBundle", "false")
                monitor?.putExtra("bundleSource", "network")
            }
        }
        if (getTaskType() == "preload") {
            // The preload debug record is closed with whatever code was captured, including the
            // initial -1.
            PreBundleDebugInfoUpdater.downloadComplete(bundleInfo, downloadResultCode)
        }
        if (downloadResultCode != 0) {
            ReactNativeMonitor.reportRequestErrorWithLogConfig(
                "updateBundle",
                "",
                mapOf("bundle" to bundleInfo.toString()),
                downloadResultCode,
                null
            )
            return Result(downloadResultCode, "", null)
        }
        // On success the result carries code 0 and the bundle, and ReactNativeInitManagerInner
        // receives the new info under the configured module name.
        result = Result(downloadResultCode, "", bundleInfo)
        result.data?.let {
            ReactNativeInitManagerInner
                .updateBundleInfo(config.name, bundleInfo)
        }
        return result
    }


    override fun call(): Result<BundleMetaInfo> {
        // Every outcome, success or failure, is logged with its code, message and bundle.
        val result = executeUpdate()
        BundleLogger.report(
            "updateBundle", mutableMapOf("code" to result.code, "msg" to result.message, "bundle" to (result.data?.toString() ?: ""))
        )
        return result
    }

    override fun compareTo(other: BundleTask<BundleMetaInfo>): Int {
        // Comparing with another task type throws in debug builds and returns 0 otherwise.
        val task = other as? UpdateBundlePriorityTask
        if (task == null) {
            if (DebugModeChecker.isDebug()) {
                throw IllegalArgumentException("UpdateBundlePriorityTask can't compare to ${other.javaClass.simpleName}")
            } else {
                return 0
            }
        }
        // 根据配置中心配置的预下载包名，决定优先级
        BundleUpdateCache.getPreDownloadConfig()?.let {
            // The result is -1 when only the other task's module is on the pre-download list, and
            // 1 when only this task's module is. If both or neither are listed, or there is no
            // list, the result is 0.
            if (it.contains(task.config.name) && !it.contains(config.name)) {
                return -1
            }
            if (!it.contains(task.config.name) && it.contains(config.name)) {
                return 1
            }
        }
        return 0
    }

    companion object {
        private fun matchReleaseInfo(releaseInfo: BundleReleaseInfo): BundleVersionInfo? {
            return try {
                // The first matching entry is stamped with the release's module name. No match is
                // logged with the app version and gives null. Any Throwable is reported as
                // FindBundleConfigError and also gives null.
                findMatchingVersion(versionList = releaseInfo.versionList)?.apply {
                    moduleName = releaseInfo.moduleName
                } ?: kotlin.run {
                    BundleLogger.report(
                        "findBundleInfo", mutableMapOf(
                            "msg" to "No matching info for ${DeviceUtils2.getVersionName(ReactNativeSdk.application)} in $releaseInfo"
                        )
                    )
                    null
                }
            } catch (e: Throwable) {
                ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor(
                    "FindBundleConfigError", 1.0,
                    MonitorLevel.ERROR, "trace", e.stackTraceToString()
                )
                return null
            }
        }
        fun createTask(bundle: BundleMetaInfo): UpdateBundlePriorityTask {
            // The config carries only the module name. presetBundle makes the task skip the
            // metadata lookup and go straight to the version check and download.
            return UpdateBundlePriorityTask(BundleUpdateConfig(bundle.moduleName)).apply {
                presetBundle = bundle
            }
        }

        fun getBundleInfoFromConfig(moduleName: String, checkUpdate: Boolean): BundleMetaInfo? {
            LogUtils.debug("BundleUpdate", "getBundleInfoFromConfig.{name =$moduleName}")
            // checkUpdate is passed through to getReleaseList. A module with no release entry is
            // logged and yields null.
            val bundleReleaseInfo = BundleUpdateCache.getReleaseList(checkUpdate)?.get(moduleName)
            if (bundleReleaseInfo == null) {
                BundleLogger.report(
                    "findBundleInfo", mutableMapOf(
                        "msg" to "Can't find releaseInfo for $moduleName"
                    )
                )
                return null
            }
            val info = matchReleaseInfo(bundleReleaseInfo)
            val preDownloadConfig = BundleUpdateCache.getPreDownloadConfig()
            // A missing match is reported as an error only for modules on the pre-download list
            // when pretest is off. The match, possibly null, is returned either way.
            if (preDownloadConfig?.contains(moduleName) == true && ReactNativeManager.getConfig()?.isPretestDomainEnabled != true) {
                if (info == null) {
                    ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor(
                        "BundleUpdate_ReleaseInfoNotFound", 1.0,
                        MonitorLevel.ERROR)
                }
            }
            return info
        }

        fun findMatchingVersion(versionList: List<BundleVersionInfo>?): BundleVersionInfo? {
            val currentVersion = DeviceUtils2.getVersionName(ReactNativeSdk.application)
            // Entries are scanned in list order, and the first that passes both bounds and is
            // Hermes wins. The minimum bound accepts a comparison of 0 or 1, so the current
            // version may equal the minimum. An empty bound is open, and names are trimmed first.
            versionList?.forEach { item ->
                if (item.minVersionName.isNullOrEmpty() ||
                    compareVersions(currentVersion, item.minVersionName.trim()) in 0..1) {
                    // The maximum must compare as exactly 1 against the current version. With a
                    // current version of 9.0.0, a maximum of "9.0.0" is rejected when equality
                    // compares as 0.
                    if (item.maxVersionName.isNullOrEmpty() ||
                        compareVersions(item.maxVersionName.trim(), currentVersion) == 1) {
                        // Entries that are not Hermes never match, even when both bounds pass.
                        if (item.isHermes) {
                            return item
                        }
                    }
                }
            }
            return null
        }
    }
}
