/*
 * Reads and writes React Native debug switches and per-module dev-server records. Everything
 * except the dev server host lives in the default RNPreference file. The Int switches have three
 * states: AUTO (0) when never stored, otherwise whatever value was last written. Debug records are
 * kept as one JSON array string, and every record method re-parses the whole array into
 * RNDebugRecordInfo objects, edits that list and, when writing, stores it back with fastjson,
 * matching modules by name with a trailing "@index" removed.
 */
package com.netease.cloudmusic.module.reactnative.commonmodules

import android.content.Context
import android.preference.PreferenceManager
import app.util.DebugModeChecker
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.reactnative.bundle.BundleUpdateCache
import org.json.JSONArray

class RNSettings {
    companion object {
        const val LOAD_URL = "loadUrl"
        private const val PREFS_DEBUG_SERVER_HOST_KEY = "debug_http_host"
        private const val DEBUG_ON = "debugON"
        private const val DEBUG_TURBO_MODULE = "debugTurboModule"
        private const val DEBUG_BUNDLE_GRAY = "debugBundleGray"
        private const val DEBUG_FABRIC = "debugFabric"
        private const val BUNDLE_CACHE = "bundleCache"
        private const val LCP_CANVAS_ON = "lcpCanvasON"
        private const val RN_DEBUG_TOOL_RECORD = "RN_DEBUG_TOOL_RECORD"

        const val TYPE_TURBO_MODULE = 2
        const val TYPE_FABRIC = 1
        const val TYPE_BUNDLE_GRAY = 3

        /**
         * Values meant for the Int switches; AUTO is what a read returns when the switch was never
         * stored.
         */
        const val ENABLE = 1
        const val DISABLE = 2
        private const val AUTO = 0


        fun debugTurboModuleEnable(): Int {
            return RNPreference.getPreference().getInt(DEBUG_TURBO_MODULE, AUTO)
        }

        /**
         * Stores the argument with no range check, so any Int is persisted as given.
         */
        fun toggleDebugTurboModuleEnable(debugHermesEnable: Int) {
            RNPreference.getPreference().edit().putInt(DEBUG_TURBO_MODULE, debugHermesEnable)
                .apply()
        }

        fun debugGrayEnable(): Int {
            return RNPreference.getPreference().getInt(DEBUG_BUNDLE_GRAY, AUTO)
        }

        /**
         * Writes and then calls BundleUpdateCache.getReleaseList(true) only when the value differs
         * from the stored one; an unchanged value triggers neither.
         */
        fun toggleDebugGrayEnable(grayEnable: Int) {
            if (!debugGrayEnable().equals(grayEnable)) {
                // apply updates the in-memory preferences at once, so a read of this switch after
                // this line already returns the new value even though the disk write happens
                // later.
                RNPreference.getPreference().edit().putInt(DEBUG_BUNDLE_GRAY, grayEnable)
                    .apply()
                BundleUpdateCache.getReleaseList(true)
            }
        }

        fun debugFabricEnable(): Int {
            return RNPreference.getPreference().getInt(DEBUG_FABRIC, AUTO)
        }

        fun toggleDebugFabricEnable(debugFabricEnable: Int) {
            RNPreference.getPreference().edit().putInt(DEBUG_FABRIC, debugFabricEnable)
                .apply()
        }

        fun isDebugModeON(): Boolean {
            return RNPreference.getPreference().getBoolean(DEBUG_ON, false)
        }

        fun isBundleCacheDisable(): Boolean {
            return RNPreference.getPreference().getBoolean(BUNDLE_CACHE, false)
        }

        fun toggleDebugModeEnable(enable: Boolean) {
            RNPreference.getPreference().edit().putBoolean(DEBUG_ON, enable).apply()
        }

        fun toggleBundleCacheDisable(enable: Boolean) {
            RNPreference.getPreference().edit().putBoolean(BUNDLE_CACHE, enable).apply()
        }

        /**
         * Unlike the other settings, the host goes to the app's default SharedPreferences under
         * debug_http_host, written through DebugModeChecker.putString.
         */
        fun setDevServerHost(applicationContext: Context, ip: String) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            DebugModeChecker.putString(preferences, PREFS_DEBUG_SERVER_HOST_KEY, ip).apply()
        }

        fun toggleDebugLcpCanvasEnable(enable: Boolean) {
            RNPreference.getPreference().edit().putBoolean(LCP_CANVAS_ON, enable).apply()
        }

        fun isLcpCanvasOn(): Boolean {
            return RNPreference.getPreference().getBoolean(LCP_CANVAS_ON, false)
        }

