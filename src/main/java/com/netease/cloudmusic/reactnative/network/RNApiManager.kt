/*
 * Front end for preloaded API responses. preloadApi starts loads through RNApiLoader. loadApi
 * consumes a cached result keyed by path and query, or registers a callback with the loader.
 * applyConfig stores configuration in RNApiCache, whose preferences also back getCachedUrls. Every
 * entry point does nothing while enabled is false.
 */
package com.netease.cloudmusic.reactnative.network

import bridge.PreAiCallback
import com.netease.cloudmusic.core.reactnative.IRNNoProguard
import com.netease.cloudmusic.module.reactnative.debug.RNPreApiDebugInfoManager
import app.util.DebugModeChecker
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object RNApiManager : IRNNoProguard {
    private val cache = RNApiCache()
    private val loader = RNApiLoader(cache)
    private var enabled = true

    /**
     * Reads a JSON array stored under the identifier and keeps only items with a non-null,
     * non-empty "url". If any element is not an object, debug builds rethrow the JSONException.
     * Other builds return the URLs collected before the bad element.
     */
    fun getCachedUrls(identifier: String): List<String> {
        val urlList = mutableListOf<String>()
        val value = cache.preferences.getString(identifier, null)
        if (value != null) {
            try {
                val array = JSONArray(value)
                for (i in 0 until array.length()) {
                    val item = array.getJSONObject(i)
                    if (!item.isNull("url")) {
                        val url = item.optString("url")
                        if (url.isNotEmpty()) {
                            urlList.add(url)
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                if (DebugModeChecker.isDebugMode()) {
                    throw e
                }
            }
        }
        return urlList
    }

    @Throws(JSONException::class)
    fun loadApi(path: String, query: JSONObject?, callback: PreAiCallback): Boolean {
        if (!enabled) {
            return false
        }

        // The key uses an empty extra map, so it matches only entries built from the same path and
        // query.
        val cacheKey = RNApiCache.buildUrl(path, query, emptyMap())
        // Removing the entry makes each cached result one-shot: a second call with the same key
        // falls through to the loader.
        val result = cache.removeResult(cacheKey)
        return if (result != null) {
            loader.reportHit(cacheKey)
            // On a hit, the callback runs synchronously on the caller's thread before true is
            // returned.
            callback.onResult(result)
            true
        } else {
            loader.addCallback(cacheKey, callback)
        }
    }

    fun preloadApi(identifier: String, params: Map<String, String>) {
        if (!enabled) {
            RNPreApiDebugInfoManager.notOpenLoadApi(identifier)
            return
        }
        loader.load(identifier, params)
    }

    fun updateConfig(configStr: String) {
        try {
            // Malformed JSON is printed and ignored, so the previous config stays in place.
            applyConfig(JSONObject(configStr))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun applyConfig(configJSON: JSONObject) {
        if (!enabled) {
            return
        }
        cache.saveConfig(configJSON)
    }
}
