/*
 * Keeps a process-wide in-memory cache of React Native bundle metadata keyed by module name, and
 * sets up the factory that builds React instances. sendUpdateBroadcast and sendRemoveBroadcast
 * reach a receiver that is registered the first time the companion object is used. An update
 * carrying a new version drops the cached entry, rereads the database on a worker thread, and puts
 * the row back on the main thread only if shouldUpdateCache accepts it. loadCachedBundles fills
 * the cache from the database under the same version check, and getBundle returns a clone only
 * when the bundle file is present and no preload or debug setting rules it out. startInit wires
 * native library loading and feature flags, installs a factory that assembles a Hermes
 * ReactInstanceManager from a fixed package list plus caller and host packages, optionally resets
 * the pool, and starts the bundle update task manager.
 */
package com.netease.cloudmusic.reactnative

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.annotation.WorkerThread


import com.BV.LinearGradient.LinearGradientPackage
import com.airbnb.android.react.lottie.LottiePackage
import com.cmcewen.blurview.BlurViewPackage
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.DataReportManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.common.LifecycleState
import com.facebook.react.config.ReactFeatureFlags
import com.facebook.react.modules.fresco.SystraceRequestListener
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.nativeloader.NativeLoader
import com.facebook.soloader.nativeloader.NativeLoaderDelegate
import com.horcrux.svg.SvgPackage
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.CommonReactPackage
import com.netease.cloudmusic.module.reactnative.CommonTurboReactPackage
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.module.reactnative.bundle.storage.RNBundleDao
import com.netease.cloudmusic.module.reactnative.commonmodules.RNSettings
import com.netease.cloudmusic.rn.modules.CommonTurboModuleManagerDelegate
import com.netease.cloudmusic.reactnative.bundle.BundleLogger
import com.netease.cloudmusic.reactnative.bundle.BundleUpdateCache
import com.netease.cloudmusic.reactnative.service.MonitorLevel
import com.reactnativecommunity.picker.RNCPickerPackage
import com.reactnativepagerview.PagerViewPackage
import com.jalvomex.SequelPackage
import com.swmansion.reanimated.ReanimatedPackage
import com.swmansion.rnscreens.RNScreensPackage
import com.th3rdwave.safeareacontext.SafeAreaContextPackage
import addons.AddonPackage
import extras.ExtraPackage
import app.util.DebugModeChecker
import app.util.ThreadUtils2
import app.util.FileUtils2
import bridge.ConfigProvider
import bridge.EnvironmentProvider
import bridge.MonitorReporter
import bridge.ServiceRegistry
import rn.host.RNHostBase

import java.io.File
import java.util.concurrent.ConcurrentHashMap

class ReactNativeInitManagerInner {

    companion object {

        /**
         * Per-module version floor read by shouldUpdateCache: a module with no entry accepts any
         * version, and one with an entry rejects database rows that compare lower.
         */
        val cacheVersions: MutableMap<String, String> = mutableMapOf()

        /**
         * Concurrent map, because it is written by main-thread posts, by loadCachedBundles on a
         * worker thread and by updateBundleInfo, while getBundle reads it.
         */
        private val bundleCache = ConcurrentHashMap<String, BundleMetaInfo>()

        // 初始化监听广播
        init {
            // Runs once, on first access to the companion object, so ReactNativeSdk.application
            // must already be set by then.
            val context = ReactNativeSdk.application
            val receiver = object : BroadcastReceiver() {

                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent == null) {
                        return
                    }
                    // Both actions key on the module name, so an intent without one is dropped.
                    val moduleName = intent.getStringExtra("moduleName") ?: return
                    when (intent.action) {
                        /**
                         * 更新内存缓存时，需要查询数据库中已入库的包信息
                         */
                        "updateBundleCache2" -> {
                            val info = intent.getSerializableExtra("bundleMetaInfo") as? BundleMetaInfo ?: return
                            // Only a version change does any work; a repeated broadcast with the
                            // cached version leaves the cache alone. The entry is removed right
                            // away, so getBundle returns null for this module until refreshFromDb
                            // puts a row back, or for good if the row is missing or rejected.
                            if (info.version != bundleCache[moduleName]?.version) {
                                val removeInfo = bundleCache.remove(moduleName)
                                BundleLogger.report("removeCacheBundle", mapOf(
                                        "moduleName" to moduleName,
                                        "version" to (removeInfo?.version ?: ""),
                                        "bundle" to (removeInfo?.toString() ?: "")
                                ))
                                // The database read stays off the calling thread, while the
                                // version check below runs at once on the broadcast payload rather
                                // than on the database row.
                                ThreadUtils2.execute {
                                    refreshFromDb(info, moduleName)
                                }
                                // 内置包版本号不合法时，上报一下
                                reportBasicVersionError(info)
                            }
                        }
                        "removeBundleCache2" -> bundleCache.remove(moduleName)
                    }
                }

                /**
                 * 从数据库读取最新的包信息，再回到主线程更新缓存
                 */
                private fun refreshFromDb(bundle: BundleMetaInfo, moduleName: String) {
                    val dbBundle = RNBundleDao.getBundle(bundle.moduleName)
                    if (null != dbBundle && shouldUpdateCache(dbBundle)) {
                        // The write is posted to the main thread, so the cache entry appears some
                        // time after this read returns.
                        ThreadUtils2.postToMainThread {
                            putBundle(moduleName, dbBundle)
                        }
                    }
                }

                private fun putBundle(moduleName: String, dbBundle: BundleMetaInfo) {
                    bundleCache[moduleName] = dbBundle
                }
            }
            // One receiver handles both actions, and the when block above tells them apart by
            // action name.
            val filter = IntentFilter("updateBundleCache2").apply {
                addAction("removeBundleCache2")
            }
            // From Android 13 the receiver is registered as not exported, so broadcasts from other
            // apps are not delivered to it; the senders below also restrict delivery with
            // setPackage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }

