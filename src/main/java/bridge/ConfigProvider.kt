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
}
