/*
 * Runs bundle loaders as a fallback chain: process times and monitors this step's loadBundle,
 * stamps the session id on any result, and asks the next processor only when this one yields null.
 * The session id is copied at link time, so it must be set before setNext or later processors keep
 * the old value.
 */
package com.netease.cloudmusic.reactnative

import app.util.LogUtils
import bridge.ServiceRegistry
import bridge.SessionManager
import monitor.StartUpMonitor
import org.json.JSONException

abstract class BundleProcessor<T : SessionIdSetter> {

    abstract fun getName(): String

    @Throws(JSONException::class)
    abstract fun loadBundle(): T?

    var sessionId: String = ""

    private var next: BundleProcessor<T>? = null

    protected open fun isMonitorDisabled() = false

    @Throws(JSONException::class)
    open fun process(): T? {
        val t1 = System.currentTimeMillis()
        val bundleSubType = getName()
        // The monitor is found by session id; with no service or no session, the module start and
        // end marks are skipped.
        val monitor: StartUpMonitor? = ServiceRegistry.getService(SessionManager::class.java)?.get(sessionId)
        if (!isMonitorDisabled()) {
            monitor?.startModule(bundleSubType)
        }
        val t = loadBundle()
        if (!isMonitorDisabled()) {
            monitor?.endModule(bundleSubType)
        }
        t?.let {
            it.setSessionId(sessionId)
        }
        val t2 = System.currentTimeMillis()
        LogUtils.debug("ReactNative", "processor ${javaClass.canonicalName} cost ${t2 - t1}")
        return t ?: next?.process()
    }

    fun setNext(next: BundleProcessor<T>?) {
        this.next = next
        next?.sessionId = sessionId
    }
}
