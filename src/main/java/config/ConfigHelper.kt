package config

import com.netease.community.base.config.GlobalConfigBean

/**
 * Holds the global config the server hands out (publishing limits, comment rewards, praise
 * icons ...). Every section may be absent, so readers fall back to their defaults until a config
 * has been set.
 */
class ConfigHelper private constructor() {

    @Volatile
    private var globalConfig: GlobalConfigBean? = null

    fun getGlobalConfig(): GlobalConfigBean? = globalConfig

    fun setGlobalConfig(config: GlobalConfigBean?) {
        globalConfig = config
    }

    companion object {
        private val INSTANCE = ConfigHelper()

        @JvmStatic
        fun getInstance(): ConfigHelper = INSTANCE
    }
}
