/*
 * Reports LCP results for a React Native page to a startup stage held in SessionManager under the
 * startup session key. Setters supply the session, page start time, component name, root
 * attachment and last LCP before callbacks arrive. onLcpCalculated writes the LCP element and
 * render stage, then finishes and removes the stage. onError reports the error and, for some
 * states, ends the stage early through finishStage.
 */
package app.lcp

import com.netease.cloudmusic.perf.RNStartUpDelegateDefault
import com.netease.cloudmusic.reactnative.ReactNativeManager
import com.netease.cloudmusic.reactnative.ReactNativeMonitor
import bridge.ServiceRegistry
import bridge.SessionManager
import app.util.JsonUtils
import debug2.DebugLog

class RnLcpReporter(private val mTag: Int) : LcpListener {
    /**
     * Read once at construction; when false, both callbacks only log.
     */
    private val enabled: Boolean = ReactNativeManager.getConfig()?.isRnLcp ?: false
    /**
     * The non-null assertion throws at construction if no SessionManager is registered.
     */
    private val stages: SessionManager = ServiceRegistry.getService(SessionManager::class.java)!!
    /**
     * -1 means no earlier value; otherwise it is a floor for the reported LCP.
     */
    private var lastLcp: Long = -1L
    private var componentName: String? = null
    private var rootAttached: Boolean = false
    private var pageKey: String? = null
    /**
     * Start of the page in ms (set by RNHost); the render stage runs from here for the LCP value.
     * -1 or 0 means unknown, and the stage then starts when it is added.
     */
    private var pageStartTime: Long = -1L
    private var startupSession: String? = null

    override fun onError(errorCode: Int, errorMsg: String, state: Int) {
        DebugLog.log("onError errorCode = $errorCode , errorMsg = $errorMsg")
        if (!enabled) return
        // A null session looks up the empty key; the chain is sent as the text null unless the
        // stage is an RNStartUpDelegateDefault with a chain.
        val monitor = stages.get(startupSession ?: "")
        val chain = if (monitor is RNStartUpDelegateDefault) {
            monitor.chain?.toJsonString() ?: "null"
        } else "null"
        ReactNativeMonitor.reportLcpError(
            componentName.orEmpty(),
            mapOf(
                "code" to errorCode.toString(),
                "msg" to errorMsg,
                "state" to state.toString(),
                "rootAttached" to rootAttached.toString(),
                "lcpInfo" to chain
            )
        )
        // state 3 ends the stage, except for error code 1001
        if (state == 3 && errorCode != 1001) {
            // Ends the stage as 003 when the root was attached, 001 otherwise.
            finishStage(if (rootAttached) "003" else "001")
        }
    }

    override fun onLcpCalculated(lcpShadowNode: LcpShadowNode, state: Int): Boolean {
        DebugLog.log("calculateComplete lcp value = ${lcpShadowNode.lcpValue}")
        if (!enabled) return true
        // A preloaded node with no earlier LCP is reported and rejected with false, and nothing is
        // written to the stage.
        if (lcpShadowNode.isPreloaded && lastLcp == -1L) {
            val chain = (stages.get(startupSession ?: "")).let {
                if (it is RNStartUpDelegateDefault) it.chain?.toJsonString() ?: "null" else "null"
            }
            ReactNativeMonitor.reportLcpErrorOpt(
                componentName.orEmpty(),
                mapOf(
                    "state" to state.toString(),
                    "rootAttached" to rootAttached.toString(),
                    "lcpElement" to "background load, not set lifecycle and not return foreground",
                    "lcpInfo" to chain
                )
            )
            DebugLog.log("background load, not set lifecycle and not return foreground")
            return false
        }
        // Never below lastLcp: lastLcp 800 and a node value of 500 report 800; a null node value
        // becomes 0 further down.
        val lcpValue = if (lcpShadowNode.lcpValue?.let { it < lastLcp } == true) lastLcp else lcpShadowNode.lcpValue
        val monitor = stages.get(startupSession ?: "")
        monitor?.let {
            if (lcpShadowNode.isPreloaded) {
                it.putExtra(
                    "lcpElement",
                    JsonUtils.buildJsonString("lcpElement", "background preload, no lcp element")
                )
            } else {
                val objs = mutableListOf<Any>()
                // Flattens elementInfo into alternating keys and values, in insertion order, for
                // the vararg JSON builder.
                lcpShadowNode.elementInfo.forEach { (k, v) -> objs.add(k); objs.add(v) }
                componentName?.let { objs.add("componentName"); objs.add(it) }
                val json = JsonUtils.buildJsonObject(*objs.toTypedArray()).toString()
                it.putExtra("lcpElement", JsonUtils.buildJsonString("lcpElement", json))
            }
            // Fields are written before finish(). Removing the stage afterwards makes later
            // callbacks for this session find no monitor and do nothing.
            it.putExtra("stageType", "004")
            it.addSimpleClosedStage("Render", "Render", lcpValue ?: 0L, pageStartTime)
            it.putExtra("lcpTime", (lcpValue ?: 0L).toString())
            it.finish()
            stages.remove(startupSession ?: "")
        }
        // Also true when no stage exists for the session.
        return true
    }

    /**
     * Does nothing without a startup session or a stored stage. The stage is finished as
     * unexpected, as RNHost does for the same stage types, then removed.
     */
    private fun finishStage(type: String) {
        startupSession?.let {
            val stage = stages.get(it) ?: return
            stage.putExtra("stageType", type)
            stage.finishUnexpected(null)
            stages.remove(it)
        }
    }

    fun setPageKey(pageKey: String?) {
        this.pageKey = pageKey
    }

    fun setPageStartTime(time: Long) {
        this.pageStartTime = time
    }

    fun setStartupSession(session: String?) {
        this.startupSession = session
    }

    fun setRootAttached(attached: Boolean) {
        this.rootAttached = attached
    }

    fun setComponentName(component: String?) {
        this.componentName = component
    }

    /**
     * A value other than -1 lets a later preloaded node pass the rejection check.
     */
    fun setLastLcp(lastLcp: Long) {
        this.lastLcp = lastLcp
    }

    override fun getTag(): Int = mTag
}
