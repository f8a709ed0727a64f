/*
 * Forwards a string message from an H5 page to a protocol plugin. handle first normalises the
 * protocol name and parses the message into JSON. It then posts dispatch to the app's main
 * handler, where the plugin is given the H5 context and invoked. The plugin's result goes back
 * through the TransferCallback as a map, a list or a raw value, or as a failure message. getNames
 * advertises typed names only for the getState and postState protocols.
 */
package app.web.bridge

import app.jsbridge.JsEvent
import app.jsbridge.ProtocolManager
import app.json.JsonUtils
import app.protocol.CallResult
import app.protocol.JsPlugin
import app.protocol.MethodInvoker
import app.scheme2.TransferCallback
import com.netease.community.App
import com.netease.community.modules.web.fragment.BaseWebFragmentH5
import com.netease.community.multiplatform.protocol.core.PlatformType
import org.json.JSONObject
import sdk.callback.TypedHandler

class FollowStateBridge(
    private var protocolName: String, // 创建json bridge的方法名protocol
    private val fragment: BaseWebFragmentH5,
) : TypedHandler<String>, TypedHandler.NameProvider {

    private val handlers = mutableMapOf<String, JsPlugin?>()

    override fun getType(): Class<String> {
        return String::class.java
    }

    override fun handle(msg: String?, callback: TransferCallback?) {
        // 兼容H5老方法, 老协议的protocolName没有带模块名ntesapp
        if (protocolName.split(".").size < 2) {
            protocolName = "ntesapp.$protocolName"
        }
        // The local handlers map is checked first. If it has no non-null entry for the name,
        // ProtocolManager is asked for the protocol.
        val handler = handlers[protocolName] ?: ProtocolManager.getProtocol(protocolName)
        val h5CallHandler = H5CallHandler(fragment)
        // A null or empty message becomes an empty JSON object. A non-empty string that is not
        // valid JSON makes the JSONObject constructor throw JSONException.
        val obj =
            if (msg.isNullOrEmpty()) {
                JSONObject()
            } else {
                JSONObject(msg)
            }
        // The plugin is set up and run on the main handler after handle has returned, not on the
        // calling thread.
        App.getInstance().mainHandler.post {
            dispatchHandler(handler, h5CallHandler, obj, callback)
        }
    }

    override fun getNames(): Set<String> {
        val names = mutableSetOf<String>()
        // Only the exact values "getState" and "postState" yield names, two each for user and
        // motif follow. Any other value, including a dot-prefixed one, yields an empty set.
        if (protocolName == "getState") {
            names.add("getState.type:userFollow")
            names.add("getState.type:motifFollow")
        } else if (protocolName == "postState") {
            names.add("postState.type:userFollow")
            names.add("postState.type:motifFollow")
        }
        return names
    }
    private fun dispatchHandler(
        handler: JsPlugin?,
        h5CallHandler: H5CallHandler,
        obj: JSONObject,
        callback: TransferCallback?,
    ) {
        // If no plugin was found, nothing runs and the callback is never answered.
        handler?.run {
            // The platform context must be given before invokeCallback, because it carries the
            // activity, the fragment and the H5CallHandler.
            metaInfo(
                PlatformType.H5,
                fragment.activity,
                fragment,
                null,
                h5CallHandler,
            )
            invokeCallback(obj) { result -> handleResult(callback, result) }
        }
    }
    private fun handleResult(
        callback: TransferCallback?,
        result: CallResult
    ) {
        if (result.isSuccess) {
            val value: Any? = result.data
            // If data holds a "__resultData__" key, that value is used; otherwise the whole data
            // is used. A null value ends up as an empty string on the next line.
            val resultValue = result.data?.opt("__resultData__") ?: value
            val str = resultValue?.toString() ?: ""
            // Passed on as a map if it parses as one, else as a list if it parses as one, else as
            // the raw value.
            val resultMap = JsonUtils.parseMapOptions(str, false)
            var resultList: List<Map<String?, Any?>?>? = null
            if (resultMap == null) {
                resultList = JsonUtils.parseList(str)
            }
            callback?.succeed(
                if (resultMap == null) {
                    if (resultList != null) resultList else resultValue
                } else {
                    resultMap
                },
            )
        } else {
            // A failure with a null message is reported as an empty string.
            callback?.fail(result.msg ?: "")
        }
    }
    /**
     * 将协议层的前端方法调用转发给 fragment 的 sendMessage2
     */
    class H5CallHandler(private val h5Fragment: BaseWebFragmentH5) : MethodInvoker {
        override fun invokeFEMethod(method: JsEvent, moduleName: String) {
            // The payload is turned into a string and parsed again into a map before being sent to
            // the fragment under the event's name.
            val dataMap = JsonUtils.parseMap(method.payload.toString())
            h5Fragment.sendMessage2(method.eventName, dataMap)
        }
    }
}
