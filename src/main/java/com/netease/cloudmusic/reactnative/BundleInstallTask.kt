/*
 * Checks a downloaded bundle and records it as installed. The text of the origin bundle file must
 * equal the bundle's originMd5. The module's config JSON is then read, and a basic version is
 * derived from it. If all of that succeeds, the config, the update cache and the database each
 * receive the bundle. doCheck returns 0 on success, 1 when the origin check fails and 13 when no
 * basic version can be derived.
 */
package com.netease.cloudmusic.reactnative

import bridge.MonitorReporter
import bridge.ServiceRegistry
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.module.reactnative.bundle.storage.RNBundleDao
import com.netease.cloudmusic.reactnative.bundle.BundleUpdateCache
import com.netease.cloudmusic.reactnative.bundle.smart.SmartConfigPreferences
import com.netease.cloudmusic.reactnative.service.MonitorLevel
import java.io.File
import org.json.JSONObject

class BundleInstallTask(type: Int = -1) : FileOperationMonitor(type) {

    override fun doCheck(bundle: BundleMetaInfo): Int {
        // A missing or unreadable origin file yields null here instead of throwing, so it falls
        // into the return-1 branch below.
        val originText = try {
            File(BundleUtils.getOriginBundleFile(bundle)).readText()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
        if (originText.isNullOrBlank() || originText != bundle.originMd5) return 1

        bundle.setBundleRnVersionFromUrl()

        val configFile = BundleUtils.getConfigFile(bundle.moduleName, bundle.version)
        // configJson stays null when the config file is missing or is not valid JSON. That failure
        // is reported to MonitorReporter but does not stop the install, so getBasicVersion and
        // saveModuleConfig may receive null.
        var configJson: JSONObject? = null
        try {
            configJson = JSONObject(File(configFile).readText())
        } catch (e: Exception) {
            e.printStackTrace()
            ServiceRegistry.getService(
                MonitorReporter::class.java
            )?.reportMonitor(
                "RNAppJsonError",
                1.0,
                MonitorLevel.ERROR,
                "message", (e.message ?: ""),
                "moduleName", bundle.moduleName,
                "version", bundle.version,
                "info", bundle.toString()
            )
        }

        // A null basic version ends the check with 13 before any of the writes below, so nothing
        // is stored for the bundle.
        val basicVersion = BasicBundlePoolManager.getBasicVersion(bundle, configJson) ?: return 13

        bundle.basicVersion = basicVersion

        SmartConfigPreferences.saveModuleConfig(bundle.moduleName, configJson)

        BundleUpdateCache.addBundleMeta(bundle.moduleName, bundle)

        RNBundleDao.insert(bundle)

        return 0
    }

}
