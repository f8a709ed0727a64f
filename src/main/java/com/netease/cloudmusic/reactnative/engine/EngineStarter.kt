/*
 * Builds and starts a Hermes-based ReactInstanceManager for an optional bundle.
 * createInstanceManager first makes sure native libraries load through the registered
 * EnvironmentProvider and turns on TurboModules. It then configures the builder with the caller's
 * packages plus SequelPackage, and points it at the bundle file when one is given. After building,
 * it sets the debug server host on a bridge dev support manager, registers a listener that logs
 * the engine type, and starts context creation in the background, so the caller gets a manager
 * that is already loading.
 */
package com.netease.cloudmusic.reactnative.engine

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import bridge.EnvironmentProvider
import bridge.ServiceRegistry
import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.LifecycleState
import com.facebook.react.config.ReactFeatureFlags
import com.facebook.react.devsupport.BridgeDevSupportManager
import com.facebook.soloader.nativeloader.NativeLoader
import com.facebook.soloader.nativeloader.NativeLoaderDelegate
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.rn.modules.CommonTurboModuleManagerDelegate
import com.jalvomex.SequelPackage
import app.util.DebugModeChecker

object EngineStarter {
    @SuppressLint("VisibleForTests")
    fun createInstanceManager(
        context: Application,
        bundleInfo: BundleMetaInfo?,
        packages: List<ReactPackage>,
        type: Int,
        debugServerHost: String? = null,
    ): ReactInstanceManager {
        // Only the first initialisation takes effect; a loader installed earlier keeps its
        // delegate.
        NativeLoader.initIfUninitialized(object : NativeLoaderDelegate {
            override fun loadLibrary(shortName: String, flags: Int): Boolean {
                // Only a thrown exception reports failure: the provider's return value is ignored,
                // and a missing provider yields null, which still counts as success.
                return runCatching {
                    ServiceRegistry.getService(EnvironmentProvider::class.java)?.loadLibrary(context, shortName)
                }.onFailure(Throwable::printStackTrace).isSuccess
            }

            override fun getLibraryPath(libName: String?): String? {
                return null
            }

            override fun getSoSourcesVersion(): Int {
                return 0
            }
        })

        // Set on the global flags before build, so the manager is created with TurboModules
        // enabled.
        ReactFeatureFlags.useTurboModules = true

        // Developer support is on only in debug mode with a non-empty debugServerHost.
        val builder = ReactInstanceManager.builder()
            .setApplication(context)
            .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
            .setJavaScriptExecutorFactory(HermesExecutorFactory())
            .setJSMainModulePath("index.android")
            .setJSExceptionHandler(JSExceptionReporter(type, bundleInfo))
            .addPackages(packages)
            .addPackage(SequelPackage())
            .setReactPackageTurboModuleManagerDelegateBuilder(CommonTurboModuleManagerDelegate.Builder())
            .setUseDeveloperSupport(DebugModeChecker.isDebugMode() && !debugServerHost.isNullOrEmpty())
        // The served React Native builder has no module name or bundle version hook.

        if (bundleInfo != null) {
            // Without bundle info, no JS bundle file is set on the builder.
            builder.setJSBundleFile(BundleUtils.getBundleFile(bundleInfo))
        }

        return builder.build().also { manager ->
            // The served React Native has no runtime type hook on the manager.
            val devSupportManager = manager.devSupportManager

            // Only a BridgeDevSupportManager gets the debug server host; other dev support
            // managers are left untouched.
            if (devSupportManager is BridgeDevSupportManager) {
                (devSupportManager as BridgeDevSupportManager?)
                    ?.devSettings
                    ?.packagerConnectionSettings
                    ?.setDebugServerHost(debugServerHost)
            }

            // Registered before createReactContextInBackground, so the listener is in place before
            // context creation starts.
            manager.addReactInstanceEventListener { context -> onEngineInitialized(type, context) }
            manager.createReactContextInBackground()
        }
    }

    private fun onEngineInitialized(type: Int, context: ReactContext) {
        Log.d("EngineStarter", "Engine initialized, type is $type")
    }
}
