/*
 * Models the JSON-RPC reply to a NativeRpcMessage: the constructor copies seq, objectId, event,
 * module and method from it, and the companion factories set code, message and data through build.
 * Read-only properties delegate to meta and params, and toJson nests them under module, method,
 * _meta and params. For web-type messages, build also stores params as a JSON string in callbacks,
 * under success for 200 and under error otherwise. Every public factory sets keepLive to true.
 */
package rpc

import android.text.TextUtils
import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import org.json.JSONObject

/**
 * Json-RPC 返回数据
 */
class NativeRpcResult(msg: NativeRpcMessage) {

    val meta = Meta()
    val params = Params()
    val module: String
    val method: String
    /**
     * Filled only by build for web-type messages; otherwise success and error stay null.
     */
    val callbacks = CallbackInfo()

    init {
        meta.seq = msg.seq
        meta.objectId = msg.objectId
        meta.event = msg.event
        module = msg.module
        method = msg.method
    }

    val code: Int
        get() = params.code

    val data: JSONObject
        get() = params.data

    val event: String
        get() = meta.event

    val message: String
        get() = params.message

    val objectId: String
        get() = meta.objectId

    val seq: Long
        get() = meta.seq

    val isKeepLive: Boolean
        get() = meta.keepLive

    fun toJson(): JSONObject {
        // Reads the properties at call time, so later edits to meta or params are reflected in the
        // output.
        return RpcUtils.buildJson("module", module,
                "method", method,
                "_meta", RpcUtils.buildJson("seq", seq, "objectId", objectId, "keepLive", isKeepLive, "event", event),
                "params", RpcUtils.buildJson("code", code, "message", message, "data", data))
    }

    override fun toString(): String {
        return "NativeRpcResult(params=$params, module='$module', method='$method', meta=$meta)"
    }

    class Meta {
        var seq: Long = 0
        var objectId: String = "\"\""
        var event = ""
        var keepLive = true

        override fun toString(): String {
            return "Meta(seq=$seq, objectId='$objectId', event='$event', keepLive=$keepLive)"
        }
    }

    class Params {
        var code = CODE_OK
        var message = ""
        var data: JSONObject = JSONObject()

        /**
         * Reparses data so that adding message leaves data untouched; for a non-200 code, message
         * is added only if data lacks one. E.g. code 404 with message CODE_NOT_FOUND and data
         * {"code":404} gives {"code":404,"message":"CODE_NOT_FOUND"}.
         */
        fun toJsonString(): String {
            val json = JSONObject(data.toString())
            if (code != CODE_OK && !json.has("message")) {
                json.put("message", message)
            }
            return json.toString()
        }

        override fun toString(): String {
            return "Params(code=$code, message='$message', data='$data')"
        }
    }

    class CallbackInfo {
        var keepLive: Boolean = false
        var success: String? = null
        var error: String? = null
    }

    companion object {

        /**
         * 业务码通用定义
         */
        const val CODE_OK = 200
        const val CODE_BAD_REQUEST = 400
        const val CODE_UNAUTHORIZED = 401
        const val CODE_UNAUTHORIZED_LEGACY = 402
        const val CODE_FORBIDDEN = 403
        const val CODE_NOT_FOUND = 404
        const val CODE_NOT_ACCEPTABLE = 406
        const val CODE_ERROR = 500

        private fun build(rpcMsg: NativeRpcMessage?, code: Int, message: String, data: JSONObject, keepLive: Boolean): NativeRpcResult {
            // A null rpcMsg uses a blank NativeRpcMessage for the meta fields and skips the
            // callbacks below.
            val nativeRpcResult = NativeRpcResult(rpcMsg ?: NativeRpcMessage())
            nativeRpcResult.meta.keepLive = keepLive
            nativeRpcResult.params.code = code
            // An empty message falls back to the code's name, e.g. 403 gives CODE_FORBIDDEN.
            nativeRpcResult.params.message = if (TextUtils.isEmpty(message)) statusText(code) else message
            nativeRpcResult.params.data = data

            // Mutates the caller's data object: a code entry is added when it is missing or JSON
            // null, and this happens before callbacks are serialized, so they include it.
            if (nativeRpcResult.params.data.isNull("code")) {
                nativeRpcResult.params.data.put("code", nativeRpcResult.params.code)
            }
            if (rpcMsg != null && rpcMsg.isWebType) {
                nativeRpcResult.callbacks.keepLive = keepLive
                if (code == CODE_OK) {
                    nativeRpcResult.callbacks.success = nativeRpcResult.params.toJsonString()
                } else {
                    nativeRpcResult.callbacks.error = nativeRpcResult.params.toJsonString()
                }
            }
            return nativeRpcResult
        }

        private fun create(rpcMsg: NativeRpcMessage?, code: Int, message: String, data: JSONObject, keepLive: Boolean): NativeRpcResult {
            return build(rpcMsg, code, message, data, keepLive)
        }

        private fun success(rpcMsg: NativeRpcMessage?, data: JSONObject, keepLive: Boolean): NativeRpcResult {
            return build(rpcMsg, CODE_OK, "", data, keepLive)
        }

        @JvmStatic
        fun ofCode(rpcMsg: NativeRpcMessage?, code: Int): NativeRpcResult {
            return ofCodeMessage(rpcMsg, code, "")
        }

        fun ofCodeMessage(rpcMsg: NativeRpcMessage?, code: Int, message: String): NativeRpcResult {
            return create(rpcMsg, code, message, JSONObject(), true)
        }

        @JvmStatic
        fun ofEmpty(rpcMsg: NativeRpcMessage?): NativeRpcResult {
            return success(rpcMsg, JSONObject(), true)
        }

        @JvmStatic
        fun ofData(rpcMsg: NativeRpcMessage?, data: JSONObject?): NativeRpcResult {
            // A null data becomes an empty object, which makes this call match ofEmpty.
            return success(rpcMsg, data ?: JSONObject(), true)
        }

        fun ofVarargs(rpcMsg: NativeRpcMessage?, vararg data: Any): NativeRpcResult {
            // data alternates keys and values; e.g. ofVarargs(m, "id", 7) yields data {"id":7}
            // plus code 200.
            return success(rpcMsg, RpcUtils.buildJson(*data), true)
        }

        /**
         * Unknown codes map to an empty string, which leaves the message empty.
         */
        private fun statusText(code: Int): String = when (code) {
            CODE_OK -> "CODE_OK"
            CODE_BAD_REQUEST -> "CODE_BAD_REQUEST"
            CODE_UNAUTHORIZED -> "CODE_UNAUTHORIZED"
            CODE_UNAUTHORIZED_LEGACY -> "CODE_UNAUTHORIZED_LEGACY"
            CODE_FORBIDDEN -> "CODE_FORBIDDEN"
            CODE_NOT_FOUND -> "CODE_NOT_FOUND"
            CODE_NOT_ACCEPTABLE -> "CODE_NOT_ACCEPTABLE"
            CODE_ERROR -> "CODE_ERROR"
            else -> ""
        }
    }
}
