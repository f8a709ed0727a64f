/*
 * Runs when a React context is ready. It marks the LoadBiz module on the optional monitor and
 * stores per-context data in ReactNativeManager's shared maps, keyed by the context's hashCode as
 * a string: the startup URL, any extra params, and the web fragment provider keyed by activity.
 * With no current context, nothing is stored.
 */
package com.netease.cloudmusic.reactnative

import com.netease.cloudmusic.module.reactnative.webview.IRNWebFragmentProviderInner
import monitor.StartUpMonitor

internal class ReactContainerInitCallback(
    private val startup: StartUpMonitor?,
    private val host: RNHost
) : () -> Unit {
    override fun invoke() {
        startup?.startModule("LoadBiz")

        host.getReactInstanceManager()?.currentReactContext?.let {
            ReactNativeManager.settings[it.hashCode().toString()] =
                host.appendStartupParams(host.url)
            host.extraParams?.let { extra ->
                ReactNativeManager.moduleVersionMap[it.hashCode().toString()] = extra
            }

            host.webFragmentProvider?.let { stageDataProvider: IRNWebFragmentProviderInner ->
                val activity = it.currentActivity ?: host.activity
                activity?.let { activity ->
                    ReactNativeManager.webFragmentProviders[activity] = stageDataProvider
                }

            }
        }
    }

}
