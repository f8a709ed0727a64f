/*
 * Stores each module's intelligentConfig JSON array as a string keyed by module name;
 * SmartBundleEngine reads every entry back to build its route table.
 */
package com.netease.cloudmusic.reactnative.bundle.smart

import com.netease.cloudmusic.module.reactnative.commonmodules.RNPreference
import org.json.JSONException
import org.json.JSONObject

object SmartConfigPreferences {

    private val preferences = RNPreference
        .getPreferenceSingleProcess("com.netease.common.rn.intelligent.single.process")

    fun getAllConfigs(): Map<String, *> {
        return preferences.all
    }

    /**
     * Does nothing when the switch is off, the JSON is null, or intelligentConfig is absent or
     * null, so the earlier value stays; a non-array value throws and is only logged.
     */
    fun saveModuleConfig(moduleName: String, appJson: JSONObject?) {
        if (!SmartBundleEngine.isSmartConfigEnabled()) {
            return
        }
        if (appJson == null) {
            return
        }

        try {
            if (!appJson.has("intelligentConfig")) {
                return
            }
            if (appJson.isNull("intelligentConfig")) {
                return
            }

            preferences.edit().putString(moduleName,
                appJson.getJSONArray("intelligentConfig").toString()
            ).apply()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
