/*
 * Converts RPC results into React Native bridge maps, and converts bridge maps back into
 * NativeRpcMessage objects. resultToMap builds a module/method/_meta/params map; its data passes
 * through jsonToMap and the recursive makeNativeObject helpers, which turn lists, arrays, maps,
 * JSON and Bundles into WritableNativeArray or WritableNativeMap. mapToMessage first flattens a
 * ReadableMap into plain HashMaps and ArrayLists with toHashMap and toArrayList. It then reads
 * typed fields through the mapGet helpers, which fall back to defaults when a value is missing or
 * has the wrong type.
 */
package com.netease.cloudmusic.module.reactnative.rpc

import android.os.Bundle
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.netease.cloudmusic.core.jsbridge.rpc.NativeRpcMessage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rpc.NativeRpcResult

class TurboRpcUtils {
    companion object {
        @JvmStatic
        fun resultToMap(result: NativeRpcResult): WritableNativeMap {
            val meta = WritableNativeMap()
            // seq is stored as a Double; on the way back, toHashMap narrows it through parseNumber
            // and mapGetLong turns it into a Long, so 17 goes out as 17.0 and returns as 17L.
            meta.putDouble("seq", result.seq.toDouble())
            meta.putString("objectId", result.objectId)
            meta.putBoolean("keepLive", result.isKeepLive)
            meta.putString("event", result.event)

            val params = WritableNativeMap()
            params.putInt("code", result.code)
            params.putString("message", result.message)
            // jsonToMap wraps the nested JSON values first, then makeNativeMap stores each
            // top-level entry by its type through addEntry.
            params.putMap("data", makeNativeMap(jsonToMap(result.data)))

            val obj = WritableNativeMap()

            obj.putString("module", result.module)
            obj.putString("method", result.method)
            obj.putMap("_meta", meta)
            obj.putMap("params", params)

            return obj
        }


        @JvmStatic
        fun jsonToList(jsonArray: JSONArray): List<Any?> {
            val list = ArrayList<Any?>()
            val size = jsonArray.length()

            (0 until size).forEach {
                val value = jsonArray.get(it)
                val wrapped = makeNativeObject(value)
                list.add(wrapped)
            }
            return list
        }

        @JvmStatic
        fun jsonToMap(jsonObject: JSONObject): Map<String, Any?> {
            val map = HashMap<String, Any?>()
            val iterator = jsonObject.keys()

            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = jsonObject.get(key)
                val wrapped = makeNativeObject(value)
                map[key] = wrapped
            }
            return map
        }

        @JvmStatic
        private fun addEntry(nativeMap: WritableNativeMap, key: String, value: Any?) {
            // After wrapping, Long, Float, Byte and Short arrive as Double and take the Number
            // branch. Int keeps putInt because its branch is checked first. Anything unmatched,
            // such as a Char, is stored as its toString text.
            val wrapped = makeNativeObject(value)
            when (wrapped) {
                null -> {
                    nativeMap.putNull(key)
                }
                is Boolean -> {
                    nativeMap.putBoolean(key, wrapped)
                }
                is Int -> {
                    nativeMap.putInt(key, wrapped)
                }
                is Number -> {
                    nativeMap.putDouble(key, wrapped.toDouble())
                }
                is String -> {
                    nativeMap.putString(key, wrapped)
                }
                is WritableNativeArray -> {
                    nativeMap.putArray(key, wrapped)
                }
                is WritableNativeMap -> {
                    nativeMap.putMap(key, wrapped)
                }
                else -> {
                    nativeMap.putString(key, wrapped.toString())
                }
            }
        }

        @JvmStatic
        private fun isDecimalNotation(value: String): Boolean {
            // A dot or exponent means the text must stay a double, e.g. "3.5"; "-0" also counts,
            // so it is never read as the integer 0.
            return (value.indexOf('.') > -1
                    || value.indexOf('e') > -1
                    || value.indexOf('E') > -1
                    || value == "-0")
        }

