/*
 * Serves React Native direct-output preload settings from two sources. Remote values come from the
 * ConfigProvider service looked up in ServiceRegistry, falling back to "{}". The last
 * direct-output time, the dynamic config and its update time live in a single-process preference
 * store under the companion's three keys.
 */
package app.preload

import bridge.ConfigProvider
import bridge.EventTracker
import bridge.ServiceRegistry
import com.netease.cloudmusic.module.reactnative.commonmodules.RNPreference

/**
 * 客户端RN直出资源加载策略配置
 */
class PreloadConfigStore {
    private val preferences = RNPreference.getPreferenceSingleProcess()

    companion object {
        private const val KEY_DIRECT_DATE = "direct_date_key"
        private const val KEY_UPDATE_DATE = "update_date_key"
        private const val KEY_SMART_CONFIG = "smart_config_key"
    }

    /**
     * Builds a strategyType map for the EventTracker lookup; exceptions from the lookup are
     * printed and answered with "{}" as well.
     */
    private fun loadStrategy(strategyType: String): String {
        val strategyMap = mapOf("strategyType" to strategyType)
        try {
            val tracer = ServiceRegistry.getService(EventTracker::class.java)
            val refers = tracer?.createEventRefers(strategyMap)
            if (refers != null && refers.isNotEmpty()) {
                val item = refers[0]
            }
            return "{}"
        } catch (e: Exception) {
            e.printStackTrace()
            return "{}"
        }
    }

    /**
     * 获取全局配置
     */
    fun getGlobalConfig(): String {
        return loadStrategy("global")
    }

    /**
     * 获取分流用户配置
     */
    fun getUserConfig(): String {
        return loadStrategy("user")
    }

    /**
     * 获取直出配置
     */
    fun getDirectPreloadConfig(): String {
        // Yields "{}" when the service is not registered or the stored value is null.
        return ServiceRegistry.getService(ConfigProvider::class.java)?.getStoredValue("{}", "rnBundle#directPreloadConfig")
                ?: "{}"
    }

    /**
     * 获取手动配置
     */
    fun getManualConfig(): String {
        return ServiceRegistry.getService(ConfigProvider::class.java)?.getStoredValue("{}", "rnBundle#manualConfig")
                ?: "{}"
    }

    /**
     * 获取上次记录的直出时间
     */
    fun getDirectDateMillis(): Long {
        // 0 means no direct-output time has been saved yet.
        return preferences.getLong(KEY_DIRECT_DATE, 0)
    }

    /**
     * 记录当前直出时间
     */
    fun saveDirectDate() {
        preferences.edit().putLong(KEY_DIRECT_DATE, System.currentTimeMillis()).apply()
    }

    /**
     * 获取配置更新时间
     */
    fun getUpdateDate(): String? {
        // Empty before the first saveSmartConfig call.
        return preferences.getString(KEY_UPDATE_DATE, "")
    }

    /**
     * 获取动态配置
     */
    fun getSmartConfig(): String {
        return preferences.getString(KEY_SMART_CONFIG, "{}") ?: "{}"
    }

    /**
     * 保存动态配置及更新时间
     */
    fun saveSmartConfig(configStr: String, timeStr: String) {
        // The config and its time go into one edit, so they are stored together.
        preferences.edit()
            .putString(KEY_SMART_CONFIG, configStr)
            .putString(KEY_UPDATE_DATE, timeStr)
            .apply()
    }
}
