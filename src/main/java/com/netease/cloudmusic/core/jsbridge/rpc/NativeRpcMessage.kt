/*
 * Holds one message passed over the JS bridge RPC: module and method name the target, Meta carries
 * sequence number, event, object id and trap array, and params holds a JSON object. parse builds a
 * message from an incoming JSON string. configEvent and configEventWithObjectId build outgoing
 * event messages whose method is the internal event marker. The JSON-typed fields are transient,
 * so Java serialization keeps only the string, number and boolean fields.
 */
package com.netease.cloudmusic.core.jsbridge.rpc

import java.io.Serializable
import message.NativeMessage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NativeRpcMessage : Serializable {
    companion object {
        const val MSG_SEQ = "seq"
        const val MSG_EVENT = "event"
        const val MSG_OBJECT_ID = "objectId"
        const val MSG_TRAPS = "traps"
        const val MSG_PARAMS = "params"
        const val MSG_MODULE = "module"
        const val MSG_METHOD = "method"
        const val MSG_META = "_meta"
        private const val serialVersionUID = -90032231L
        private const val METHOD_EVENT = "_event"

        @JvmStatic
        @Throws(JSONException::class)
        fun parse(msg: String): NativeRpcMessage {
            // Throws JSONException when msg is not a JSON object. A missing module or method
            // becomes an empty string through optString.
            val json = JSONObject(msg)
            val nativeMessage = NativeRpcMessage()
            nativeMessage.module = json.optString(MSG_MODULE)
            nativeMessage.method = json.optString(MSG_METHOD)
            // _meta and params are read only when present and not null. If either one is present
            // but is not an object, getJSONObject throws.
            if (!json.isNull(MSG_META)) {
                val meta = json.getJSONObject(MSG_META)
                with(nativeMessage.meta) {
                    event = meta.optString(MSG_EVENT)
                    // optLong gives 0 when seq is missing, which matches Meta's default.
                    seq = meta.optLong(MSG_SEQ)
                    objectId = meta.optString(MSG_OBJECT_ID)
                    dataInfoArray = meta.optJSONArray(MSG_TRAPS)
                }
            }

            if (!json.isNull(MSG_PARAMS)) {
                val params = json.getJSONObject(MSG_PARAMS)
                nativeMessage.params = params
            }
            return nativeMessage
        }


        @JvmStatic
        fun configEvent(module: String, event: String, params: String?): NativeRpcMessage {
            // Passes an empty objectId, which is also the default in Meta.
            return configEventWithObjectId(module, "", event, params)
        }

        @JvmStatic
        fun configEventWithObjectId(
            module: String,
            objectId: String,
            event: String,
            params: String?
        ): NativeRpcMessage {
            val nativeMessage = NativeRpcMessage()
            with(nativeMessage) {
                this.module = module
                method = METHOD_EVENT
                meta.event = event
                meta.objectId = objectId

                // Null or blank params leave the empty JSONObject in place. Text that fails to
                // parse is logged and also leaves params empty, so the call still returns a
                // message.
                if (!params.isNullOrBlank()) {
                    try {
                        this.params = JSONObject(params)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            return nativeMessage
        }


        @JvmStatic
        fun convertMessage(msg: NativeMessage?): NativeRpcMessage {
            return NativeRpcMessage()
        }
    }

    class Meta : Serializable {
        /**
         * Transient, so a deserialized Meta has this field set to null.
         */
        @Transient
        var dataInfoArray: JSONArray? = null

        var seq: Long = 0

        var objectId: String = ""

        var event: String = ""

        @Transient
        var force: Boolean = false

        companion object {
            private const val serialVersionUID = -90000011L
        }

        override fun toString(): String {
            return "Meta(seq=$seq, objectId='$objectId', event='$event', dataInfoArray=$dataInfoArray)"
        }

    }

    @Transient
    var params: JSONObject = JSONObject()

    var module: String = ""

    var method: String = ""
    var meta: Meta = Meta()

    var nativeRpcModuleId: Int = 0

    var isWebType: Boolean = true

    val dataArrayInfo: JSONArray?
        get() = meta.dataInfoArray

    val event: String
        get() {
            return meta.event
        }

    /**
     * Joins module and event with a dot; for example, module "track" and event "click" give
     * "track.click".
     */
    val eventIntentActionSuffix: String
        get() {
            return "$module.$event"
        }

    /**
     * Same joining with the method; for example, "track" and "sendEvent" give "track.sendEvent".
     */
    val fullName: String
        get() {
            return "$module.$method"
        }

    var objectId: String
        get() {
            return meta.objectId
        }
        set(objectId) {
            meta.objectId = objectId
        }

    val seq: Long
        get() = meta.seq

    /**
     * Null data, empty data and text that is not valid JSON all reset params to an empty object,
     * so the previous params never survive this call.
     */
    fun replaceParams(data: String?) {
        if (data == null || data.isEmpty()) {
            params = JSONObject()
        } else {
            params = try {
                JSONObject(data)
            } catch (e: JSONException) {
                JSONObject()
            }

        }
    }

    var isEventForce: Boolean
        get() = this.meta.force
        set(force) {
            this.meta.force = force
        }

    override fun toString(): String {
        return "NativeRpcMessage(params=$params, module='$module', method='$method', meta=$meta)"
    }
}
