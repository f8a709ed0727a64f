/*
 * JS bridge plugin setStatusBar under ntesapp that applies a status bar style from the page's mode
 * parameter and then always reports success.
 */
package jsbridge

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.sysinfo.StatusBarHelper
import org.json.JSONObject

open class StatusBarJsApi : BaseJsPlugin() {

    override fun getDefaultModuleName(): String = "ntesapp"

    override fun getModuleName(): String = "setStatusBar"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val mode: String = params.optString("mode", "light")
        activity?.let {
            // A missing mode defaults to light; only light passes false, and every other value
            // passes true.
            StatusBarHelper.applyStatusBarStyle(it, !("light" == mode), true)
        }
        callback(CallResult.FACTORY.success())
    }
}
