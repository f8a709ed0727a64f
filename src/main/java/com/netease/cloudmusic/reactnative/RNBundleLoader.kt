/*
 * Fetches and installs React Native bundles, reporting each outcome to a fetcher callback as a
 * bundle plus an integer error code that getErrorCodeName turns into a log label. Preloading runs
 * on a worker thread: it reads the remote bundle list from the module config and attaches a diff
 * patch when one matches the local version. It then downloads only bundles that are missing
 * locally or newer, through the task manager or one by one. StartBundleTask loads one module
 * through a chain of cache, validation, offline and network processors, while UpdateBundleTask
 * runs a network-only silent update. After a successful preload the smart task is finished, and
 * the old bundle directory may be deleted after a delay.
 */
package com.netease.cloudmusic.reactnative

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.meta.virtual.BundleListWrapper
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.module.reactnative.bundle.storage.RNBundleDao
import com.netease.cloudmusic.module.reactnative.commonmodules.RNPreference
import com.netease.cloudmusic.module.reactnative.debug.PreBundleDebugInfoUpdater
import com.netease.cloudmusic.reactnative.bundle.BundleUpdateCache
import com.netease.cloudmusic.reactnative.bundle.smart.SmartBundleHost
import com.netease.cloudmusic.reactnative.service.MonitorLevel
import app.util.BaseDialogTask
import app.util.JsonUtils
import app.util.LogUtils
import app.util.ThreadUtils2
import bridge.ConfigProvider
import bridge.MonitorReporter
import bridge.ModuleLoader
import bridge.PreApiManager
import bridge.ServiceRegistry
import bridge.SessionManager
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import java.io.File
import java.util.UUID

object RNBundleLoader {
    init {
        // Runs once, on first access to the object, flushing the MonitorReporter when that service
        // is registered.
        ServiceRegistry.getService(MonitorReporter::class.java)?.flush()
    }

    // 是否应该删除旧的 bundle 产物
    private fun scheduleRemoveOldBundleDir() {
        // The same stored flag is read again in removeOldBundleDir, so it is checked both when the
        // job is scheduled and when it runs.
        if (ServiceRegistry.getService(ConfigProvider::class.java)?.getStoredValue(false, "rnBundle#removeOldBundleDir") == true) {
            // Posted with a delay of 10000 so the deletion does not run in the same pass as the
            // preload.
            SmartBundleHost.postToWorker({
                removeOldBundleDir()
            }, 10000)
        }
    }

