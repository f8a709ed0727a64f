/*
 * Collects React Native startup profiling events and sends them as JSON log messages through the
 * registered MonitorReporter. logProfile is the entry point: it checks the remote switch
 * "rnBundle#enableProfilingLog" and only then lets postProfile build the JSON from alternating key
 * and value arguments. markers lists the ReactMarkerConstants of interest, and mapMarkerName
 * converts marker names into the profiling event names.
 */
package com.netease.cloudmusic.reactnative

import bridge.ConfigProvider
import bridge.MonitorReporter
import bridge.ServiceRegistry
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.facebook.react.bridge.ReactMarkerConstants

internal object RNProfiler {

    /**
     * Six markers: the start and end of native module initialization, of JS bundle execution, and
     * of the root view TTI span.
     */
    val markers = listOf(
        ReactMarkerConstants.CONTENT_APPEARED,
        ReactMarkerConstants.CREATE_REACT_CONTEXT_START,

        ReactMarkerConstants.NATIVE_MODULE_INITIALIZE_START,
        ReactMarkerConstants.NATIVE_MODULE_INITIALIZE_END,

        ReactMarkerConstants.RUN_JS_BUNDLE_START,
        ReactMarkerConstants.RUN_JS_BUNDLE_END,
    )

    /**
     * params must alternate String keys and values, e.g. ("cost", 12, "page", "home") becomes
     * {"cost":12,"page":"home"} before type and mspm are added.
     */
    private fun postProfile(type: String, vararg params: Any) {
        val jsonObject = JSONObject()
        try {
            // Stepping by 2 reads each key together with the value that follows it.
            for (i in params.indices step 2) {
                val key = params[i] as String
                val value = params[i + 1]
                jsonObject.put(key, value)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // type and mspm are written after the loop, so they overwrite any same-named keys passed
        // in params.
        jsonObject["type"] = type
        jsonObject["mspm"] = "RNProfiling"
        ServiceRegistry.getService(MonitorReporter::class.java)
            ?.logMessage("RNProfiling", jsonObject.toString())
    }

    fun logProfile(type: String, vararg args: Any) {
        // A missing ConfigProvider, a null value or false drops the event without building any
        // JSON.
        ServiceRegistry.getService(ConfigProvider::class.java)
            ?.getConfigValue(
                false,
                "rnBundle#enableProfilingLog"
            )
            ?.takeIf { it }
            ?.run {
                postProfile(type, *args)
            }
    }

    /**
     * Maps marker names such as "RUN_JS_BUNDLE_START" to profiling names; the two
     * NATIVE_MODULE_SETUP names are handled although they are not in markers, and any unknown name
     * yields an empty string.
     */
    fun mapMarkerName(name: String): String {
        return when (name) {
            "NATIVE_MODULE_SETUP_START" -> "NativeModuleSetupStart"
            "NATIVE_MODULE_SETUP_END" -> "NativeModuleSetupStop"

            "NATIVE_MODULE_INITIALIZE_START" -> "NativeModuleInitStart"
            "NATIVE_MODULE_INITIALIZE_END" -> "NativeModuleInitStop"

            "RUN_JS_BUNDLE_START" -> "ScriptExecutionStart"
            "RUN_JS_BUNDLE_END" -> "ScriptExecutionStop"

            "CONTENT_APPEARED" -> "RootViewTTIStop"
            "CREATE_REACT_CONTEXT_START" -> "RootViewTTIStart"
            else -> ""
        }
    }
}