        // Narrows a double to Int or Long when its text form has no fraction or exponent.
        @JvmStatic
        @Throws(JSONException::class)
        private fun parseNumber(value: Double): Number {
            // numberToString writes integral doubles without a fraction, e.g. 3.0 as "3". It
            // throws JSONException for NaN or infinite input, and since this call sits outside the
            // try, that exception reaches the caller.
            val stringValue = JSONObject.numberToString(value)
            val firstChar = stringValue[0]
            if (firstChar in '0'..'9' || firstChar == '-') {
                try {
                    if (isDecimalNotation(stringValue)) {
                        val doubleValue = stringValue.toDouble()

                        // Check for infinity or NaN
                        return if (!doubleValue.isInfinite() && !doubleValue.isNaN()) {
                            doubleValue
                        } else {
                            value
                        }
                    } else {
                        val longValue = stringValue.toLong()
                        if (stringValue == longValue.toString()) {
                            // Values within Int range become Int, e.g. 3.0 -> "3" -> 3; larger
                            // ones such as 5000000000.0 stay Long.
                            if (longValue == longValue.toInt().toLong()) {
                                return longValue.toInt()
                            } else {
                                return longValue
                            }
                        }
                    }
                } catch (ignored: Exception) {
                }

            }
            // This line is reached after a swallowed parse error, after a first character that is
            // not a digit or minus, or when the long does not print back as the same text; the
            // input double is returned as is.
            return value
        }

        @JvmStatic
        private fun makeNativeArray(objects: List<*>?): WritableNativeArray {
            val array = WritableNativeArray()
            // A null list gives an empty array. Double is the only number type matched here, which
            // covers everything makeNativeObject widens; any other Number subclass falls to the
            // else branch and is pushed as its string text.
            objects?.forEach {
                val wrapped = makeNativeObject(it)
                when (wrapped) {
                    null -> {
                        array.pushNull()
                    }
                    is Boolean -> {
                        array.pushBoolean(wrapped)
                    }
                    is Int -> {
                        array.pushInt(wrapped)
                    }
                    is Double -> {
                        array.pushDouble(wrapped)
                    }
                    is String -> {
                        array.pushString(wrapped)
                    }
                    is WritableNativeArray -> {
                        array.pushArray(wrapped)
                    }
                    is WritableNativeMap -> {
                        array.pushMap(wrapped)
                    }
                    else -> {
                        array.pushString(wrapped.toString())
                    }
                }
            }
            return array
        }

