/*
 * Derives a module's split-bundle name from stored config: splitting must be enabled globally or
 * by the interceptor, the name must not already contain @, and the module must not be listed in
 * unavailSplit.
 */
package com.netease.cloudmusic.reactnative

import bridge.ConfigProvider
import bridge.ServiceRegistry
import com.alibaba.fastjson.JSONObject

object SplitBundleUtils {
    fun getSplitBundleName(moduleName: String): String?{
        if (!isSplitAllowed(moduleName) || isSplitName(moduleName)) return null
        val splitConfig = getSplitConfig() ?: return null
        // An empty or absent stored config means no split name.
        if (!splitConfig.isEmpty()) {
            val unavailList = splitConfig.getJSONArray("unavailSplit")
            return if (unavailList?.contains(moduleName) == true) {
                null
            } else {
                val specialNameMap = splitConfig.getJSONObject("specialNameSplit")
                // Example: module home with no special entry becomes home@index, while
                // specialNameSplit mapping home to feed gives home@feed.
                val specialName = specialNameMap?.getString(moduleName)
                "$moduleName@${specialName ?: "index"}"
            }
        }
        return null
    }

    fun getSplitConfig(): JSONObject? {
        return ServiceRegistry.getService(ConfigProvider::class.java)?.let {
            it.getStoredValue(JSONObject(), "rnBundle#splitConfig")
        }
    }

    fun isSplitName(bundleName: String): Boolean {
        return bundleName.contains("@")
    }

    fun isSplitAllowed(moduleName: String): Boolean {
        if (ReactNativeManager.getConfig()?.isAutoSplit == true) {
            return true
        }
        val interceptor = ReactNativeManager.getConfig()?.autoSplitInterceptor
        return interceptor?.invoke(moduleName) ?: false
    }
}
