/*
 * Exposes a React Native native module whose cache calls read and write a string-keyed map
 * supplied from outside through initMap. Until initMap runs, setCache does nothing and getCache
 * and removeCache return null. After that, every call works on the caller's own map object, so
 * writes from either side are visible to the other.
 */
package com.netease.cloudmusic.module.reactnative.commonmodules

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = CommonCacheModule.MODULE_NAME)
class CommonCacheModule(private val reactContext: ReactApplicationContext?) :
    ReactContextBaseJavaModule(reactContext!!) {

    private var cacheMap: HashMap<String, Any>? = null

    fun initMap(map: HashMap<String, Any>) {
        this.cacheMap = map
    }

    override fun getName() = MODULE_NAME

    companion object {
        const val MODULE_NAME = "NERCTNativeCacheModule"
        const val CURRENT_MODULE_VERSION = "__current_module_version__"
        const val CURRENT_MODULE_NAME = "__current_module_name__"

    }

    fun setCache(key: String, value: Any) {
        cacheMap?.put(key, value)
    }

    fun getCache(key: String): Any? {
        return cacheMap?.get(key)
    }

    fun removeCache(key: String): Any? {
        return cacheMap?.remove(key)
    }


    /**
     * Returns null both when nothing is stored under the version key and when the stored value is
     * not a String.
     */
    fun getBundleVersion() = (getCache(CURRENT_MODULE_VERSION) as? String)

    /**
     * The RN module (bundle) name RNHost stores next to the version; null when none is stored.
     */
    fun getModuleName() = (getCache(CURRENT_MODULE_NAME) as? String)

}