        @JvmStatic
        private fun makeNativeMap(objects: Map<String, Any?>?): WritableNativeMap {
            val map = WritableNativeMap()
            // A null map gives an empty WritableNativeMap.
            objects?.forEach {
                addEntry(map, it.key, it.value)
            }
            return map
        }


        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        private fun makeNativeObject(value: Any?): Any? {
            // The JSONObject.NULL sentinel counts as null, so callers store a real null rather
            // than its text.
            if (value == null || JSONObject.NULL == value) {
                return null
            }
            // Float, Long, Byte and Short widen to Double, e.g. 7L becomes 7.0. Containers recurse
            // into native arrays or maps, and a Bundle goes through Arguments.makeNativeMap.
            // Everything else, including Int, Double, Boolean and String, passes through
            // unchanged.
            return when (value) {
                is Float, is Long, is Byte, is Short -> {
                    (value as Number).toDouble()
                }
                is Array<*> -> {
                    makeNativeArray(value.asList())
                }
                is List<*> -> {
                    makeNativeArray(value)
                }
                is JSONArray -> {
                    makeNativeArray(jsonToList(value))
                }
                is Map<*, *> -> {
                    // Keys are taken as String without a check.
                    makeNativeMap(value as Map<String, Any?>?)
                }
                is JSONObject -> {
                    makeNativeMap(jsonToMap(value))
                }
                is Bundle -> {
                    Arguments.makeNativeMap(value)
                }
                else -> {
                    value
                }
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        private fun toArrayList(readableArray: ReadableArray): ArrayList<Any?> {
            return ArrayList<Any?>().apply {
                (0..(readableArray.size() - 1)).forEach {
                    when (readableArray.getType(it)) {
                        ReadableType.Null -> {
                            add(null)
                        }
                        ReadableType.Boolean -> {
                            add(readableArray.getBoolean(it))
                        }
                        ReadableType.Number -> {
                            add(readableArray.getDouble(it))
                        }
                        ReadableType.String -> {
                            add(readableArray.getString(it))
                        }
                        ReadableType.Map -> {
                            add(toHashMap(readableArray.getMap(it)))
                        }
                        ReadableType.Array -> {
                            add(toArrayList(readableArray.getArray(it)))
                        }
                        else -> {
                            // Any type outside the six handled here aborts the whole conversion.
                            throw IllegalArgumentException("Could not convert object at index: $it.")
                        }
                    }

                }
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        private fun toHashMap(readableMap: ReadableMap): HashMap<String, Any?> {
            val map = HashMap<String, Any?>()
            val iterator = readableMap.entryIterator
            while (iterator.hasNext()) {
                val node = iterator.next()
                val key = node.key
                when (readableMap.getType(key)) {
                    ReadableType.Null -> map.put(key, null)
                    ReadableType.Boolean -> map.put(key, readableMap.getBoolean(key))
                    ReadableType.Number -> {
                        val value = readableMap.getDouble(key)
                        // For example, 12.0 becomes Int 12, 12.5 stays Double, and 5000000000.0
                        // becomes Long.
                        map.put(key, parseNumber(value))
                    }
                    ReadableType.String -> map.put(key, readableMap.getString(key))
                    ReadableType.Map -> map.put(key, toHashMap(readableMap.getMap(key)!!))
                    ReadableType.Array -> map.put(key, toArrayList(readableMap.getArray(key)!!))
                    else -> throw IllegalArgumentException("Could not convert object with key: $key.")
                }
            }
            return map
        }

        private fun mapGetLong(map: HashMap<String, Any?>, key: String, defaultValue: Long = 0): Long {
            val value = map[key]
            // Any Number is accepted and truncated by toLong, e.g. Int 17 gives 17 and Double 3.9
            // gives 3; a missing or non-numeric value gives defaultValue.
            if (value != null && value is Number) {
                return value.toLong()
            }
            return defaultValue
        }

        private fun mapGetString(
            map: HashMap<String, Any?>,
            key: String,
            defaultValue: String = ""
        ): String {
            // Any non-null value is stringified, e.g. Int 5 gives "5"; only a missing or null
            // value gives the default.
            return map[key]?.toString() ?: defaultValue
        }

        private fun mapGetMap(
            map: HashMap<String, Any?>,
            key: String,
            defaultValue: HashMap<String, Any?>? = null
        ): HashMap<String, Any?>? {
            val value = map[key]
            // The check is for HashMap because toHashMap builds every nested map as one; any other
            // value gives the default.
            if (value != null && value is HashMap<*, *>) {
                return value as HashMap<String, Any?>
            }
            return defaultValue
        }

        private fun mapGetList(
            map: HashMap<String, Any?>,
            key: String,
            defaultValue: ArrayList<Any?>? = null
        ): ArrayList<Any?>? {
            val value = map[key]
            // The check is for ArrayList because toArrayList builds nested arrays as one; any
            // other value gives the default.
            if (value != null && value is ArrayList<*>) {
                return value as ArrayList<Any?>?
            }
            return defaultValue
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun mapToMessage(msg: ReadableMap): NativeRpcMessage {
            val message = NativeRpcMessage()
            // The whole message is flattened first, so every nested number is already narrowed or
            // kept as Double by the rules of toHashMap and toArrayList.
            val map = toHashMap(msg)

            message.module = mapGetString(map, "module")
            message.method = mapGetString(map, "method")
            val meta = mapGetMap(map, "_meta")
            if (meta != null) {
                message.meta.event = mapGetString(meta, "event")
                message.meta.seq = mapGetLong(meta, "seq")
                message.meta.objectId = mapGetString(meta, "objectId")
                // traps becomes a JSONArray built from the list, or null when it is absent or not
                // a list.
                message.meta.dataInfoArray = mapGetList(meta, "traps")?.run {
                    JSONArray(this)
                }
            }
            val params = mapGetMap(map, "params")
            if (params != null) {
                // Absent or non-map params leave message.params untouched; otherwise a JSONObject
                // is built from the flattened map.
                message.params = JSONObject(params)
            }
            return message
        }

    }
}