        /**
         * 特殊逻辑：针对获取到的基础包版本号不合法，上报一下
         */
        private fun reportBasicVersionError(bundle: BundleMetaInfo) {
            // Only this one module is checked, and a basicVersion of "default" or null counts as
            // invalid.
            if ("rn-songlist-detail@index" == bundle.moduleName && (bundle.basicVersion == "default" || bundle.basicVersion == null)) {
                // The sampling rate comes from stored config and falls back to 1.0 when the
                // service or the value is absent.
                val rate = ServiceRegistry.getService(ConfigProvider::class.java)?.getStoredValue(1.0, "rnBasicBundle#uploadRate") ?: 1.0
                ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor("GetBasicVersionError", rate, MonitorLevel.ERROR,
                        "moduleName", bundle.moduleName, "version", bundle.version, "info", bundle.toString())
            }
        }

        /**
         * Read on every factory create call; when null, the builder gets "index.android".
         */
        var jsMainModulePath: String? = null

        private fun createImagePipelineConfig(): ImagePipelineConfig {
            val builder = createImagePipelineConfigBuilder()
            return builder.build()
        }

        /**
         * Fresco fetches through OkHttp via OkHttpNetworkFetcher, with downsampling off and a systrace
         * listener attached.
         */
        private fun createImagePipelineConfigBuilder(): ImagePipelineConfig.Builder {
            val listeners: MutableSet<RequestListener> = HashSet()
            listeners.add(SystraceRequestListener())
            // The same OkHttp client backs both the pipeline config and the network fetcher.
            val client = OkHttpClientProvider.createClient()
            return OkHttpImagePipelineConfigFactory.newBuilder(ReactNativeSdk.application, client)
                    .setNetworkFetcher(OkHttpNetworkFetcher(client))
                    .setDownsampleEnabled(false)
                    .setRequestListeners(listeners)
        }

