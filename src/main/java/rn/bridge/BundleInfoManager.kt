/*
 * Keeps one JSON body describing dynamic RN bundles in memory, backed by a disk copy under a fixed
 * ObjectCache key and refreshed from the bundle-info endpoint. fetchBundleInfo is the only reader
 * of that source, trying memory, then disk, then network, and it never touches disk or network on
 * the main thread. Public readers re-parse the body on each call to pull per-bundle entries out of
 * "features", whose "value" strings hold nested JSON. Only getBelowVersionConfigs memoises its
 * result, in featureCache, which a forced fetch clears.
 */
package rn.bridge

import android.os.Looper
import app.config2.ApiPaths
import app.config2.RequestBuilder2
import app.json.JsonUtils
import cache.ObjectCache
import com.netease.cm.core.Core
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import request.helpers.UrlUtils
import rn.host.RNHttpClient

/**
 * 动态RN包信息缓存管理器
 */
object BundleInfoManager {

    /**
     * 原始bundle info缓存
     */
    @Volatile
    private var bundleInfoCache: String? = null

    /**
     * 相对版本配置信息缓存，避免在getBelowVersionConfigs()方法里每次都解析全量的App版本信息
     */
    @Volatile
    private var featureCache: JSONObject? = null

    /**
     * 获取App的版本信息
     */
    private fun fetchBundleInfo(forceRequest: Boolean = false): String? {
        // Lock-free fast path: a cached body is returned without locking unless a refresh is
        // forced, and the volatile field makes writes done inside the lock visible here.
        if (bundleInfoCache != null && !forceRequest) {
            return bundleInfoCache
        }

        // 1、禁止在主线程进行网络请求
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // On the main thread the current memory value, possibly null, is returned even for a
            // forced request, so neither disk nor network is used there.
            return bundleInfoCache
        }