    // 移除旧的 bundle 目录
    private fun removeOldBundleDir() {
        if (ServiceRegistry.getService(ConfigProvider::class.java)?.getStoredValue(false, "rnBundle#removeOldBundleDir") == true) {
            // Deletion failures are only printed and never reach the preload's caller.
            try {
                val oldFile = File(BundleUtils.getBundleOldDir())
                if (oldFile.exists()) {
                    oldFile.deleteRecursively()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 实际后台预拉取 bundle 资源
    private fun doPreLoadBundles(needMonitorStart: Boolean, fetcher: ((BundleMetaInfo?, Int) -> Unit)?) {
        try {
            if (needMonitorStart) {
                ReactNativeMonitor.reportRequestInfo("fetchBundleList", "preLoadBundles", null)
            }
            // Snapshot of moduleName to version from the DAO, taken before the remote list is
            // fetched and used for the update filter below.
            val localVersions = getLocalBundleVersions()

            // step1-获取预拉取信息
            val startTime = System.currentTimeMillis()
            var bundles: List<BundleMetaInfo>? = null
            var exception: Throwable? = null
            try {
                // Yields null when ModuleLoader is not registered, the config is null, or
                // processBundleList returns null, which leaves bundles null without an exception.
                val bundleListWrapper = ServiceRegistry.getService(ModuleLoader::class.java)?.getModuleConfig()?.parseBundleList()
                bundles = processBundleList(bundleListWrapper)
            } catch (e: Throwable) {
                exception = e
            }
            // A null list is reported as a fetch error but not thrown, so the run continues with
            // no bundles to update, then still finishes the smart task and schedules the
            // old-directory removal.
            if (bundles == null || exception != null) {
                ReactNativeMonitor.reportRequestErrorWithLogConfig("fetchBundleList", "", null, -1, null)
                if (exception != null) {
                    throw exception
                }
            }
            val costTime = System.currentTimeMillis() - startTime
            // Used only as a profiling field; it does not change how the list is fetched here.
            val cdnEnabled = ReactNativeManager.getConfig()?.isRnApiCdnDelegate ?: false
            RNProfiler.logProfile("Bundle",
                "subType", "PreloadBundles",
                "duration", costTime,
                "cdnEnabled", cdnEnabled)

            // 打印当前拉取的bundle调试信息
            PreBundleDebugInfoUpdater.updateList(bundles ?: emptyList())

            // step2-根据业务版本和本地版本，得到需要更新的远程bundle列表
            // 本地没有该 bundle，或远程版本高于本地版本时才更新
            val updateBundles = bundles?.filter { bundle ->
                val localVersion = localVersions[bundle.moduleName]
                // Selected when the module has no local version; otherwise only a
                // compareSameLengthVersions result of exactly 1 selects it, and any other result
                // skips the bundle.
                localVersion.isNullOrEmpty() ||
                    bundle.version.compareSameLengthVersions(localVersions[bundle.moduleName]!!) == 1
            }
            // step3-执行预拉取逻辑：静默更新，下载bundle列表，更新bundle状态

            //开始静默更新任务
            val isTaskUpdater = ReactNativeManager.getConfig()?.isTaskUpdater ?: false
            // Task-manager path needs both the isTaskUpdater config and a pre-download config;
            // runBlocking holds this worker thread until preloadBundles returns.
            if (isTaskUpdater && BundleUpdateCache.getPreDownloadConfig() != null) {
                // 内部自己编排下载任务
                runBlocking {
                    BundleUpdateCache.getTaskManager().preloadBundles(updateBundles, fetcher, "preload", false)
                }

            } else {
                // 原始的下载方法
                updateBundles?.forEach {
                    it.downloadSource = 2
                    PreBundleDebugInfoUpdater.startDownload(it)
                    // Each bundle reports its own outcome: debug info, a monitor event with the
                    // code's name, then the caller's fetcher, all per bundle.
                    NetworkBundleFetchProcessor.update(it, "") { errorCode ->
                        PreBundleDebugInfoUpdater.downloadComplete(it, errorCode)
                        ReactNativeMonitor.reportBundleUpdate(it.moduleName, "preload", it.version, it.fullUrl, getErrorCodeName(errorCode))
                        fetcher?.invoke(it, errorCode)
                        // Only a zero code (BUNDLE_SUCCESS) broadcasts the update and notifies
                        // registered hosts on the UI thread.
                        if (errorCode == 0) {
                            ReactNativeInitManagerInner.sendUpdateBroadcast(it.moduleName, it)
                            RNHostRegistry.notifyOnUiThread(it)
                        }
                    }
                }
            }
            // Reached only when nothing above threw; otherwise the catch below skips both
            // finishSmartTask and the old-directory cleanup.
            finishSmartTask()
            // 移除旧的 bundle
            scheduleRemoveOldBundleDir()
        } catch (e: Throwable) {
            e.printStackTrace()
            // The whole preload failing is reported once with a null bundle and code 7, which
            // getErrorCodeName maps to ERROR_REQUEST_API.
            fetcher?.invoke(null, 7)
        }
    }

    /**
     * When two entries share a moduleName, the later one in the DAO list overwrites the earlier.
     */
    private fun getLocalBundleVersions(): Map<String, String> = HashMap<String, String>().apply {
        val localVersionList = RNBundleDao.allBundles
        localVersionList.forEach { this[it.moduleName] = it.version }
    }

    // 关闭智能任务
    private fun finishSmartTask() {
        SmartBundleHost.finish()
    }

    // 处理预拉取结果
    private fun processBundleList(bundleList: BundleListWrapper?): List<BundleMetaInfo>? {
        if (bundleList == null) {
            return null
        }
        //apiConfig处理
        val apiConfig = bundleList.apiConfig
        // The api config is serialized back to a JSON string and handed to PreApiManager, if that
        // service is registered.
        if (apiConfig != null) {
            (ServiceRegistry.getService(PreApiManager::class.java))?.let {
                it.loadConfig(JSON.toJSONString(apiConfig))
            }
        }

        //bundle处理
        val bundles = bundleList.rnInfos ?: return null
        val localVersions = getLocalBundleVersions()
        val sharedPreferences = RNPreference.getPreference()
        // Replaces the stored "prefetchBundles" set with the JSON form of every remote entry;
        // identical serialized entries collapse into one.
        sharedPreferences.edit()
            .putStringSet("prefetchBundles", bundles
                .map { JsonUtils.toJsonString(it) }
                .toSet()
            ).apply()
        bundles.forEach { bundle ->
            val x = bundle.diffMap
            //没有Map
            if (x == null || x.isEmpty()) {
                return@forEach
            }
            // diffMap is keyed by the installed version: with local "1.0.0" and a key "1.0.0",
            // that patch is attached. For a module not installed locally the lookup key is null.
            val diffMetaInfo = x.get(localVersions[bundle.moduleName])
            //没有这个版本
            if (diffMetaInfo == null) {
                return@forEach
            }
            // Mutates the remote entry in place, so the returned list carries the patch fields
            // into the download step.
            bundle.hasDiffFile = true
            bundle.diffFileMd5 = diffMetaInfo.diffFileMd5
            bundle.diffUrl = diffMetaInfo.diffUrl
        }
        return bundles
    }

    /**
     * 根据bundle更新流程中的错误码，获取本次错误的日志
     */
    fun getErrorCodeName(errorCode: Int): String {
        // Covers codes 0 through 13; any other value, such as 14 or -1, gives an empty string.
        return when (errorCode) {
            0 -> "BUNDLE_SUCCESS"
            1 -> "ERROR_MD5_NOT_MATCH"
            2 -> "ERROR_BUNDLE_UNTAR_FILE"
            3 -> "ERROR_DOWNLOAD_FAIL"
            4 -> "ERROR_MERGE_DIFF_FILE"
            5 -> "ERROR_MODULE_NOT_EXIST"
            6 -> "ERROR_MODULE_NEED_DEMOTE"
            7 -> "ERROR_REQUEST_API"
            8 -> "ERROR_FACTORY_NOT_INITIAL"
            9 -> "ERROR_COPY_ASSETS_FAIL"
            10 -> "ERROR_DELETE_FILE"
            11 -> "ERROR_MKDIR"
            12 -> "ERROR_BUNDLE_COPY_UNTAR"
            13 -> "ERROR_READ_APP_JSON_ERROR"
            else -> ""
        }
    }

    // 预加载 bundles
    fun preLoadBundles(fetcher: ((BundleMetaInfo?, Int) -> Unit)?) {
        preLoadBundlesWithLog(fetcher, true)
    }

    /**
     * @param logStart 是否上报开始拉取 bundle 列表的日志
     */
    @SuppressLint(value = ["CheckResult", "ForbidDeprecatedUsageError"])
    fun preLoadBundlesWithLog(fetcher: ((BundleMetaInfo?, Int) -> Unit)?, logStart: Boolean) {
        // Returns immediately; results arrive only through fetcher, called from the background
        // work.
        ThreadUtils2.submitRunnable {
            // 实际后台预拉取 bundle
            doPreLoadBundles(logStart, fetcher)
        }

    }

    fun loadBundle(
        context: Context,
        module: String,
        validator: ((BundleMetaInfo) -> Boolean)?,
        sessionId: String?,
        immediate: Boolean,
        fetcher: (BundleMetaInfo?, Int) -> Unit,
    ) {
        // sessionId and immediate must be set before execute because runInBackground reads them.
        val startBundleTask = StartBundleTask(context, module, validator, fetcher)
        startBundleTask.sessionId = sessionId
        startBundleTask.immediate = immediate
        startBundleTask.execute()
    }

    fun updateBundle(
        context: Context,
        module: String,
        version: String?,
        isHermes: Boolean,
        fetcher: (BundleMetaInfo?, Int) -> Unit
    ) {
        UpdateBundleTask(context, module, version, isHermes, fetcher).execute()
    }

    class StartBundleTask(
        context: Context,
        private val module: String,
        private val validator: ((BundleMetaInfo) -> Boolean)?,
        private val fetcher: (BundleMetaInfo?, Int) -> Unit
    ) : BaseDialogTask<Void?, Void?, BundleMetaInfo?>(context) {
        /**
         * When left null, runInBackground generates a random UUID for the session.
         */
        var sessionId: String? = null
        /**
         * When true, the network processor's cache is disabled.
         */
        var immediate: Boolean = false
        /**
         * Written only by the network processor's callback; if that step never reports, onResult
         * passes 0 even for a null result.
         */
        private var fetchErrorCode = 0
        private var startTime = 0L

        @Throws(JSONException::class)
        override fun runInBackground(vararg params: Void?): BundleMetaInfo? {
            startTime = System.currentTimeMillis()
            // Local copy shadows the field so the generated id is used for the session and both
            // processors.
            val sessionId = this.sessionId ?: UUID.randomUUID().toString()
            val session = ServiceRegistry.getService(SessionManager::class.java)?.createSession(module, sessionId)
            session?.startStage("loadBundle", "loadBundle")
            //优先级任务链
            val dataObtain = ObtainBundleCacheProcessor(module)
            dataObtain.sessionId = sessionId
            val validationProcessor = BundleValidator(dataObtain, validator)
            validationProcessor.sessionId = sessionId
            val offlineProcessor = OfflineBundleProcessor(module, true)
            val networkProcessor = NetworkBundleFetchProcessor(module) {
                fetchErrorCode = it
            }
            networkProcessor.setCacheDisabled(this.immediate)
            networkProcessor.setFetchTag("startBundle")
            val offlineBackProcessor = OfflineBundleProcessor(module, false)

            // Chain order: validated cache lookup, offline processor created with true, network
            // fetch, then offline processor created with false; process is called on the head.
            validationProcessor.setNext(offlineProcessor)
            offlineProcessor.setNext(networkProcessor)
            networkProcessor.setNext(offlineBackProcessor)
            RNProfiler.logProfile(
                "Bundle",
                "subType", "WillObtainBundle",
                "timestamp", System.currentTimeMillis(),
                "moduleName", module
            )
            val startBundleFile = validationProcessor.process()
            val subType = if (startBundleFile != null) "DidObtainBundle" else "FailedObtainBundle"
            // A missing result is logged as FailedObtainBundle with bundleVersion 0.
            RNProfiler.logProfile(
                "Bundle",
                "subType", subType,
                "timestamp", System.currentTimeMillis(),
                "moduleName", module,
                "bundleVersion", startBundleFile?.version ?: 0
            )
            LogUtils.debug("ReactNative", "realDoInBackground cost ${System.currentTimeMillis()-startTime}")
            return startBundleFile
        }

        override fun onResult(result: BundleMetaInfo?) {
            LogUtils.debug("ReactNative", "task cost ${System.currentTimeMillis()-startTime}")
            // Delivers the result with whatever code the network step last reported.
            fetcher(result, fetchErrorCode)
        }

        override fun onError(throwable: Throwable?) {
            // Reports the stack trace, or an empty string when there is none, then answers the
            // caller with null and code 7.
            ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("BUNDLE_TASK_ERROR", 1.0, MonitorLevel.WARN, "module", module, "error", throwable?.let { it.stackTraceToString() } ?: "")
            fetcher(null, 7)
        }
    }

    class UpdateBundleTask(
        context: Context,
        private val module: String,
        private val version: String?,
        private val isHermes: Boolean,
        private val fetcher: (BundleMetaInfo?, Int) -> Unit
    ) : BaseDialogTask<Void?, Void?, BundleMetaInfo?>(context) {
        private var fetchErrorCode = 0

        @Throws(JSONException::class)
        override fun runInBackground(vararg params: Void?): BundleMetaInfo? {
            val networkProcessor = NetworkBundleFetchProcessor(module, version, isHermes) {
                fetchErrorCode = it
            }
            // Patch mode is on and the fetch is tagged silentUpdate to tell it apart from
            // startBundle fetches.
            networkProcessor.setPatchEnabled(true)
            networkProcessor.setFetchTag("silentUpdate")
            return networkProcessor.process()
        }

        override fun onResult(result: BundleMetaInfo?) {
            // The fetcher is called only on code 0; on any failure the caller receives no
            // callback.
            if (fetchErrorCode == 0) {
                fetcher(result, fetchErrorCode)
            }
        }
    }

}
