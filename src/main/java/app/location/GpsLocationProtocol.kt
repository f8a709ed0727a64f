/*
 * Answers the location.gps call with a JSON object whose latitude and longitude are both 0; it
 * ignores the params and never reads the device location.
 */
package app.location

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import org.json.JSONObject

class GpsLocationProtocol : BaseJsPlugin() {

    private val protocolName3 ="NtesGpsProtocol"

    override fun getDefaultModuleName(): String =  "location"

    override fun getModuleName(): String =  "gps"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val obj = JSONObject()
        obj.put("latitude", 0)
        obj.put("longitude", 0)
        callback(CallResult.FACTORY.ofObject(obj))
    }
}
