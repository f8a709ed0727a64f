/*
 * Declares getters for an enabled flag, sample rate, timeout, nullable server URL and a nullable
 * FileReader2.
 */
package bridge

interface AppSettings : BaseService {
    fun isEnabled(): Boolean
    fun getSampleRate(): Float
    fun getTimeout(): Long
    fun getServerUrl(): String?
    fun getSecurityConfig(): FileReader2?
}