        fun getRNDebugRecord(module: String): RNDebugRecordInfo? {
            val mName = getModuleNameWithoutSuffix(module)
            val info = RNPreference.getPreference()
                .getString(RN_DEBUG_TOOL_RECORD, "[]") ?: ""
            val array = JSONArray(info)
            val infoList = ArrayList<RNDebugRecordInfo>()
            // len is the last index, so an empty array gives the range 0..-1, which runs no
            // iterations.
            val len = array.length() - 1
            for (i in 0..len) {
                // getJSONObject throws JSONException if an element is not an object; optString
                // yields "" for a missing field, so a record without "module" matches only an
                // empty name.
                val jsObject = array.getJSONObject(i)
                val recordInfo = RNDebugRecordInfo()
                recordInfo.module = jsObject.optString("module")
                recordInfo.ip = jsObject.optString("ip")
                recordInfo.port = jsObject.optString("port")
                infoList.add(recordInfo)
            }
            for (i in infoList) {
                if (i.module.equals(mName)) {
                    return i
                }
            }
            return null
        }

        /**
         * Parses the same way as getRNDebugRecord but returns every record; the result is never
         * null, and an absent key gives an empty list.
         */
        fun getAllRNDebugRecord(): List<RNDebugRecordInfo>? {
            val info = RNPreference.getPreference()
                .getString(RN_DEBUG_TOOL_RECORD, "[]") ?: ""
            val array = JSONArray(info)
            val infoList = ArrayList<RNDebugRecordInfo>()
            val len = array.length() - 1
            for (i in 0..len) {
                val jsObject = array.getJSONObject(i)
                val recordInfo = RNDebugRecordInfo()
                recordInfo.module = jsObject.optString("module")
                recordInfo.ip = jsObject.optString("ip")
                recordInfo.port = jsObject.optString("port")
                infoList.add(recordInfo)
            }
            return infoList
        }

        /**
         * Inserts or replaces the record for the stripped module name. A match is removed and the
         * new record appended, so stored modules a, b become b, a after setting "a@index".
         */
        fun setRNDebugRecord(module: String, ip: String, port: String) {
            val mName = getModuleNameWithoutSuffix(module)
            val newInfo = RNDebugRecordInfo()
            newInfo.module = mName
            newInfo.ip = ip
            newInfo.port = port
            val info = RNPreference.getPreference()
                .getString(RN_DEBUG_TOOL_RECORD, "[]") ?: ""
            val array = JSONArray(info)
            val infoList = ArrayList<RNDebugRecordInfo>()
            val len = array.length() - 1
            for (i in 0..len) {
                val jsObject = array.getJSONObject(i)
                val recordInfo = RNDebugRecordInfo()
                recordInfo.module = jsObject.optString("module")
                recordInfo.ip = jsObject.optString("ip")
                recordInfo.port = jsObject.optString("port")
                infoList.add(recordInfo)
            }
            var oldInfo: RNDebugRecordInfo? = null
            for (i in infoList) {
                if (i.module.equals(mName)) {
                    oldInfo = i
                    break
                }
            }
            if (oldInfo == null) {
                infoList.add(newInfo)
            } else {
                // oldInfo is the very object taken from infoList, so remove finds it.
                infoList.remove(oldInfo)
                infoList.add(newInfo)
            }
            // fastjson must write the field names "module", "ip" and "port" for records to read
            // back through the optString calls above.
            RNPreference.getPreference().edit()
                .putString(RN_DEBUG_TOOL_RECORD, JSON.toJSONString(infoList)).apply()

        }

        /**
         * Removes the first record matching the stripped name, rewrites the store even when
         * nothing matched, and returns the remaining records.
         */
        fun removeRNDebugRecord(module: String): List<RNDebugRecordInfo>? {
            val mName = getModuleNameWithoutSuffix(module)
            val info = RNPreference.getPreference()
                .getString(RN_DEBUG_TOOL_RECORD, "[]") ?: ""
            val array = JSONArray(info)
            val infoList = ArrayList<RNDebugRecordInfo>()
            val len = array.length() - 1
            for (i in 0..len) {
                val jsObject = array.getJSONObject(i)
                val recordInfo = RNDebugRecordInfo()
                recordInfo.module = jsObject.optString("module")
                recordInfo.ip = jsObject.optString("ip")
                recordInfo.port = jsObject.optString("port")
                infoList.add(recordInfo)
            }
            var newInfo: RNDebugRecordInfo? = null
            for (i in infoList) {
                if (i.module.equals(mName)) {
                    newInfo = i
                    break
                }
            }
            if (newInfo != null) {
                infoList.remove(newInfo)
            }
            RNPreference.getPreference().edit()
                .putString(RN_DEBUG_TOOL_RECORD, JSON.toJSONString(infoList)).apply()
            return infoList
        }

        fun clearRNDebugRecord() {
            // Passing null to putString removes the key, so later reads fall back to the "[]"
            // default and see no records.
            RNPreference.getPreference().edit().putString(RN_DEBUG_TOOL_RECORD, null)
                .apply()
        }

        private fun getModuleNameWithoutSuffix(moduleName: String): String {
            var mName = moduleName
            if (moduleName.endsWith("@index")) {
                mName = moduleName.substring(0, moduleName.length - 6)
            }
            return mName
        }
    }
}
