/*
 * Keeps prepared RNHost instances keyed by module name so a later page can take a ready host
 * instead of building one. registerHost stores a host, unregisterHost drops it only if it is still
 * the stored one, and takeHost removes and returns it after checking that its root view exists.
 * Bundle-update listeners are invoked on the UI thread through notifyOnUiThread, which does
 * nothing unless the pre-init host update flag is enabled in the config.
 */
package com.netease.cloudmusic.reactnative

import app.util.DebugModeChecker
import bridge.ConfigProvider
import bridge.MonitorReporter
import bridge.ServiceRegistry
import com.facebook.react.bridge.UiThreadUtil
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.reactnative.service.MonitorLevel

internal object RNHostRegistry {

  /**
   * At most one host per module name; registering a second host for the same name replaces the
   * first.
   */
  private val hostMap: MutableMap<String, RNHost> = mutableMapOf<String, RNHost>()

    private val listeners = mutableListOf<(BundleMetaInfo) -> Unit>()

    private fun notifyListeners(bundleMetaInfo: BundleMetaInfo) {
        listeners.forEach { it(bundleMetaInfo) }
    }

    /**
     * Reports presence only and leaves the entry in place, unlike takeHost.
     */
    fun hasHost(moduleName: String): Boolean=hostMap[moduleName]!=null



    fun notifyOnUiThread(bundleMetaInfo: BundleMetaInfo?) {
        // A null config counts as disabled, so listeners fire only when the flag is explicitly
        // true.
        if (ReactNativeManager.getConfig()?.isPreInitHostUpdate != true)
            return
        if(bundleMetaInfo==null){
            return
        }
        // Listeners are always invoked through UiThreadUtil.runOnUiThread, whichever thread calls
        // notifyOnUiThread.
        UiThreadUtil.runOnUiThread {
            notifyListeners(bundleMetaInfo)
        }
    }

    fun registerHost(rnHost: RNHost) {
        // The key is whatever getModuleNameValue returns at registration time.
        hostMap[rnHost.getModuleNameValue()] = rnHost
    }

    /**
     * Removes the entry only while it still holds this host.
     */
    fun unregisterHost(rnHost: RNHost) {
        hostMap.remove(rnHost.getModuleNameValue(), rnHost)
    }

    fun takeHost(moduleName: String): RNHost? {
        // The host is removed before it is checked, so each registered host is handed out at most
        // once and a failing host never stays in the map.
        val host = hostMap.remove(moduleName) ?: return null
        // The check defaults to on when no ConfigProvider is registered or the stored value is
        // null.
        val checkReactRootView =
            ServiceRegistry.getService(ConfigProvider::class.java)?.getStoredValue(
                true,
                "reactNative#checkHostState"
            ) ?: true
        if (!host.hasRootView() && checkReactRootView) {
            val exception = IllegalStateException("ReactRootView not initialized.")
            // Debug builds fail fast by throwing; other builds report the bad state and continue.
            if (DebugModeChecker.isDebugMode()) {
                throw exception
            }
            ServiceRegistry.getService(MonitorReporter::class.java)?.reportMonitor(
                "IllegalHostState",
                1.0,
                MonitorLevel.ERROR,
                "msg",
                "ReactRootView not initialized." + "RNHost:$host,trace:${exception.stackTraceToString()}"
            )
            // A host without a root view is released and the caller gets null, so it must build a
            // host itself.
            host.release()
            return null
        }
        return host
    }

}
