/*
 * Bootstraps the React Native SDK. init stores the Application and returns a SdkBuilder. The
 * builder's setters collect service implementations, and build registers them in ServiceRegistry
 * and then starts the init manager. init must run before application is read, because that getter
 * logs a stack trace and then throws on the !! when no Application was stored. Some services are
 * registered only when provided, while others fall back to built-in defaults.
 */
package com.netease.cloudmusic.reactnative

import android.app.Application
import android.util.Log
import bridge.ActivityRouter
import bridge.AppSettings
import bridge.ConfigProvider
import bridge.DataReporter
import bridge.DownloaderFactory
import bridge.EnvironmentProvider
import bridge.EventReporter
import bridge.EventTracker
import bridge.HttpClient
import bridge.ModuleLoader
import bridge.MonitorReporter
import bridge.PatchApplier
import bridge.PreApiManager
import bridge.ServiceRegistry
import bridge.SessionManager
import com.facebook.react.ReactPackage
import com.netease.cloudmusic.reactnative.network.RNNetworkManager
import okhttp3.OkHttpClient
import rn.host.BsdiffPatchApplier
import rn.host.RNDebugBridge
import rn.host.RNDownloader
import rn.host.RNHostBase
import rn.host.RNHostConfig
import rn.host.RNMonitorLogger
import rn.host.RNStartupMonitorRegistry

object ReactNativeSdk {
    private var appInstance: Application? = null

    val application: Application
        get() {
            if (appInstance == null) {
                Log.e("MusicRN", Log.getStackTraceString(Exception()))
            }
            return appInstance!!
        }

    /**
     * The shared default configuration, used as every builder's initConfig. It turns on
     * monitoring, screenshot upload and xz, and leaves the other switches off.
     */
    private val config: RNInitConfig = RNInitConfig.Builder()
        .setPretestDomain(false)
        .setAutoSplit(false)
        .setApiCdnDelegate(false)
        .setRnMonitoring(true)
        .setUploadScreenShot(true)
        .setUpdaters(false)
        .setPreInitHostUpdate(false)
        .setXz(true)
        .setSmartBundle(false)
        .build()

    /**
     * Initialize RN SDK.
     */
    fun init(application: Application): SdkBuilder {
        appInstance = application
        return SdkBuilder()
    }

    class SdkBuilder {
        private var bundleService: ModuleLoader? = null
        private var bundleServiceOverride: ActivityRouter? = null
        private var appSettings: AppSettings? = null
        /**
         * bundleStore, preApiManager, sessionManager, monitorReporter and downloaderFactory start
         * with built-in implementations, so build registers them even when no setter is called.
         */
        private var bundleStore: EnvironmentProvider = RNHostConfig()
        private var eventReporter: EventReporter? = null
        private var httpClient: HttpClient? = null
        private var hostBase: RNHostBase? = null
        private var dataReporter: DataReporter? = null
        private var patchApplier: PatchApplier? = null
        private var configProvider: ConfigProvider? = null
        private var eventTracker: EventTracker? = null
        private var preApiManager: PreApiManager = RNDebugBridge()
        private var sessionManager: SessionManager = RNStartupMonitorRegistry()
        private var monitorReporter: MonitorReporter = RNMonitorLogger()
        private var downloaderFactory: DownloaderFactory = RNDownloader()
        /**
         * Passed unchanged to whichever init call build chooses; it may be null.
         */
        private var packageListFetcher: (() -> List<ReactPackage>)? = null
        /**
         * With this left false, build takes the non-preload branch.
         */
        private var preloadEnabled: Boolean = false
        private var okHttpClient: OkHttpClient? = null
        private var jsMainModulePath: String? = null
        /**
         * Starts as the shared config, so build hands it to the init manager unless it is null.
         */
        private var initConfig: RNInitConfig? = config
        private var loadBundlesAsync: Boolean = true
        private var loadCachedBundles: Boolean = true
        private var initFresco: Boolean = true

        /**
         * Each setter returns the builder through apply, so calls chain, and a later call to the
         * same setter replaces the earlier value.
         */
        fun setBundleService(service: ModuleLoader) = apply { bundleService = service }