        // 2、单次请求
        synchronized(BundleInfoManager::class.java) {
            // 缓存不为空直接使用缓存数据
            if (bundleInfoCache != null && !forceRequest) {
                // Checked again under the lock so threads that waited behind a fetch reuse its
                // result instead of sending another request.
                return bundleInfoCache
            }

            // A forced fetch drops the memoised below-version map so getBelowVersionConfigs
            // rebuilds it from the new body.
            if (forceRequest) {
                featureCache = null
            }

            // 内存缓存为空时，尝试从磁盘缓存中读取
            if (bundleInfoCache == null) {
                // A failed disk read is swallowed and leaves the cache null, so the network step
                // below runs.
                try {
                    val ctx = Core.context().applicationContext
                    bundleInfoCache = ObjectCache.getString(ctx, "ntes_rn_bundle_info_request_body")
                } catch (ignore: Exception) {
                }
            }

            // 强制刷新或者内存/磁盘缓存为空时，进行网络请求
            if (forceRequest || bundleInfoCache == null) {
                // Any exception while building or sending the request leaves response null, and
                // the previous body, if there was one, is kept.
                var response: Response? = null
                try {
                    var apiUrl: String? = ApiPaths.BundleInfo.url
                    apiUrl = UrlUtils.appendParams(apiUrl, RequestBuilder2.buildCommonParams())
                    response = RNHttpClient().request(apiUrl!!, null, null, "GET")
                } catch (ignore: Exception) {
                }
                // Only a successful response replaces the body, so a failed forced refresh keeps
                // serving the older data; the new body is also written to disk where the read
                // above can find it when memory is empty.
                if (response != null && response.isSuccessful) {
                    bundleInfoCache = response.body?.string()
                    bundleInfoCache?.let {
                        try {
                            val ctx = Core.context().applicationContext
                            ObjectCache.put(ctx, "ntes_rn_bundle_info_request_body", it)
                        } catch (ignore: Exception) {
                        }
                    }
                }
                response?.close()
            }
        }
        return bundleInfoCache
    }

    /**
     * 获取RN动态配置中的apiConfig字段
     */
    private fun parseApiConfig(body: String?, bundleName: String): JSONObject? {
        // Walks features, then bundleName, then value, where value is a JSON string parsed a
        // second time: {"features":{"b":{"value":"{\"apiConfig\":{\"k\":1}}"}}} gives {"k":1} for
        // "b". A null body, a missing level or a malformed value throws inside the try and yields
        // null.
        try {
            val features = JSONObject(body).optJSONObject("features")
            val featureInfo = features.optJSONObject(bundleName)
            val processedResultInfo = featureInfo.optString("value")
            if (processedResultInfo.isNullOrEmpty()) {
                return null
            }
            val featureResult = JSONObject(processedResultInfo)
            return featureResult.optJSONObject("apiConfig")
        } catch (ignore: Throwable) {
        }
        return null
    }

    private fun parseFeature(body: String?, bundleName: String): JSONObject? {
        try {
            val features = JSONObject(body).optJSONObject("features")
            val featureInfo = features.optJSONObject(bundleName)
            val result = featureInfo.optString("value")
            if (result.isNullOrEmpty()) {
                return null
            }
            return JSONObject(result)
        } catch (ignore: Throwable) {
        }
        return null
    }

    private fun parseRnInfo(body: String?, bundleName: String): JSONObject? {
        val featureObject = parseFeature(body, bundleName)
        if (featureObject == null) return null
        return featureObject.optJSONObject("rnInfo")
    }

    private fun forceRefresh() {
        fetchBundleInfo(true)
    }

    /**
     * 获取App全量版本信息中与相对版本相关的模块的配置
     * 返回:
     * {
     *      "bundleName": [{"belowVersion": "x.y.z"}],
     *      ...
     * }
     */
    fun getBelowVersionConfigs(): JSONObject {
        // Read once into a local so a forced fetch clearing the field between the check and the
        // return cannot produce a null.
        val tmpFeatureCache = featureCache
        if (tmpFeatureCache != null) {
            return tmpFeatureCache
        }

        var newFeatureCache = JSONObject()
        val bundleInfo = fetchBundleInfo()
        if (bundleInfo != null) {
            val featureJso = JSONObject(bundleInfo)
            val features = featureJso.optString("features")
            val featureInfoMap = JsonUtils.parseMap(features)
            if (featureInfoMap != null) {
                for (bundleName in featureInfoMap.keys) {
                    val featureInfo = parseFeature(bundleInfo, bundleName)
                    if (featureInfo != null) {
                        val extraConfig = featureInfo.optJSONObject("extraConfig")
                        val belowVersion = extraConfig?.optString("belowVersion")
                        // Only bundles with a non-empty extraConfig.belowVersion are included;
                        // belowVersion "1.2.0" on bundle "b" gives
                        // {"b":[{"belowVersion":"1.2.0"}]}.
                        if (!belowVersion.isNullOrEmpty()) {
                            val configs = JSONArray()
                            val configObj = JSONObject()
                            configObj.put("belowVersion", belowVersion)
                            configs.put(configObj)
                            newFeatureCache.put(bundleName, configs)
                        }
                    }
                }
            }
        }
        // Memoised only when a body existed, so an empty map built on the main thread before any
        // data arrived is not kept.
        if (bundleInfo != null) {
            featureCache = newFeatureCache
        }
        return newFeatureCache
    }

    /**
     * 返回动态配置。返回格式：
     * {
     *      "rnInfos": [...],
     *      "apiConfig": {...}
     * }
     */
    fun getAllConfigs(): JSONObject {
        val bundleList = JSONArray()
        val apiConfigs = JSONObject()

        val bundleInfo = fetchBundleInfo()
        if (bundleInfo != null) {
            val featureJso = JSONObject(bundleInfo)
            val features = featureJso.optString("features")
            val featureInfoMap = JsonUtils.parseMap(features)
            if (featureInfoMap != null) {
                for (bundleName in featureInfoMap.keys) {
                    val featureInfo = parseFeature(bundleInfo, bundleName)
                    if (featureInfo != null) {
                        val configInfo = featureInfo.optJSONObject("extraConfig")
                        // A bundle's rnInfo is listed only when extraConfig.isPreload is true; a
                        // missing extraConfig counts as false.
                        val preload = configInfo?.optBoolean("isPreload") ?: false
                        if (preload) {
                            val rnInfo = parseRnInfo(bundleInfo, bundleName)
                            if (rnInfo != null) {
                                bundleList.put(rnInfo)
                            }
                        }

                        // apiConfig entries from all bundles are merged into one flat object, so a
                        // key defined by two bundles keeps the value from whichever bundle the map
                        // iteration visits last.
                        val apiConfig = parseApiConfig(bundleInfo, bundleName)
                        if (apiConfig != null) {
                            val iterator = apiConfig.keys()
                            while (iterator.hasNext()) {
                                val item = iterator.next()
                                apiConfigs.putOpt(item, apiConfig.opt(item))
                            }
                        }
                    }
                }
            }
        }

        val result = JSONObject()
        result.putOpt("rnInfos", bundleList)
        result.putOpt("apiConfig", apiConfigs)
        return result
    }

    /**
     * 获取指定bundleName的配置，返回规则：
     * 1、优先使用已有的缓存数据
     * 2、如果缓存没有该业务信息，则发起一个同步请求，获取各业务的配置信息
     */
    fun getBundleConfig(bundleName: String): JSONObject? {
        var bundleInfo = fetchBundleInfo()
        var configValue = parseRnInfo(bundleInfo, bundleName)
        // A missing rnInfo triggers one forced fetch and a second parse; on the main thread that
        // fetch returns the same cached body, so the result stays null.
        if (configValue == null) {
            bundleInfo = fetchBundleInfo(true)
            configValue = parseRnInfo(bundleInfo, bundleName)
        }
        return configValue
    }

    /**
     * 异步刷新App的版本信息缓存
     */
    fun refreshAsync() {
        // Queues a forced refresh, which reaches disk or network only if the task runs off the
        // main thread.
        Core.task()
            .call { forceRefresh() }
            .enqueue()
    }
}
