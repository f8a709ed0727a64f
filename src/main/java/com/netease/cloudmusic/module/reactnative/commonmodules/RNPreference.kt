/*
 * Hands out SharedPreferences obtained through the registered EnvironmentProvider for the
 * application held by ReactNativeSdk. The two getters differ only in the boolean flag they pass
 * and in their default file name. A null or empty file argument selects that default.
 */
package com.netease.cloudmusic.module.reactnative.commonmodules

import android.content.SharedPreferences
import bridge.EnvironmentProvider
import bridge.ServiceRegistry
import com.netease.cloudmusic.reactnative.ReactNativeSdk

object RNPreference {
    private const val RN_NAME = "com.netease.common.rn"
    private const val RN_SMART_NAME = "com.netease.common.rn.single.process"
    const val RN_INTELLIGENT_CONFIG: String = "com.netease.common.rn.intelligent.single.process"

    fun getPreference(file: String? = null): SharedPreferences {
        return if (!file.isNullOrEmpty()) {
            // The !! throws NullPointerException when no EnvironmentProvider is registered, so
            // every preference read in this package needs the provider registered first.
            ServiceRegistry.getService(EnvironmentProvider::class.java)!!.getSharedPreferences(
                ReactNativeSdk.application,
                file,
                true
            )
        } else
            ServiceRegistry.getService(EnvironmentProvider::class.java)!!.getSharedPreferences(
                ReactNativeSdk.application,
                RN_NAME,
                true
            )
    }

    /**
     * 单进程 SharedPreferences
     */
    fun getPreferenceSingleProcess(file: String? = null): SharedPreferences {
        // Passes false where getPreference passes true, and falls back to RN_SMART_NAME instead of
        // RN_NAME.
        return if (!file.isNullOrEmpty()) {
            ServiceRegistry.getService(EnvironmentProvider::class.java)!!.getSharedPreferences(
                ReactNativeSdk.application,
                file,
                false
            )
        } else
            ServiceRegistry.getService(EnvironmentProvider::class.java)!!.getSharedPreferences(
                ReactNativeSdk.application,
                RN_SMART_NAME,
                false
            )
    }

}
