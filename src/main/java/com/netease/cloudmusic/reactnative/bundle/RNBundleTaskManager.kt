/*
 * Decides which React Native bundles to download or update, and submits each one as an
 * UpdateBundlePriorityTask to a BundleUpdateTaskManager on its own IO coroutine. parseUpdateTasks
 * builds the candidates from the cached pre-download config. It also adds, once per instance,
 * modules whose stored page-view records pass the companion's thresholds. It then drops any module
 * whose installed bundle is not older than the config version. start wires the triggers: a config
 * broadcast and, optionally, each activity attach. parseUpdateTasks, updateBundle and
 * preloadBundles all go through submitTask, which reports failures and notifies hosts.
 */
package com.netease.cloudmusic.reactnative.bundle

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.util.FileUtils2
import app.util.JsonUtils
import bridge.ActivityListener
import bridge.ActivityRouter
import bridge.ConfigProvider
import bridge.EnvironmentProvider
import bridge.ServiceRegistry
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.module.reactnative.bundle.storage.RNBundleDao
import com.netease.cloudmusic.module.reactnative.commonmodules.RNPreference
import com.netease.cloudmusic.reactnative.RNBundleLoader
import com.netease.cloudmusic.reactnative.RNHostRegistry
import com.netease.cloudmusic.reactnative.ReactNativeManager
import com.netease.cloudmusic.reactnative.ReactNativeMonitor
import com.netease.cloudmusic.reactnative.ReactNativeSdk
import com.netease.cloudmusic.reactnative.applyDiffInfo
import com.netease.cloudmusic.reactnative.compareSameLengthVersions
import com.netease.cloudmusic.reactnative.isScopedModule
import com.netease.cloudmusic.reactnative.bundle.api.BundleUpdateConfig
import com.netease.cloudmusic.reactnative.bundle.model.Result
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RNBundleTaskManager {
    /**
     * Gets its interceptor in init, so the interceptor is already set before start or any submit
     * path first uses this manager.
     */
    private val updateTaskManager = BundleUpdateTaskManager<BundleMetaInfo>()
    private val configUpdateReceiver = ConfigUpdateReceiver()
    private val appGroundListener = AppGroundListenerImpl()
    /**
     * Flips to true only after the first parse that adds page-view modules. Later parses on this
     * instance skip that step, even if the stored counts change.
     */
    private val userPvLoaded = AtomicBoolean(false)

    init {
        updateTaskManager.interceptor = UpdateTaskFilter()
    }

    /**
     * Thresholds for the page-view rule: timeInterval is a window in seconds, and countMini is the
     * minimum count a module needs within it.
     */
    @Suppress("ClassName")
    private class BundlePvConfig(
        val timeInterval: Long,  // 单位秒
        val countMini: Int
    ) {
        override fun toString(): String {
            return "BundlePVConfig(timeInterval=$timeInterval, countMini=$countMini)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BundlePvConfig) return false
            if (timeInterval != other.timeInterval) return false
            return countMini == other.countMini
        }

        override fun hashCode(): Int {
            var result = timeInterval.hashCode()
            result = 31 * result + countMini.hashCode()
            return result
        }
    }

    /**
     * Registered in start for the ConfigProvider channel. It reacts only when the intent extra,
     * keyed by the app id, equals the configured appKey.
     */
    private inner class ConfigUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            val appKey = ReactNativeManager.getConfig()?.appKey
            val appIdKey = ServiceRegistry.getService(ConfigProvider::class.java)?.getAppId()
            if (appKey != intent.getStringExtra(appIdKey)) {
                return
            }
            // The reload runs before the parse, so the parse sees the new pre-download lists.
            CoroutineScope(Dispatchers.IO).launch {
                BundleUpdateCache.reloadPreDownloadConfig()
                parseUpdateTasks(type = "config_change")
            }
        }
    }

    private inner class AppGroundListenerImpl : ActivityListener {
        /**
         * Runs a full parse on every activity attach. It is registered only when
         * isUpdateOnForeground is set.
         */
        override fun onActivityAttached(toActivity: Activity?) {
            CoroutineScope(Dispatchers.IO).launch {
                parseUpdateTasks(type = "app_foreground")
            }
        }

        override fun onActivityDetached(fromActivity: Activity?) {
        }
    }

    /**
     * rnBundleFetcher is called once per submitted task with the result data and code, from an IO
     * coroutine. The function returns before those tasks finish.
     */
    suspend fun parseUpdateTasks(
        rnBundleFetcher: ((BundleMetaInfo?, Int) -> Unit)? = null,
        type: String = ""
    ) {
        // A missing config also returns here, since null is not true.
        if (ReactNativeManager.getConfig()?.isTaskUpdater != true) {
            return
        }
        BundleLogger.report("parseTasks", mutableMapOf("type" to type))
        ReactNativeMonitor.reportRequestLog("releaseListDownloadResult", "parseUpdateTasks", null)
        ReactNativeMonitor.reportRequestLog("fetchBundleList", "parseUpdateTasks", null)
        val releaseMap = BundleUpdateCache.getReleaseList(true)
        // With no release list, no tasks are submitted. An error with code -1 is reported, and
        // loading falls back to RNBundleLoader.preLoadBundlesWithLog.
        if (releaseMap.isNullOrEmpty()) {
            ReactNativeMonitor.reportRequestErrorWithLogConfig(
                bizName = "releaseListDownloadResult",
                requestUrl = "parseUpdateTasks",
                queryParams = null,
                errCode = -1,
                msg = null)
            RNBundleLoader.preLoadBundlesWithLog(rnBundleFetcher, false)
            return
        }
        val preConfig = BundleUpdateCache.getPreDownloadConfig()
        // A set, so a module named in several lists is submitted only once.
        val temp : MutableSet<String> = mutableSetOf()
        // 添加内置 Bundle
        if (preConfig != null) {
            preConfig.embeddedBundleList?.let { bundleList ->
                temp.addAll(bundleList)
            }
        }
        // 添加预下载 Bundle
        if (preConfig != null) {
            preConfig.preDownBundleList?.let { bundleList ->
                temp.addAll(bundleList)
            }
        }
        // 添加用户pv限制的模块
        if (!userPvLoaded.get() && ReactNativeManager.getConfig()?.isUserPvUpdate == true) {
            // Adds modules that pass the same date and count checks as isUserPvLimited.
            loadUserPvModules()?.let { bundleList ->
                temp.addAll(bundleList)
            }
            userPvLoaded.set(true)
        }

        val downloadedMap = mutableMapOf<String, Boolean>()
        val versionMap = mutableMapOf<String, String>()
        // Only records whose bundle file exists and is non-empty count as installed. If two
        // records share a moduleName, the later one overwrites the earlier.
        RNBundleDao.allBundles.forEach {
            if (FileUtils2.isNonEmptyFile(File(BundleUtils.getBundleFile(it)))) {
                downloadedMap[it.moduleName] = it.isHermes
                versionMap[it.moduleName] = it.version
            }
        }
        val upgradableList = mutableListOf<String>()
        temp.forEach {
            val bundleMetaInfo = UpdateBundlePriorityTask.getBundleInfoFromConfig(it, false)
            // 尝试应用 diff 信息
            if (bundleMetaInfo != null) {
                // Applies diff info based on the installed version and Hermes flag. A module with
                // no installed file passes a null version and false.
                bundleMetaInfo.applyDiffInfo(versionMap[it], downloadedMap[it] ?: false)
            }
            val uiVersion = versionMap[it] ?: ""
            // A module is skipped only when three things hold: an installed version exists, config
            // info exists, and comparing the config version with the installed one does not return
            // 1. With no installed file or no config info, the module always proceeds.
            if (uiVersion.isNotEmpty() && bundleMetaInfo != null &&
                bundleMetaInfo.version.compareSameLengthVersions(versionMap[it]!!) != 1
            ) {
                return@forEach
            }
            upgradableList.add(it)
            CoroutineScope(Dispatchers.IO).launch {
                // Without config info, the task is built from the module name alone.
                if (bundleMetaInfo == null) {
                    val task = UpdateBundlePriorityTask(BundleUpdateConfig(it))
                    task.extras["type"] = type
                    submitTask(
                        task
                    ).let { result ->
                        rnBundleFetcher?.invoke(result.data, result.code)
                    }
                } else {
                    val task = UpdateBundlePriorityTask.createTask(bundleMetaInfo)
                    task.extras["type"] = type
                    submitTask(
                        task
                    ).let { result ->
                        rnBundleFetcher?.invoke(result.data, result.code)
                    }
                }
            }
        }
        // Logs only when at least one task was launched.
        if (upgradableList.isNotEmpty()) {
            BundleLogger.report(
                "updateTasks",
                mutableMapOf("src" to "parseUpdate", "data" to upgradableList.toString())
            )
        }
    }

    /**
     * Runs in the background. A scoped-module record whose id does not contain its moduleName is
     * deleted as dirty data. Every other record has its module's versions cleared relative to the
     * stored version.
     */
    private fun deleteExpiredModules() {
        CoroutineScope(Dispatchers.IO).launch {
            RNBundleDao.allBundles.forEach { db ->
                if (isScopedModule(db) && !db.id.contains(db.moduleName)) {
                    BundleCacheManager.deleteBundle(db.id, db.moduleName, "dirtyData")
                } else {
                    BundleCacheManager.clearOutdatedVersions(db.moduleName, db.version)
                }
            }
        }
    }

    private suspend fun submitTask(
        takeBundle: UpdateBundlePriorityTask,
        params: Map<String, Any>? = null
    ): Result<BundleMetaInfo> {
        ReactNativeMonitor.reportRequestLog("submitTask", "", null)
        if (params != null) {
            // Caller params are merged into extras, so a matching key such as "type" is
            // overwritten.
            takeBundle.extras.putAll(params)
        }
        val result = updateTaskManager.submitTask(takeBundle)
        // A success with null data is reported as a failure too.
        if (!result.isSuccess() || result.data == null) {
            ReactNativeMonitor.reportRequestErrorWithLogConfig(
                bizName = "submitTask",
                requestUrl = "",
                queryParams = mutableMapOf("config" to takeBundle.config.toString()),
                errCode = result.code,
                msg = result.message
            )
        }
        // Immediate tasks skip the UI-thread host notification. The result is returned to the
        // caller either way.
        if (result.isSuccess() && result.data != null && !takeBundle.config.immediate) {
            RNHostRegistry.notifyOnUiThread(result.data)
        }
        return result
    }

    suspend fun updateBundle(
        config: BundleUpdateConfig,
        params: Map<String, Any>? = null
    ): Result<BundleMetaInfo> {
        // Unlike parseUpdateTasks, this does not check isTaskUpdater and does no version
        // comparison.
        return submitTask(UpdateBundlePriorityTask(config), params)
    }

    fun start() {
        val channel = ServiceRegistry.getService(ConfigProvider::class.java)?.getChannel()
        if (channel != null) {
            ReactNativeSdk.application.registerReceiver(configUpdateReceiver, IntentFilter(channel))
        }
        // The comparison with false means cleanup also runs when the provider is missing or
        // returns null.
        if (ServiceRegistry.getService(EnvironmentProvider::class.java)?.isCrashReportEnabled() != false) {
            deleteExpiredModules()
        }
        if (ReactNativeManager.getConfig()?.isUpdateOnForeground == true) {
            ServiceRegistry.getService(ActivityRouter::class.java)?.addListener(appGroundListener)
        }
    }

    suspend fun preloadBundles(
        bundles: List<BundleMetaInfo>?,
        rnBundleFetcher: ((BundleMetaInfo?, Int) -> Unit)?,
        type: String,
        checkUpdate: Boolean,
    ) {
        // Every listed bundle is submitted, with no installed-version check.
        if (bundles.isNullOrEmpty() || ReactNativeManager.getConfig()?.isTaskUpdater != true) {
            return
        }
        if (checkUpdate) { // 是否要先检查更新
            // The returned list is discarded; the call only refreshes the cached release list.
            BundleUpdateCache.getReleaseList(true)
        }
        val upgradableList = mutableListOf<String>()
        bundles.forEach {
            // This mutates the caller's BundleMetaInfo objects before their tasks are created.
            it.downloadSource = 2
            upgradableList.add(it.moduleName)
            CoroutineScope(Dispatchers.IO).launch {
                val task = UpdateBundlePriorityTask.createTask(it)
                task.extras["type"] = type
                submitTask(
                    task
                ).let { result ->
                    rnBundleFetcher?.invoke(result.data, result.code)
                }
            }
        }
        BundleLogger.report(
            "updateTasks",
            mutableMapOf("src" to "preloadBundles", "data" to upgradableList.toString())
        )
    }

    companion object {
        private val bundlePvConfig: Lazy<BundlePvConfig> = lazy {
            // The default window is 10 * 24 * 3600 = 864000 seconds (ten days), with a minimum
            // count of 5.
            var defaultConfig = BundlePvConfig(10 * 24 * 3600, 5);
            val config =
                ServiceRegistry.getService(ConfigProvider::class.java)
                    ?.getStoredValue("", "rnBundle#bundlePVConfig")
            if (!config.isNullOrEmpty()) {
                // If the stored JSON fails to parse, the default is kept. Being lazy, the stored
                // value is read once per process.
                defaultConfig = JsonUtils.parseJson(BundlePvConfig::class.java, config) ?: defaultConfig
            }
            defaultConfig
        }

        private fun pvConfig() = bundlePvConfig.value

        @Suppress("FunctionName")
        fun isUserPvLimited(name: String): Boolean {
            val json = RNPreference.getPreference().getString("rnUserPv", null)
            if (json.isNullOrEmpty()) {
                return false
            }
            val ret = JSON.parseObject(json)
            val moduleJO = ret.getJSONObject(name)
            if (moduleJO.isNullOrEmpty()) {
                return false
            }
            val date = moduleJO.getLong("date")
            if (date == null || isExpired(date)) {
                return false
            }
            val count = moduleJO.getLong("count")
            if (count == null || count < pvConfig().countMini) {
                return false
            }
            return true
        }

        /**
         * date is in milliseconds and is converted to seconds before the comparison. For example,
         * a date eleven days ago gives 950400 > 864000, so it is expired under the default.
         */
        fun isExpired(date: Long) =
            (System.currentTimeMillis() - date).toFloat() / 1000 > pvConfig().timeInterval
    }

    /**
     * Returns null when nothing is stored, and an empty list when no module qualifies. A module
     * with no date is skipped.
     */
    private fun loadUserPvModules(): List<String>? {
        val json = RNPreference.getPreference().getString("rnUserPv", null)
        if (json.isNullOrEmpty()) {
            return null
        }
        val ret = JSON.parseObject(json)
        val resultList = mutableListOf<String>()
        ret.entries.forEach { name ->
            val moduleJO: JSONObject = ret.getJSONObject(name.key)
            val date = moduleJO.getLong("date") ?: return@forEach
            if (isExpired(date)) {
                return@forEach
            }
            val count = moduleJO.getLong("count")
            if (count == null || count < pvConfig().countMini) {
                return@forEach
            }
            resultList.add(name.key)
        }
        return resultList
    }
}
