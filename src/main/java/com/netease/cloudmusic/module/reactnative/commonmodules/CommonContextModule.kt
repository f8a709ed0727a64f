/*
 * Gives the JavaScript side of a React Native instance a constants map of library versions plus
 * that instance's module versions. getConstants first resolves the orpheus string. It checks, in
 * turn, a per-context settings entry keyed by the context's hash code, the manager's bundle path
 * and the stored load URL. It then asks the registered EnvironmentProvider for versions for that
 * string and overlays the version map stored under the same hash-code key.
 */
package com.netease.cloudmusic.module.reactnative.commonmodules

import app.util.DebugModeChecker
import app.util.LogUtils
import bridge.EnvironmentProvider
import bridge.ServiceRegistry
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.netease.cloudmusic.reactnative.ReactNativeManager

class CommonContextModule(private val reactContext: ReactApplicationContext?) :
    ReactContextBaseJavaModule(reactContext!!) {
    var orpheus: String? = null

    override fun getName(): String = MODULE_NAME

    override fun getConstants(): Map<String, Any>? {
        // orpheus may not have been set yet, so resolve it from the stored values.

        if (orpheus.isNullOrEmpty()) {
            // The first non-null value in the elvis chain wins, and the stored load URL defaults
            // to an empty string. Once orpheus is non-empty it is kept in the field and not
            // resolved again on later calls.
            orpheus = ReactNativeManager.settings[reactContext?.hashCode()
                ?.toString()]
                ?: ReactNativeManager.getJsBundlePath()
                        ?: RNPreference.getPreference().getString(RNSettings.LOAD_URL, "")
        }

        val constants = getConstants(orpheus)
        val moduleVersions = ReactNativeManager.moduleVersionMap
        val versionMap = moduleVersions[reactContext?.hashCode()
            ?.toString()]
        if (versionMap != null) {
            // putAll lets a per-instance version replace a provider version with the same key.
            constants.putAll(versionMap)
        }

        if (DebugModeChecker.isEnabled()) {
            constants.forEach { (key, value) ->
                LogUtils.debug(
                    "ReactNativeCore",
                    "$MODULE_NAME constants $key $value"
                )
            }
        }
        return constants

    }


    companion object {
        const val MODULE_NAME = "NERCTAppContextModule"

        /**
         * Returns a new empty LinkedHashMap when no EnvironmentProvider is registered or it
         * returns null, so the caller can always add entries to the result.
         */
        fun getConstants(orpheus: String?): MutableMap<String, String> {
            val environmentProvider =
                ServiceRegistry.getService(EnvironmentProvider::class.java)
            return environmentProvider?.getLibraryVersions(orpheus)?.toMutableMap() ?: LinkedHashMap()
        }
    }


}
