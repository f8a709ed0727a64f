/*
 * A singleton that holds process-wide React Native state: the instance factory, the init config,
 * the JS bundle path, the listeners and the shared maps. Instances come from
 * BasicBundlePoolManager, and both fetching one and preloading the pool run under one lock, so
 * they never interleave. The setters return the manager so calls can be chained, and
 * setBundleFactory must be called before openDebugBundle or obtaining bundles through the factory.
 */
package com.netease.cloudmusic.reactnative

import android.annotation.SuppressLint
import android.app.Activity
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.webview.IRNWebFragmentProviderInner
import com.facebook.react.devsupport.BridgeDevSupportManager
import monitor.StartUpMonitor
import java.util.HashMap
import java.util.WeakHashMap

object ReactNativeManager {
    var factory: ReactInstanceFactory? = null
        private set

    private var config: RNInitConfig? = null

    private var jsBundlePath: String? = null

    /**
     * addListener keeps this list free of duplicates, but the lock does not guard it.
     */
    private val listeners = mutableListOf<BundleTag>()

    /**
     * Weak keys let an Activity be garbage-collected without its entry being removed explicitly.
     */
    val webFragmentProviders = WeakHashMap<Activity, IRNWebFragmentProviderInner>()

    val settings = hashMapOf<String, String>()

    val moduleVersionMap = hashMapOf<String, HashMap<String, String>>()

    // guards access to the basic bundle pool
    private val lock = Any()

    fun setBundleFactory(factory: ReactInstanceFactory): ReactNativeManager {
        this.factory = factory
        return this
    }

    fun openDebugBundle(debugServerHost: String, nativeExceptionHandler: ((Exception) -> Unit)?): ReactInstanceWrapper {
        // !! throws if setBundleFactory has not been called yet.
        val bundle = factory!!.create(null)
        (bundle.reactInstanceManager.devSupportManager as? BridgeDevSupportManager)?.let { manager ->
            manager.devSettings?.packagerConnectionSettings?.debugServerHost = debugServerHost
        }
        // The debug host is set on the dev settings before the context is created and the bundle
        // is loaded.
        bundle.createContextInBackground()
        bundle.loadBundle(null, nativeExceptionHandler)
        return bundle
    }

    @SuppressLint("NewApi")
    fun obtainBundle(
        bundle: BundleMetaInfo,
        nativeExceptionHandler: ((Exception) -> Unit)? = null,
        interceptSoftException: Boolean = true,
        startUpMonitor: StartUpMonitor? = null
    ): ReactInstanceWrapper? {
        synchronized(lock) {
            return BasicBundlePoolManager.getReactInstance(bundle, nativeExceptionHandler, interceptSoftException, startUpMonitor)
        }
    }

    fun getConfig(): RNInitConfig? = config

    fun setConfig(config: RNInitConfig?): ReactNativeManager {
        this.config = config
        return this
    }

    fun resetPool(jsBundlePath: String? = null): ReactNativeManager {
        synchronized(lock) {
            // A null argument keeps the current jsBundlePath, and the basic bundles are preloaded
            // again in either case.
            jsBundlePath?.let { this.jsBundlePath = it }
            BasicBundlePoolManager.preloadBasicBundles()
        }
        return this
    }

    fun addListener(callback: BundleTag) {
        // Registering a callback twice has no effect, because equality is checked first.
        if (listeners.contains(callback)) {
            return
        }

        listeners.add(callback)
    }

    fun removeListener(callback: BundleTag) {
        listeners.remove(callback)
    }

    fun getJsBundlePath(): String? = jsBundlePath

    /**
     * Unlike resetPool, this sets the path, even to null, without touching the pool or the lock.
     */
    fun setJsBundlePath(jsBundlePath: String?) {
        this.jsBundlePath = jsBundlePath
    }
}
