/*
 * Answers the RN SDK's queries about bundle configuration using BundleInfoManager data, which is
 * converted to fastjson objects through toString and parseObject. loadModule returns one module's
 * config, and getModuleConfig returns the config for every module. isModuleAvailable checks a
 * per-module list of belowVersion entries and returns true once the given version is numerically
 * below any of them. No data is cached between calls. The only shared state is a once-per-process
 * flag that limits the belowVersion config log to a single line.
 */
package com.netease.community.multiplatform.rn.service

import android.content.Context
import bridge.ModuleLoader
import rn.bridge.BundleInfoManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.netease.community.multiplatform.rn.RNHostManager

/**
 * 向RN SDK提供 RN Bundle 包的配置信息
 */

internal class ReactBundleService(private var context: Context): ModuleLoader {

    /**
     * A null moduleName, or a module with no config, gives null. Otherwise the config is
     * serialized and re-parsed into a fastjson JSONObject for the SDK.
     */
    override fun loadModule(moduleName: String?, version: String?, isHermes: Boolean, src: String): JSONObject? {

        if (moduleName != null) {
            val rnBundleInfo = BundleInfoManager.getBundleConfig(moduleName)
            RNHostManager.logInfo(RNHostManager.TAG,"rnBundleInfo to sdk =${rnBundleInfo?.toString()?:"null"}")
            rnBundleInfo?.let {
                return JSON.parseObject(it.toString())
            }
        }

        return null
    }

    override fun getModuleConfig(): JSONObject? {
            // Rebuilt from BundleInfoManager on every call; nothing is cached.
            val allRnBundleConfigs = BundleInfoManager.getAllConfigs()
            val moduleConfig = JSON.parseObject(allRnBundleConfigs.toString())
            RNHostManager.logInfo(RNHostManager.TAG,"preloadData to sdk =${moduleConfig.toJSONString()}")
            return moduleConfig
        }

    /**
     * 版本低于配置中 belowVersion 的RN包需要强制更新
     */
    override fun isModuleAvailable(moduleName: String, moduleVersion: String): Boolean {
        // 获取低版本不可用配置: {"moduleName1": [{"belowVersion":"version1"}, {"belowVersion":"version2"}]}
        val belowVersionConfig = JSON.parseObject(BundleInfoManager.getBelowVersionConfigs().toString())

        // 首次获取到配置时打印日志
        if (!hasLoggedBelowVersionConfig && belowVersionConfig != null && !belowVersionConfig.isEmpty()) {
            // The flag lives in the companion object, so every instance shares it and the config
            // is logged at most once per process.
            RNHostManager.logInfo(RNHostManager.TAG, "belowVersionConfigData = " + belowVersionConfig.toJSONString())
            hasLoggedBelowVersionConfig = true
        }

        // 获取该模块的低版本配置
        val versionConfigArray = belowVersionConfig.getJSONArray(moduleName)

        // Entries are checked in order, and the first one that matches ends the loop.
        if (versionConfigArray != null && versionConfigArray.size > 0) {
            var i = 0
            val size = versionConfigArray.size
            while (i < size) {
                val configObject = versionConfigArray.getJSONObject(i)
                // An entry without a belowVersion string is skipped.
                val belowVersion = configObject.getString("belowVersion")

                if (belowVersion != null) {
                    // Both sides are parsed as Long, and a non-numeric string counts as 0. For
                    // example, version "120" against belowVersion "125" gives 120 < 125, which is
                    // true. A dotted version such as "1.2.0" counts as 0, so it is below any
                    // positive belowVersion.
                    try {
                        // 比较版本号，判断是否需要强制检查更新
                        // moduleVersion < belowVersion 时需要强制检查更新
                        if ((moduleVersion.toLongOrNull() ?: 0L) < (belowVersion.toLongOrNull() ?: 0L)) {
                            RNHostManager.logInfo(RNHostManager.TAG, "checkMandatoryUpdate : need force update, moduleVersion($moduleVersion) < belowVersion($belowVersion)")
                            // Here true means the module's version is below a configured floor.
                            return true
                        }
                    } catch (e: Exception) {
                        RNHostManager.logInfo(RNHostManager.TAG, "checkMandatoryUpdate : version parse error: ${e.message}")
                    }
                }
                i++
            }
        }

        // A missing or empty array for the module, or no entry above moduleVersion, returns false.
        return false
    }

    companion object {
        /**
         * This flag is only ever set to true and is never reset.
         */
        private var hasLoggedBelowVersionConfig = false
    }

}
