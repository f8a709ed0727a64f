/*
 * Turns a bridge call into one log line whose level comes from the module name a subclass returns.
 * Subclasses override only getModuleName, and invokeCallback writes the whole params JSON as the
 * message. Every branch reports success to the caller, whether or not anything was logged.
 */
package app.bridge.log

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.cm.core.log.NTLog
import org.json.JSONObject

/**
 * 日志打印处理器
 *
 * moduleName → 日志级别，tag 为 `log.<moduleName>`：
 * - `logMonitor` / `info` → `NTLog.i`
 * - `debug` → `NTLog.d`
 * - `error` → `NTLog.e`
 */
abstract class LogHandler : BaseJsPlugin() {

    override fun getDefaultModuleName(): String = "log"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        when (getModuleName()) {
            "logMonitor", "info" -> {
                // The tag joins the default module name and the subclass name. For example,
                // InfoLogHandler logs under "log.info".
                NTLog.i(getDefaultModuleName() + "." + getModuleName(), params.toString())
                callback(CallResult.success())
            }
            "debug" -> {
                NTLog.d(getDefaultModuleName() + "." + getModuleName(), params.toString())
                callback(CallResult.success())
            }
            "error" -> {
                NTLog.e(getDefaultModuleName() + "." + getModuleName(), params.toString())
                callback(CallResult.success())
            }
            else -> callback(CallResult.success())
        }
    }
}
