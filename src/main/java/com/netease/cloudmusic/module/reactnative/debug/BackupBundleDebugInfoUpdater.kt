/*
 * Reports whether an offline fallback bundle for one module is packaged in the app assets, as a
 * debug status pushed to observers through the inherited updateDebugInfo. checkBackupBundle lists
 * the module's offline bundle directory on a worker thread and emits a SUCCESS or an INFO status.
 * The other public methods let callers report a hit, a mandatory update or an error code directly.
 * Error codes map to fixed texts, and an optional detail is appended on a new line.
 */
package com.netease.cloudmusic.module.reactnative.debug

import android.content.res.AssetManager
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.reactnative.ReactNativeSdk
import app.util.ThreadUtils2
import java.io.IOException

class BackupBundleDebugInfoUpdater(private val moduleName: String) :
    DefaultBundleDebugInfoUpdater() {

    companion object {
        const val OPEN_FILE_ERROR = 1
        const val COPY_FILE_ERROR = 2
        const val UN_TAR_FILE_ERROR = 3
        const val UNKNOWN_ERROR = 4
    }

    /**
     * The directory counts as present only if the listing is non-null and non-empty; an
     * IOException counts as absent.
     */
    private fun checkAssetsDir(assetManager: AssetManager, moduleName: String): Boolean {
        return try {
            val list = assetManager.list(BundleUtils.getOfflineBundleDir(moduleName))
            list != null && list.isNotEmpty()
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Any code other than 1 to 3, UNKNOWN_ERROR included, falls to the generic text.
     */
    private fun getErrorInfo(errorCode: Int): String {
        return when (errorCode) {
            OPEN_FILE_ERROR -> "打开文件失败"
            COPY_FILE_ERROR -> "拷贝失败"
            UN_TAR_FILE_ERROR -> "解压失败"
            else -> "未知错误"
        }
    }

    /**
     * Runs the asset check off the main thread; any exception thrown there is reported as
     * UNKNOWN_ERROR with its message appended.
     */
    fun checkBackupBundle() {
        ThreadUtils2.execute {
            try {
                val assets = ReactNativeSdk.application.assets
                if (assets == null) {
                    updateError(OPEN_FILE_ERROR)
                }
                // An empty or unlistable directory is reported as INFO; a listed directory is
                // reported as SUCCESS.
                if (!checkAssetsDir(assets, moduleName)) {
                    updateNoBackupBundle()
                } else {
                    updateHasBackupBundle()
                }
            } catch (e: Exception) {
                updateError(UNKNOWN_ERROR, e.message)
            }
        }
    }

    /**
     * For example, updateError(COPY_FILE_ERROR, "disk full") sends the copy-failure text, a
     * newline and "disk full" with the ERROR code.
     */
    fun updateError(errorCode: Int, errorMessage: String? = null) {
        var debugInfo = getErrorInfo(errorCode)
        if (errorMessage != null) {
            debugInfo += "\n$errorMessage"
        }
        updateDebugInfo(DebugInfoCode.ERROR, debugInfo)
    }

    fun updateHasBackupBundle() {
        updateDebugInfo(DebugInfoCode.SUCCESS, "配置了兜底包")
    }

    fun updateHitBackupBundle() {
        updateDebugInfo(DebugInfoCode.SUCCESS, "配置并且命中兜底包")
    }

    fun updateMandatory() {
        updateDebugInfo(DebugInfoCode.INFO, "配置了兜底包，但是发生了强制更新")
    }

    fun updateNoBackupBundle() {
        updateDebugInfo(DebugInfoCode.INFO, "没有配置兜底包")
    }
}