        fun setBundleServiceOverride(service: ActivityRouter) = apply { bundleServiceOverride = service }

        fun setAppSettings(service: AppSettings) = apply { appSettings = service }

        fun setBundleStore(service: EnvironmentProvider) = apply { bundleStore = service }

        fun setEventReporter(service: EventReporter) = apply { eventReporter = service }

        fun setHttpClient(service: HttpClient) = apply { httpClient = service }

        fun setOkHttpClient(client: OkHttpClient) = apply { okHttpClient = client }

        fun setHostBase(service: RNHostBase) = apply { hostBase = service }

        fun setJsMainModulePath(path: String) = apply { jsMainModulePath = path }

        fun setPackageListFetcher(packageListFetcher: (() -> List<ReactPackage>)?) = apply { this.packageListFetcher = packageListFetcher }

        fun setMonitorReporter(service: MonitorReporter) = apply { monitorReporter = service }

        fun build() {
            // Only the module loader is mandatory; without it build throws before any network
            // setup or registration.
            val bundleService = bundleService ?: throw RuntimeException("RNBundleService is null")

            // The network manager is initialised first, possibly with a null OkHttpClient.
            RNNetworkManager.init(okHttpClient)

            ServiceRegistry.register(ModuleLoader::class.java, bundleService)

            bundleServiceOverride?.let { ServiceRegistry.register(ActivityRouter::class.java, it) }

            appSettings?.let { ServiceRegistry.register(AppSettings::class.java, it) }

            ServiceRegistry.register(EnvironmentProvider::class.java, bundleStore)

            eventReporter?.let { ServiceRegistry.register(EventReporter::class.java, it) }

            httpClient?.let { ServiceRegistry.register(HttpClient::class.java, it) }

            hostBase?.let { ServiceRegistry.register(RNHostBase::class.java, it) }

            dataReporter?.let { ServiceRegistry.register(DataReporter::class.java, it) }

            // When no PatchApplier was set, a new BsdiffPatchApplier is registered; this is the
            // service BundlePatchTask looks up.
            ServiceRegistry.register(PatchApplier::class.java, patchApplier ?: BsdiffPatchApplier())

            configProvider?.let { ServiceRegistry.register(ConfigProvider::class.java, it) }

            eventTracker?.let { ServiceRegistry.register(EventTracker::class.java, it) }

            ServiceRegistry.register(PreApiManager::class.java, preApiManager)

            ServiceRegistry.register(SessionManager::class.java, sessionManager)

            ServiceRegistry.register(MonitorReporter::class.java, monitorReporter)

            ServiceRegistry.register(DownloaderFactory::class.java, downloaderFactory)

            // The JS main module path is written only when set; otherwise the init manager keeps
            // whatever value it already holds.
            jsMainModulePath?.let {
                ReactNativeInitManagerInner.jsMainModulePath = it
            }

            val packageListFetcher = packageListFetcher

            // With preloadEnabled false and the shared config non-null, build calls
            // initWithConfigAndPackages. initWithoutPreload runs only for a null initConfig.
            if (preloadEnabled) {
                initConfig?.let {
                    ReactNativeInitManagerInner.initWithConfig(it, packageListFetcher)
                } ?: ReactNativeInitManagerInner.initWithPackages(packageListFetcher)
            } else {
                initConfig?.let {
                    ReactNativeInitManagerInner.initWithConfigAndPackages(it, packageListFetcher)
                } ?: ReactNativeInitManagerInner.initWithoutPreload(packageListFetcher)
            }

            // Cached-bundle loading, async bundle loading and Fresco setup follow init in that
            // order, each gated by a flag that defaults to true.
            if (loadCachedBundles) {
                ReactNativeInitManagerInner.loadCachedBundles()
            }

            if (loadBundlesAsync) {
                ReactNativeInitManagerInner.loadBundlesAsync()
            }

            if (initFresco) {
                ReactNativeInitManagerInner.initFresco()
            }
        }
    }
}
