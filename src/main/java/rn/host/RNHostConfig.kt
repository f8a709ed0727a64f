package rn.host

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.text.TextUtils
import bridge.EnvironmentProvider
import com.netease.cloudmusic.module.reactnative.commonmodules.RNSettings
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Default implementation of [EnvironmentProvider] for Android host.
 *
 * - SharedPreferences backed by Context.getSharedPreferences
 */
open class RNHostConfig : EnvironmentProvider {

    override fun isDebug(): Boolean = false

    /**
     * A new pool is built on every call. SynchronousQueue holds no tasks, so past
     * 4 busy threads each submit starts a new thread, up to 2000. Threads above the core count
     * exit after 60 ms idle.
     */
    override fun getExecutor(): ExecutorService =
        ThreadPoolExecutor(4, 2000, 60, TimeUnit.MILLISECONDS, SynchronousQueue())

    override fun isHermesEnabled(): Boolean = true

    override fun isCrashReportEnabled(): Boolean = true

    override fun isOfflineMode(): Boolean = false

    override fun isLoggingEnabled(): Boolean = true

    override fun getPriority(): Int? = null

    override fun getSharedPreferences(
        context: Context,
        fileName: String,
        multiProcess: Boolean
    ): SharedPreferences {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    override fun getFeatureFlag(): Boolean? {
        // isOfflineMode is false here, so this returns null unless a subclass overrides it. When
        // offline, debugGrayEnable ENABLE forces true, DISABLE forces false, and any other value
        // gives null.
        if (isOfflineMode()) {
            when (RNSettings.debugGrayEnable()) {
                RNSettings.ENABLE -> return true
                RNSettings.DISABLE -> return false
            }
        }
        return null
    }

    /**
     * Fabric is on only when the debug Fabric switch says so.
     */
    override fun isFabric(): Boolean = RNSettings.debugFabricEnable() == RNSettings.ENABLE

    override fun isSmartBundleAllowed(): Boolean = true

    override fun getUserId(): String? = null

    override fun getOrpheusKey(): String? = null

    override fun getLibraryVersions(orpheus: String?): Map<String, String> {
        val result = HashMap<String, String>()
        // The whole string is kept under "orpheus_rurl".
        if (!orpheus.isNullOrEmpty()) {
            result["orpheus_rurl"] = orpheus
        }

        if (!TextUtils.isEmpty(orpheus)) {
            val uri = Uri.parse(orpheus)
            if (uri.scheme != null) {
                val params = uri.queryParameterNames
                if (!params.isNullOrEmpty()) {
                    params.forEach { param ->
                        result[param] = uri.getQueryParameter(param) ?: ""
                    }
                }
            }
        }

        return result
    }

    override fun loadLibrary(context: Context, library: String) {
        System.loadLibrary(library)
    }
}
