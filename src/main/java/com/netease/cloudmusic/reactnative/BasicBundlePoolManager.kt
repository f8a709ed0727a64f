/*
 * Pools React instances that are already loading a shared basic bundle, keyed by basic version, so
 * split bundles can start on a warm engine. getBasicVersion picks the version for a bundle, and
 * getReactInstance takes a pooled instance or builds one, then loads the bundle onto it; each
 * pooled instance taken is replaced through preloadBasicBundle. preloadBasicBundles warms the
 * "default" and "3" keys. Creating instances needs ReactNativeManager.factory; without it
 * getReactInstance returns null, or throws in debug mode.
 */
package com.netease.cloudmusic.reactnative

import android.os.Looper
import android.os.MessageQueue
import monitor.StartUpMonitor
import app.util.DebugModeChecker
import app.util.LogUtils
import app.util.ThreadUtils2
import bridge.ConfigProvider
import bridge.ServiceRegistry
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.modules.deviceinfo.DeviceInfoModule
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.module.reactnative.debug.BundleVersionDebugInfoUpdater
import com.netease.cloudmusic.module.reactnative.debug.RNDebugInfoManager
import com.netease.cloudmusic.module.reactnative.debug.SplitBundleDebugInfoUpdater
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object BasicBundlePoolManager {

    /**
     * Holds one warm instance per basic version; entries are removed when handed out, so an
     * instance is never given to two callers.
     */
    private val bundleCache = ConcurrentHashMap<String, ReactInstanceWrapper>()

    /**
     * Non-whitelisted modules always get "default"; a whitelisted one gets null when jsonObject is
     * null, its basicVersion string when that key is present and non-null, or "default" otherwise.
     */
    fun getBasicVersion(bundle: BundleMetaInfo, jsonObject: JSONObject?): String? {
        val moduleName = bundle.moduleName
        if (!isBasicVersionWhiteListed(moduleName)) return "default"
        jsonObject ?: return null
        return if (jsonObject.has("basicVersion") && !jsonObject.isNull("basicVersion")) jsonObject.getString("basicVersion") else "default"
    }

    /**
     * False when the config provider or its value is missing; otherwise true if the returned value
     * contains the module name.
     */
    private fun isBasicVersionWhiteListed(moduleName: String): Boolean {
        val configProvider = ServiceRegistry.getService(ConfigProvider::class.java)
        val config = configProvider?.getStoredValue("rn-songlist-detail@index,music-mine-manage-playlist@index,rn-exhibition-page@index", "rnBundle#readBasicVersionWhiteList")
        return config?.contains(moduleName) ?: false
    }

    fun getReactInstance(
        bundle: BundleMetaInfo,
        nativeExceptionHandler: ((Exception) -> Unit)?,
        interceptSoftException: Boolean,
        startUpMonitor: StartUpMonitor?,
    ): ReactInstanceWrapper? {
        if (ReactNativeManager.factory == null) {
            if (DebugModeChecker.isDebugMode()) {
                throw RuntimeException("React Native need register factory")
            }
            return null
        }
        RNDebugInfoManager.getUpdater(bundle.moduleName, BundleVersionDebugInfoUpdater::class.java)?.updateBundleRnVersion(bundle)
        var instance: ReactInstanceWrapper?
        // split bundles are loaded on top of a pooled basic bundle
        if (bundle.moduleName.contains("@")) {
            val basicVersion = bundle.basicVersion
            // remove rather than get hands this instance out exclusively; the pool is refilled
            // below.
            val instanceFromCache = bundleCache.remove(basicVersion)

            if (instanceFromCache != null) {
                LogUtils.debug("BasicBundlePoolManager", "get ReactInstanceManager from cache ${instanceFromCache.reactInstanceManager.currentReactContext != null}")
                instanceFromCache.setModuleName(bundle.moduleName)
                instanceFromCache.setBundleVersion(bundle.version)
                RNDebugInfoManager.getUpdater(bundle.moduleName, SplitBundleDebugInfoUpdater::class.java)?.hitSplitBundle()
                // Sends a dimensions update to the instance's current context, if one exists.
                instanceFromCache.reactInstanceManager.currentReactContext?.getNativeModule(DeviceInfoModule::class.java)?.emitUpdateDimensionsEvent()
                preloadBasicBundle(basicVersion)
                startUpMonitor?.putExtra("preloadBundleType", "base")
                instance = instanceFromCache
            } else {
                RNDebugInfoManager.getUpdater(bundle.moduleName, SplitBundleDebugInfoUpdater::class.java)?.missSplitBundleEngin()
                // A pool miss is not refilled here; the new instance starts its context in the
                // background before the split bundle is loaded on it.
                val basicBundle = buildBasicPath(basicVersion)
                instance = ReactNativeManager.factory!!.create(basicBundle).apply {
                    setModuleName(bundle.moduleName)
                    setBundleVersion(bundle.version)
                    createContextInBackground()
                }
                startUpMonitor?.putExtra("preloadBundleType", "none")
                LogUtils.debug("BasicBundlePoolManager", "get ReactInstanceManager from create")
            }
        } else {
            startUpMonitor?.putExtra("preloadBundleType", "none")
            // Non-split bundles get a fresh instance built from their own bundle file and are
            // never pooled.
            instance = ReactNativeManager.factory!!.create(BundleUtils.getBundleFile(bundle))
            instance.setModuleName(bundle.moduleName)
            instance.setBundleVersion(bundle.version)
        }
        // Runs for all three paths, after the module name and version are set.
        instance.loadBundle(bundle, nativeExceptionHandler, interceptSoftException)

        return instance
    }

    private fun buildBasicPath(basicVersion: String) = if (basicVersion == "default") "assets://basics.android.hbc" else "assets://basic_$basicVersion.android.hbc"

    fun preloadBasicBundles() {
        preloadContainerInner("default")
        preloadContainerInner("3")
    }

    /**
     * Instance creation runs on the main thread: directly when already there, otherwise posted to
     * it. Each call overwrites any pooled instance for the same key.
     */
    private fun preloadContainerInner(versionKey: String) {
        if (UiThreadUtil.isOnUiThread()) {
            ReactNativeManager.factory?.let { factory ->
                runSafely {
                    val startTime = System.currentTimeMillis()
                    factory.create(buildBasicPath(versionKey)).apply {
                        bundleCache[versionKey] = this
                        createContextInBackground()
                    }
                    val cost = System.currentTimeMillis() - startTime
                    LogUtils.debug("BasicBundlePoolManager", "preloadContainer $versionKey cost $cost")
                }
            }
        } else {
            ThreadUtils2.postToMainThread {
                ReactNativeManager.factory?.let { factory ->
                    runSafely {
                        val startTime = System.currentTimeMillis()
                        factory.create(buildBasicPath(versionKey)).apply {
                            bundleCache[versionKey] = this
                            createContextInBackground()
                        }
                        val cost = System.currentTimeMillis() - startTime
                        LogUtils.debug("BasicBundlePoolManager", "preloadContainer $versionKey cost $cost")
                    }
                }
            }
        }
    }

    /**
     * With smart preload enabled the refill waits until the main looper is idle, and the handler
     * returns false so it runs only once; otherwise the instance is created immediately.
     */
    private fun preloadBasicBundle(basicVersion: String) {
        val basicPath = buildBasicPath(basicVersion)
        if (ReactNativeManager.getConfig()?.isSmartPreload == true) {
            Looper.getMainLooper().queue.addIdleHandler(MessageQueue.IdleHandler {
                ReactNativeManager.factory!!.create(basicPath).apply {
                    bundleCache[basicVersion] = this
                    createContextInBackground()
                }
                false
            })
        } else {
            ReactNativeManager.factory!!.create(basicPath).apply {
                bundleCache[basicVersion] = this
                createContextInBackground()
            }
        }
    }
}