        /**
         * Runs the whole setup inside runSafely; preloadRNContext decides whether the instance
         * pool is reset once the factory is installed.
         */
        private fun startInit(packageListFetcher: (() -> List<ReactPackage>)?, rnInitConfig: RNInitConfig?, preloadRNContext: Boolean) {
            runSafely {
                // Defaults to true when no ConfigProvider is registered.
                ReactFeatureFlags.useTurboModuleManagerCallbackCleanupScope = ServiceRegistry.getService(ConfigProvider::class.java)?.getStoredValue(true, "reactnative#useTurboModuleScope") ?: true
                // Native loads go through EnvironmentProvider; a throwing load is printed,
                // reported with its stack trace, and answered with false.
                NativeLoader.initIfUninitialized(object : NativeLoaderDelegate {
                    override fun loadLibrary(shortName: String?, flags: Int): Boolean {
                        return try {
                            ServiceRegistry.getService(EnvironmentProvider::class.java)?.loadLibrary(ReactNativeSdk.application, shortName!!)
                            true
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            ReactNativeMonitor.reportRnLoadSoError(e.stackTraceToString())
                            false
                        }
                    }

                    override fun getLibraryPath(libName: String?): String? = null

                    override fun getSoSourcesVersion() = 0
                })
                try {
                    // c++_shared is loaded up front, and a failure here is only printed, so setup
                    // carries on.
                    ServiceRegistry.getService(EnvironmentProvider::class.java)?.loadLibrary(ReactNativeSdk.application, "c++_shared")
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                // Turbo modules follow the Hermes setting; the !! throws if no EnvironmentProvider
                // is registered.
                ReactFeatureFlags.useTurboModules = ServiceRegistry.getService(EnvironmentProvider::class.java)!!.isHermesEnabled()

                ReactNativeManager.setConfig(rnInitConfig).setBundleFactory(object : ReactInstanceFactory {


                    // Called for each new instance, so packageListFetcher runs again and returns a
                    // fresh list every time.
                    override fun create(jsBundleFile: String?): ReactInstanceWrapper {
                        val rnPackageList = packageListFetcher?.invoke()
                        // Shared with the Reanimated override below, whose getReactInstanceManager
                        // dereferences reactInstanceManager with !!. That field is assigned only
                        // after build() returns, so the override must not be reached before then.
                        val jsiModulesPackage = FabricModulePackage()
                        val builder = ReactInstanceManager.builder()
                                .setJavaScriptExecutorFactory(HermesExecutorFactory())
                                .setApplication(ReactNativeSdk.application)
                                .setJSMainModulePath(jsMainModulePath ?: "index.android")
                                .addPackage(MainReactPackage())
                                .addPackage(CommonReactPackage())
                                .addPackage(CommonTurboReactPackage())
                                .addPackage(AddonPackage())
                                .addPackage(object : ReanimatedPackage() {
                                    override fun getReactInstanceManager(reactContext: ReactApplicationContext?): ReactInstanceManager {
                                        return jsiModulesPackage.reactInstanceManager!!
                                    }

                                })
                                .addPackage(LinearGradientPackage())
                                .addPackage(SafeAreaContextPackage())
                                .addPackage(RNScreensPackage())
                                .addPackage(SvgPackage())
                                .addPackage(PagerViewPackage())
                                .addPackage(RNCPickerPackage())
                                .addPackage(LottiePackage())
                                .addPackage(BlurViewPackage())
                                .addPackage(SequelPackage())
                                .addPackage(ExtraPackage())
                                .setJSIModulesPackage(jsiModulesPackage)
                                .setUseDeveloperSupport(DebugModeChecker.isDebugMode() && RNSettings.isDebugModeON())
                                .setReactPackageTurboModuleManagerDelegateBuilder(CommonTurboModuleManagerDelegate.Builder())
                                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)

                        // Caller packages are added after the built-in ones, and the host's extra
                        // package after those.
                        rnPackageList?.let {
                            builder.addPackages(it)
                        }
                        //宿主提供的额外RN组件
                        ServiceRegistry.getService(RNHostBase::class.java)?.createReactPackage()?.let {
                            builder.addPackage(it)
                        }

                        // With a bundle path, the file is set and a dev support manager factory is
                        // attached; with null, the builder keeps its defaults.
                        jsBundleFile?.let {
                            builder.setJSBundleFile(it)
                                .setDevSupportManagerFactory(DefaultDevSupportManagerFactory())
                        }

                        //update rn exception handler
                        val exceptionHandler = ReactExceptionHandler()
                        // The same handler goes into ReactInstanceWrapper, so its owner can reach the
                        // handler for this instance.
                        builder.setJSExceptionHandler(exceptionHandler)
                        // Sets the data reporter again on every create call, not once per process.
                        DataReportManager.setDataReport(EventTracingReporter())
                        return ReactInstanceWrapper(builder.build().also { jsiModulesPackage.reactInstanceManager = it  }, exceptionHandler, rnPackageList)
                    }
                })
                // True for the three initWith entry points that preload, and false only for
                // initWithoutPreload.
                if (preloadRNContext) {
                    ReactNativeManager.resetPool()
                }
                BundleUpdateCache.getTaskManager().start()
            }
        }

        /**
         * Runs synchronously; loadBundlesAsync moves it onto a worker thread. It only adds or
         * overwrites entries and never removes any.
         */
        fun loadCachedBundles() {
            val bundles = RNBundleDao.allBundles
            if (!bundles.isEmpty()) {
                for (bundle in bundles) {
                    if (shouldUpdateCache(bundle)) {
                        bundleCache[bundle.moduleName] = bundle
                    }
                }
            }
        }

