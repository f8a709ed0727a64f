package bridge

interface ConfigProvider : BaseService {
    /**
     * The default value fixes the return type T, and keys may be empty.
     */
    fun <T> getConfigValue(defaultValue: T, vararg keys: String): T
    fun getAppId(): String
    fun getChannel(): String
    fun <T> getStoredValue(defaultValue: T, vararg keys: String): T
    fun getEnvironment(appKey: String?): Int
    /**
     * The version of the app config for appKey, or -1 when there is none.
     */
    fun getConfigVersion(appKey: String?): Int
}
