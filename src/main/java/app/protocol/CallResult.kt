/*
 * Wraps the outcome of a bridge call as a code, a message and a JSON data object. Code 0 means
 * success and -1 means failure. Each factory that carries a payload puts it under the
 * "__resultData__" key of a fresh object, so callers read results from that one key.
 */
package app.protocol

import app.json.JsonUtils as JsonMaps
import app.util3.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * @des 结果
 */
class CallResult private constructor(
    val code: Int = 0,
    val msg: String? = "",
    val data: JSONObject? = null,
) {

    val isSuccess: Boolean
        get() = code == 0

    companion object Factory {
        /** Callers reach the factory also as CallResult.FACTORY. */
        val FACTORY: Factory get() = this

        /**
         * error and fail are aliases; all three give code -1 and no data.
         */
        fun failure(msg: String = "") = CallResult(-1, msg)

        fun error(msg: String = "") = failure(msg)

        fun fail(msg: String = "") = failure(msg)

        /** Success with code 0; the message goes in msg. */
        fun success(msg: String? = "") = CallResult(msg = msg)

        /**
         * The object is nested, so {"a":1} becomes {"__resultData__":{"a":1}}.
         */
        fun success(data: JSONObject) = ofObject(data)

        fun successWithMsg(msg: String?) = success(msg)

        fun successWithMessage(msg: String?) = success(msg)

        fun ofSuccess() = success()

        fun empty() = CallResult()

        fun ofEmpty() = empty()

        /** The value goes under "__resultData__"; collections and maps become JSON. */
        fun data(data: Any?) = CallResult(data = JSONObject().putOpt("__resultData__", JSONObject.wrap(data)))

        fun successWithData(data: Any?) = data(data)

        /**
         * The number goes into data, not code, so successWithCode(5) still has code 0 and data
         * {"__resultData__":5}.
         */
        fun successWithCode(code: Int) = ofNumber(code)

        fun ofNumber(data: Number) = CallResult(
            data = JSONObject().putOpt("__resultData__", data)
        )

        /** Without a bean the result data is an empty object. */
        fun ofBean(bean: Any? = Any()): CallResult {
            val obj = JSONObject()
            // JSONObject(String) throws when the serialized bean is not a JSON object, such as a
            // list. In that case the failure text is stored as the payload and code stays 0, so
            // isSuccess is still true.
            runCatching {
                obj.putOpt("__resultData__", JSONObject(JsonUtils.toJsonSafe(bean)))
            }.onFailure {
                obj.putOpt("__resultData__", "json转换异常")
            }

            return CallResult(data = obj)
        }

        fun ofString(data: String? = ""): CallResult {
            val obj = JSONObject()
            // putOpt skips a null value, so ofString(null) leaves data as an empty object.
            obj.putOpt("__resultData__", data)
            return CallResult(data = obj)
        }

        fun ofList(data: List<*>): CallResult {
            val array = JSONArray()
            data.forEach {
                // Elements whose serialization is null are skipped, so the array can be shorter
                // than the list. Each remaining element is rebuilt as an object through a parsed
                // map.
                JsonUtils.toJsonSafe(it)?.let { s -> array.put(JsonMaps.toJsonObjectOptions(JsonMaps.parseMap(s), false)) }
            }
            val obj = JSONObject()
            obj.putOpt("__resultData__", array)
            return CallResult(data = obj)
        }

        fun ofMap(data: Map<String, *>): CallResult {
            val payload = JSONObject(
                JsonMaps.toJsonObjectOptions(
                    data, false
                ).toString()
            )
            val obj = JSONObject()
            obj.putOpt("__resultData__", payload)
            return CallResult(data = obj)
        }

        fun ofArray(data: JSONArray): CallResult {
            val obj = JSONObject()
            obj.putOpt("__resultData__", data)
            return CallResult(data = obj)
        }

        fun ofObject(data: JSONObject = JSONObject()): CallResult {
            val obj = JSONObject()
            obj.putOpt("__resultData__", data)
            return CallResult(data = obj)
        }

        fun ofBoolean(data: Boolean): CallResult {
            val obj = JSONObject()
            obj.putOpt("__resultData__", data)
            return CallResult(data = obj)
        }
    }
}