        /**
         * Caches a freshly downloaded bundle under its module name.
         */
        fun updateBundleInfo(moduleName: String, bundle: BundleMetaInfo) {
            // Skips shouldUpdateCache, so it replaces the entry whatever version cacheVersions
            // holds.
            bundleCache[moduleName] = bundle
        }

        /**
         * The checks run in order: missing or empty file, preloaded bundle, then the debug switch
         * that disables the bundle cache. Any hit returns null, and otherwise the caller gets
         * clone(), or null if that is not a BundleMetaInfo.
         */
        fun getBundle(moduleName: String): BundleMetaInfo? =
                bundleCache[moduleName]?.run {
                    val file = File(BundleUtils.getBundleFile(this))
                    if (!FileUtils2.isNonEmptyFile(file)) {
                        // 文件不存在，返回null
                        return null
                    }
                    // 预加载包返回null
                    if (isBundlePreloaded(this)) {
                        return null
                    }
                    // 包缓存返回null
                    if (DebugModeChecker.isDebugMode() && RNSettings.isBundleCacheDisable()) {
                        return null
                    }
                    this.clone() as? BundleMetaInfo
                }

        fun initFresco() {
            Fresco.initialize(ReactNativeSdk.application, createImagePipelineConfig())
        }

        // 数据库中的版本不低于内存记录的版本时才更新缓存
        fun shouldUpdateCache(bundleInfo: BundleMetaInfo): Boolean {
            // No recorded version means true. Otherwise the result is true when
            // compareSameLengthVersions returns zero or more, and a false result is logged as
            // notHitDbCache with both versions.
            val cacheVersion = cacheVersions[bundleInfo.moduleName]
            val shouldUpdateCache = if (cacheVersion != null) {
                bundleInfo.version.compareSameLengthVersions(cacheVersion) >= 0
            } else {
                true
            }

            if (!shouldUpdateCache) {
                BundleLogger.report("notHitDbCache", mapOf("BundleName" to bundleInfo.moduleName,
                        "cacheVersion" to (cacheVersion ?: ""),
                        "dbVersion" to bundleInfo.version))
            }

            return shouldUpdateCache
        }

        fun loadBundlesAsync() {
            ThreadUtils2.execute { loadCachedBundles() }
        }

        /**
         * Resets the instance pool with an optional bundle path, which the factory's create
         * receives as jsBundleFile.
         */
        @WorkerThread
        fun loadJsBundle(jsBundlePath: String? = null) {
            ReactNativeManager.resetPool(jsBundlePath)
        }

        fun sendRemoveBroadcast(moduleName: String) {
            val context = ReactNativeSdk.application
            val intent = Intent("removeBundleCache2").apply {
                // setPackage limits delivery to this app's own receiver.
                setPackage(ReactNativeSdk.application.packageName)
                putExtra("moduleName", moduleName)
            }
            context.sendBroadcast(intent)
        }

        fun sendUpdateBroadcast(moduleName: String, bundle: BundleMetaInfo) {
            val context = ReactNativeSdk.application
            val intent = Intent("updateBundleCache2").apply {
                setPackage(ReactNativeSdk.application.packageName)
                putExtra("moduleName", moduleName)
                // The receiver reads this back with getSerializableExtra and ignores the intent if
                // it is not a BundleMetaInfo.
                putExtra("bundleMetaInfo", bundle)
            }
            context.sendBroadcast(intent)
        }

        /**
         * Same call as initWithConfigAndPackages: preload on, with both config and packages passed
         * through.
         */
        fun initWithConfig(rnInitConfig: RNInitConfig?, packageListFetcher: (() -> List<ReactPackage>)?) {
            startInit(packageListFetcher, rnInitConfig, true)
        }

        fun initWithPackages(packageListFetcher: (() -> List<ReactPackage>)?) {
            startInit(packageListFetcher, null, true)
        }

        fun initWithConfigAndPackages(rnInitConfig: RNInitConfig?, packageListFetcher: (() -> List<ReactPackage>)?) {
            startInit(packageListFetcher, rnInitConfig, true)
        }

        /**
         * The only entry point that skips the pool reset after setup.
         */
        fun initWithoutPreload(packageListFetcher: (() -> List<ReactPackage>)?) {
            startInit(packageListFetcher, null, false)
        }
    }
}
