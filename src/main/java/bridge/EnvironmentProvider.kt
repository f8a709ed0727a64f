/*
 * Declares environment queries for the host: debug, Hermes, logging, crash-report, offline, Fabric
 * and smart-bundle flags, native library loading, library versions for an orpheus argument, shared
 * preferences by file name, a shared executor, a priority, a feature flag and the user id.
 */
package bridge

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.ExecutorService

interface EnvironmentProvider : BaseService {
    fun isDebug(): Boolean
    fun isHermesEnabled(): Boolean
    fun loadLibrary(context: Context, library: String)
    fun isLoggingEnabled(): Boolean
    fun getLibraryVersions(orpheus: String?): Map<String, String>
    fun getOrpheusKey(): String?
    fun isCrashReportEnabled(): Boolean
    fun getSharedPreferences(context: Context, fileName: String, multiProcess: Boolean): SharedPreferences
    fun isOfflineMode(): Boolean
    fun getExecutor(): ExecutorService
    /**
     * Unlike most getters here, the result is nullable, so callers must handle a missing value.
     */
    fun getPriority(): Int?
    fun getFeatureFlag():Boolean?
    fun isFabric(): Boolean
    fun isSmartBundleAllowed(): Boolean
    /**
     * The signed-in user's id, or null when nobody is signed in.
     */
    fun getUserId(): String?
}
