/*
 * Each method checks DebugModeChecker.isEnabled on every call, so switching debug mode takes
 * effect at once. reportMonitor turns its vararg tags into a fastjson object and logs it under
 * bizName at a level chosen from MonitorLevel.
 */
package rn.host

import android.util.Log
import app.util.DebugModeChecker
import bridge.MonitorReporter
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.reactnative.service.MonitorLevel

/**
 * Logging implementation of [MonitorReporter].
 * Writes to the Android log only while debug mode is enabled.
 */
open class RNMonitorLogger : MonitorReporter {

    override fun logMessage(tag: String, log: String) {
        if (DebugModeChecker.isEnabled()) Log.d(tag, log)
    }

    override fun reportMonitor(bizName: String, sampleRate: Double, level: MonitorLevel, vararg tags: Any) {
        if (DebugModeChecker.isEnabled()) {
            val obj = JSONObject()
            // tags are key/value pairs
            for (i in 0..tags.size - 1 step 2) {
                obj.put(tags[i].toString(), tags[i + 1])
            }
            // Levels other than ERROR, WARN and INFO fall back to info.
            when (level) {
                MonitorLevel.ERROR -> Log.e(bizName, obj.toString())
                MonitorLevel.WARN -> Log.w(bizName, obj.toString())
                MonitorLevel.INFO -> Log.i(bizName, obj.toString())
                else -> Log.i(bizName, obj.toString())
            }
        }
    }

    override fun reportJson(jsonObject: JSONObject) {
        if (DebugModeChecker.isEnabled()) Log.i("RN_monitor", jsonObject.toString())
    }
}
