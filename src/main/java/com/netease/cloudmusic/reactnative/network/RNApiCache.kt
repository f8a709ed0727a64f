/*
 * Stores the pre-request API configuration and the results of pre-requests that have finished.
 * saveConfig writes each JSON array under its identify key into a SharedPreferences file named
 * core_webcache_api, which RNApiLoader reads back. saveResult and removeResult share an in-memory
 * map, grouped by identify and keyed by the fully built request URL. saveResult updates that map
 * through runOnMainThread, and removeResult is marked @MainThread. The companion helpers turn a
 * configured URL template into that key: replaceParams fills placeholders in the URL,
 * generateApiParams resolves placeholder values, and buildUrl merges and sorts the query.
 */
package com.netease.cloudmusic.reactnative.network

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Looper
import androidx.annotation.MainThread
import bridge.EnvironmentProvider
import bridge.RNPreAiResult
import bridge.ServiceRegistry
import com.netease.cloudmusic.reactnative.ReactNativeSdk
import org.json.JSONException
import org.json.JSONObject
import app.util.ThreadUtils2

class RNApiCache {

    // key: identify
    // value: k-v, key是请求的真实地址，value是请求结果
    private val results: MutableMap<String, MutableMap<String, RNPreAiResult>> = mutableMapOf()

    /**
     * Prefers the preferences supplied by a registered EnvironmentProvider and falls back to the
     * application's private file of the same name when the service or its result is null; the
     * lookup is repeated on every access.
     */
    val preferences: SharedPreferences
        get() {
            val edApp =
                ServiceRegistry.getService(EnvironmentProvider::class.java)
            val prefs = edApp?.getSharedPreferences(
                ReactNativeSdk.application, "core_webcache_api", true
            )
            return prefs ?: ReactNativeSdk.application
                .getSharedPreferences("core_webcache_api", Context.MODE_PRIVATE)
        }

    /**
     * Searches every identify group and removes the first entry for urlKey, so a stored result is
     * handed out once; returns null when no group holds it.
     */
    @MainThread
    fun removeResult(urlKey: String): RNPreAiResult? {
        val identifyResults = results
        for (item in identifyResults.values) {
            if (item.containsKey(urlKey)) {
                return item.remove(urlKey)
            }
        }
        return null
    }

    /**
     * Each top-level key is an identify whose value must be a JSON array; a key whose value is not
     * an array throws JSONException, which is logged and skipped while the other keys are still
     * saved.
     */
    fun saveConfig(configJSON: JSONObject) {
        val preferences = preferences
        val editor = preferences.edit()
        val keys = configJSON.keys()
        while (keys.hasNext()) {
            val identify = keys.next()
            try {
                val value = configJSON.getJSONArray(identify)
                editor.putString(identify, value.toString()).apply()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        editor.apply()
    }

    /**
     * May be called from any thread; the map update happens on the main thread, and a repeated
     * urlKey overwrites the earlier result.
     */
    fun saveResult(identify: String, urlKey: String, result: RNPreAiResult) {
        runOnMainThread {
            var identifyResults = results[identify]
            if (identifyResults == null) {
                identifyResults = mutableMapOf()
                results[identify] = identifyResults
            }
            identifyResults[urlKey] = result
        }
    }

    companion object {

        /**
         * Runs block inline when already on the main looper and posts it otherwise, so main-thread
         * callers see the effect immediately.
         */
        fun runOnMainThread(block: () -> Unit) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                block()
            } else {
                ThreadUtils2.postToMainThread { block() }
            }
        }

        /**
         * Every literal ${key} is replaced, e.g. "/api/${id}/info" with id=7 gives "/api/7/info";
         * placeholders with no matching param stay as written.
         */
        fun replaceParams(url: String, params: Map<String, String>): String {
            var result = url
            for ((key, value) in params) {
                // 从 url 中找到 ${key}，替换为参数值
                val mpageParam = "\${" + key + "}"
                if (result.contains(mpageParam)) {
                    result = result.replace(mpageParam, value)
                }
            }
            return result
        }

        /**
         * Example: url "/p?a=1&b=2", query {"b":"${uid}"}, params uid=9: b keeps the configured
         * value, a=1 is taken from the URL, b resolves to 9, and the result is "/p?a=1&b=9".
         */
        fun buildUrl(url: String, query: JSONObject?, params: Map<String, String>): String {
            var paramsJo: JSONObject? = null
            if (query != null) {
                // Copying through the JSON string keeps the additions below out of the caller's
                // query object.
                paramsJo = JSONObject(query.toString())
            } else {
                paramsJo = JSONObject()
            }

            val uri = Uri.parse(url)

            // url 自带的 query 在配置中没有值时补进去
            val queryNames = uri.queryParameterNames

            for (paramKey in queryNames) {
                // isNull is true for a missing key or a JSON null, so only those take the URL's
                // own value and a configured value wins.
                if (paramsJo.isNull(paramKey))
                    paramsJo.put(paramKey, uri.getQueryParameter(paramKey))
            }
            // 将参数列表拼接到 uri 上
            val resultUri = uri.buildUpon().clearQuery()
            // 按 key 排序后，将所有真实的值都塞到 uri 中
            for (entry in generateApiParams(paramsJo, params).toSortedMap()) {
                // Sorting makes identical parameters give the same URL string, which RNApiLoader
                // uses as the key for tasks and cached results.
                resultUri.appendQueryParameter(entry.key, entry.value.toString())
            }
            return resultUri.build().toString()
        }

        /**
         * A value is a placeholder only when the whole string starts with ${ and ends with }. Its
         * inner name is trimmed, so "${ uid }" looks up uid. A name absent from params leaves the
         * placeholder text as the value, and non-string values are kept as their toString form.
         */
        fun generateApiParams(jsonObject: JSONObject?, params: Map<String, String>): Map<String, String> {
            val apiLink: MutableMap<String, String> = mutableMapOf()

            if (jsonObject != null) {
                val paramsKeys = jsonObject.keys()

                if (paramsKeys != null) {
                    while (paramsKeys.hasNext()) {
                        val key = paramsKeys.next()
                        // 形如 ${key} 的值从 params 中取真实值
                        var realValue = jsonObject.get(key).toString()
                        var argsValue: String? = null
                        if (realValue.startsWith("\${") && realValue.endsWith("}")) {
                            val midKey = realValue.substring(2, realValue.length - 1)
                            argsValue = params.get(midKey.trim())
                        }
                        if (argsValue != null) {
                            realValue = argsValue
                        }
                        apiLink.put(key, realValue)
                    }
                }
            }
            return apiLink
        }
    }
}
