/*
 * Keeps one StartUpMonitor per non-empty session id in an in-memory map. createSession builds and
 * caches a monitor on first use, get reads it, and remove drops it. Each monitor is an
 * RNStartUpDelegateDefault over its own LogChainImpl and checker. The map has no locking of its
 * own.
 */
package rn.host

import bridge.SessionManager
import com.netease.cloudmusic.perf.DefaultChainChecker
import com.netease.cloudmusic.perf.LogChainImpl
import com.netease.cloudmusic.perf.LogConfig
import com.netease.cloudmusic.perf.RNStartUpDelegateDefault
import monitor.StartUpMonitor

/**
 * Provides per-session RN startup monitors backed by the chain log pipeline.
 */
open class RNStartupMonitorRegistry : SessionManager {
    private val sessionMonitors = mutableMapOf<String, StartUpMonitor>()

    private fun createChainDelegate(): StartUpMonitor {
        val checker = DefaultChainChecker(2, "", 30_000L)
        val chain = LogChainImpl(checker)
        chain.config = LogConfig(
            type = "ReactNativeApplication",
            mspm = "rn-start-stages",
            sampleName = "PerfMonitor.RNStartup",
            sampleRate = 1.0,
            dataSource = "dataSource",
            dataType = "dataType",
            dataBody = "stageData"
        )
        return RNStartUpDelegateDefault(chain, checker)
    }

    override fun getDuration(): Double = 0.35

    override fun createSession(moduleName: String, sessionId: String): StartUpMonitor? {
        // Empty ids get no monitor and are never stored.
        if (sessionId.isEmpty()) return null
        // A repeated sessionId returns the cached monitor, so moduleName from later calls is
        // ignored.
        return sessionMonitors.getOrPut(sessionId) {
            createChainDelegate().also {
                it.putExtra("monitorLogVersion", "0.0.1")
                val parts = moduleName.split('@')
                it.putExtra("rnModuleName", if (parts.lastIndex >= 0) parts[0] else "")
            }
        }
    }

    override fun get(sessionId: String): StartUpMonitor? {
        if (sessionId.isEmpty()) return null
        return sessionMonitors[sessionId]
    }

    /**
     * Entries leave the map only here; a missing id does nothing.
     */
    override fun remove(sessionId: String) {
        sessionMonitors.remove(sessionId)
    }

    override fun getTimeoutMs(): Long = 15_000L
}
