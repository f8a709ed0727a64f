/*
 * Fetches a React Native bundle's metadata for one module and, when the fetched version differs
 * from the given one, downloads and installs it through a chain of checker steps. loadBundle picks
 * a path from the global config: a task-manager path that blocks on a coroutine, or a direct path
 * that asks the ModuleLoader service for metadata and then runs the companion update. That update
 * tries a patch chain when a diff and a local tar exist, and falls back to the full chain when the
 * patch fails. Result codes go to the optional getErrorCode callback, with 0 meaning success.
 */
package com.netease.cloudmusic.reactnative

import app.util.FileUtils2
import app.util.LogUtils
import bridge.ModuleLoader
import bridge.MonitorReporter
import bridge.ServiceRegistry
import bridge.SessionManager
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.reactnative.bundle.BundleUpdateCache
import com.netease.cloudmusic.reactnative.bundle.api.BundleUpdateConfig
import com.netease.cloudmusic.reactnative.service.MonitorLevel
import monitor.StartUpMonitor
import java.io.IOException
import kotlinx.coroutines.runBlocking

class NetworkBundleFetchProcessor(
    private val module: String, private val version: String? = "",
    private val isHermes: Boolean = true, private val getErrorCode: ((Int) -> Unit)? = null
) : BundleProcessor<BundleMetaInfo>() {

    /**
     * Read only by the task-manager path, through the getters, so set these before loadBundle for
     * them to take effect.
     */
    private var cacheDisabled = false
    private var patchEnabled = false

    /**
     * Used only by the network path, where it is passed to loadModule. It stays empty unless
     * setFetchTag is called.
     */
    private var fetchTag: String = ""

    override fun getName() = "Network"
    override fun isMonitorDisabled() = true

    fun isCacheDisabled(): Boolean {
        return cacheDisabled
    }

    fun isPatchEnabled(): Boolean {
        return patchEnabled
    }


    override fun loadBundle(): BundleMetaInfo? {
        // A null config or a false isTaskUpdater both select the direct network path.
        return if (ReactNativeManager.getConfig()?.isTaskUpdater == true) updateBundleFromTaskMgr() else loadFromNetwork()
    }


    fun setCacheDisabled(cacheDisabled: Boolean) {
        this.cacheDisabled = cacheDisabled
    }

    fun setFetchTag(tag: String) {
        this.fetchTag = tag
    }

    fun setPatchEnabled(patchEnabled: Boolean) {
        this.patchEnabled = patchEnabled
    }


    companion object {

        /**
         * Runs the full download-and-install sequence in the listed order, ending with the install
         * step.
         */
        private fun buildFullUpdateChain(session: String): BundleChecker {
            return chainSteps(
                listOf<BundleChecker>(
                    StateChecker().apply { sessionId = session },
                    DownloadBundleTask(),
                    CreateCacheDirStep(0),
                    MoveUnzippedTarToCacheStep(),
                    CleanupBundleFilesStep(),
                    MoveCacheDirToBundleStep(),
                    BundleInstallTask(1)
                )
            )
        }

        /**
         * Differs from the full chain in two ways: DownloadBundleTask(true), and a BundlePatchTask
         * after the cache directory is created. The patch step runs before the unzipped tar is
         * moved into the cache.
         */
        private fun buildPatchUpdateChain(session: String): BundleChecker {
            return chainSteps(
                listOf<BundleChecker>(
                    StateChecker().apply { sessionId = session },
                    DownloadBundleTask(true),
                    CreateCacheDirStep(0),
                    BundlePatchTask(),
                    MoveUnzippedTarToCacheStep(),
                    CleanupBundleFilesStep(),
                    MoveCacheDirToBundleStep(),
                    BundleInstallTask(1)
                )
            )
        }

        // Tries the diff patch first when a local tar exists, falling back to a full update.
        fun update(bundle: BundleMetaInfo?, sessionId: String, getErrorCode: ((Int) -> Unit)?) {
            if (bundle == null) return
            // A diff alone is not enough. Patching also needs a non-empty tar for this module on
            // disk to apply the diff to.
            if (bundle.hasDiffFile && FileUtils2.isNonEmptyFile(BundleUtils.getTarFile(bundle.moduleName))) {
                LogUtils.debug("ReactNative", "Read " + bundle.moduleName + " from network, has diff patch")
                val ret = buildPatchUpdateChain(sessionId).check(bundle)
                // A nonzero patch result is reported and then overridden by a full update. The
                // callback sees only the full update's code, so a failed patch followed by a
                // successful full update reports 0.
                if (ret != 0) {
                    val loader = RNBundleLoader
                    ReactNativeMonitor.reportPatchError(bundle.moduleName, "", loader.getErrorCodeName(ret))
                    LogUtils.debug(
                        "ReactNative",
                        "Read " + bundle.moduleName + " from network, patch failed errorCode " + loader.getErrorCodeName(ret)
                    )
                    val errorCode = buildFullUpdateChain(sessionId).check(bundle)
                    LogUtils.debug(
                        "ReactNative",
                        "Read " + bundle.moduleName + " from network, full update errorCode " + loader.getErrorCodeName(errorCode)
                    )
                    getErrorCode?.invoke(errorCode)
                } else {
                    getErrorCode?.invoke(0)
                    LogUtils.debug("ReactNative", "Read " + bundle.moduleName + " from network, patch update success")
                }

            } else {
                val errorCode = buildFullUpdateChain(sessionId).check(bundle)
                LogUtils.debug(
                    "ReactNative",
                    "Read " + bundle.moduleName + " from network, full update errorCode " + RNBundleLoader.getErrorCodeName(errorCode)
                )
                getErrorCode?.invoke(errorCode)
            }
        }
    }

    private fun loadFromNetwork(): BundleMetaInfo? {
        RNProfiler.logProfile(
            "Bundle",
            "subType", "ObtainBundleWillNet", "timestamp", System.currentTimeMillis(), "moduleName", module
        )
        var bundle: BundleMetaInfo? = null
        // The session may be null. Every later use goes through a safe call, so timing and extras
        // are simply skipped when it is null.
        val startUpSession: StartUpMonitor? =
            ServiceRegistry.getService(SessionManager::class.java)?.get(sessionId)
        try {
            startUpSession?.startModule("LoadBundleInfo")
            val s = System.currentTimeMillis()
            val moduleLoader = ServiceRegistry.getService(ModuleLoader::class.java)
            if (moduleLoader != null) {
                val model = moduleLoader.loadModule(module, version, isHermes, fetchTag)
                if (model != null) {
                    // Diff info is applied from the parsed metadata's own version and Hermes flag,
                    // not from this processor's constructor values.
                    bundle = model.parseBundleMetaInfo()?.also { it.applyDiffInfo(it.version, it.isHermes) }
                }
            }
            val cost = System.currentTimeMillis() - s
            startUpSession?.endModule("LoadBundleInfo")
            RNProfiler.logProfile(
                "Bundle",
                "subType",
                "ObtainBundleInfo",
                "moduleName",
                module,
                "duration",
                cost,
                "cdnEnabled",
                ReactNativeManager.getConfig()?.isRnApiCdnDelegate ?: false
            )
            // A missing model, a missing loader or a failed parse all end here: reported as
            // bundleIsNull, and null is returned without any download.
            if (bundle == null) {
                ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor(
                    "loadBundleInfo", 1.0, MonitorLevel.ERROR, "type", "log", "category", "bundleIsNull"
                )
            }
            if (bundle == null) return null
            RNProfiler.logProfile(
                "Bundle",
                "subType",
                "ObtainBundleDidNet",
                "timestamp",
                System.currentTimeMillis(),
                "moduleName",
                module
            )

        } catch (ex: IOException) {
            ex.printStackTrace()
            // Only IOException is reported, with the requested version or an empty string, and it
            // is rethrown afterwards. Other exceptions propagate without this report.
            ReactNativeMonitor.reportBundleError(
                module,
                BundleErrorInfo(
                    "michelin.fetchInfo.error", ex.stackTraceToString(), mapOf("version" to (version ?: ""))
                )
            )
            throw ex
        }
        // An equal version means nothing new to install, so null is returned. For example,
        // requesting "2.1.0" and fetching "2.1.0" returns null without a download.
        if (bundle?.getVersion() == version) return null
        var downloadBundleCallback = 0
        // update calls the callback before it returns, because check returns its code directly. So
        // downloadBundleCallback already holds the final code when it is tested below.
        Companion.update(bundle, sessionId) { code ->
            getErrorCode?.invoke(code)
            if (code != 0) {
                ReactNativeMonitor.reportBundleError(
                    module,
                    BundleErrorInfo(
                        "michelin.fetchInfo.error", "downloadBundleFailed, code:" + "$code", mapOf("version" to (version ?: ""))
                    )
                )
            }
            downloadBundleCallback = code
        }
        // Only a zero code returns the bundle, and the startup session is marked as loaded from
        // the network.
        if (downloadBundleCallback == 0) {
            startUpSession?.putExtra("isCachedBundle", "false")
            startUpSession?.putExtra("bundleSource", "network")
            return bundle
        } else {
            return null
        }
    }

    private fun updateBundleFromTaskMgr(): BundleMetaInfo? {
        // runBlocking holds the calling thread until the task manager's update finishes.
        val result = runBlocking {
            val taskMgr = BundleUpdateCache.getTaskManager()
            val config = BundleUpdateConfig(
                module,
                version,
                isHermes,
                isCacheDisabled(),
                isPatchEnabled()
            )
            // The processor's session id is handed to the task manager under the startupSession
            // key.
            val extra = mapOf("startupSession" to sessionId)
            taskMgr.updateBundle(config, extra)
        }
        // The code is always forwarded, and result.data is returned as it is, so a failed update
        // can still return null.
        getErrorCode?.invoke(result.code)
        return result.data
    }
}
