/*
 * Loads a module's backup bundle shipped in app assets: it parses the module's info JSON into a
 * BundleMetaInfo, runs a checker chain over it, and returns the info only if every check passes.
 * Each failure returns null so a processor chain can move on. Outcomes go to the debug info
 * updater and the error monitor, and on success the session is marked as using the backup bundle.
 */
package com.netease.cloudmusic.reactnative

import android.content.res.AssetManager
import android.widget.Toast
import app.util.DebugModeChecker
import app.util.LogUtils
import bridge.ServiceRegistry
import bridge.SessionManager
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.BundleUtils
import com.netease.cloudmusic.module.reactnative.debug.BackupBundleDebugInfoUpdater
import com.netease.cloudmusic.module.reactnative.debug.RNDebugInfoManager
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * isCheckMandatory makes loading give up when isBundlePreloaded reports the parsed bundle.
 */
class OfflineBundleProcessor(private val module: String, private val isCheckMandatory: Boolean) : BundleProcessor<BundleMetaInfo>() {

    override fun getName() = "GetOfflineBundle"

    override fun loadBundle(): BundleMetaInfo? {
        val debugInfoUpdater = RNDebugInfoManager.getUpdater(module, BackupBundleDebugInfoUpdater::class.java)
        var bundleMetaInfo: BundleMetaInfo? = null
        var offlineInfoBufferedReader: BufferedReader? = null
        try {
            val assetManager = ReactNativeSdk.application.assets
            // A missing AssetManager is recorded as error 1 and reported before returning null.
            if (assetManager == null) {
                debugInfoUpdater?.updateError(1)
                ReactNativeMonitor.reportOfflinePackageError(module, "open assets is null")
                return null
            }
            // The module's offline directory must list at least one entry, otherwise there is no
            // backup bundle.
            if (!hasOfflineBundle(assetManager, module)) {
                debugInfoUpdater?.updateNoBackupBundle()
                return null
            }
            offlineInfoBufferedReader =
                BufferedReader(InputStreamReader(assetManager.open(BundleUtils.getOfflineBundleInfoFile(module))))
            // Lines are joined without separators, which JSON tolerates since line breaks are only
            // whitespace between tokens.
            var line: String? = offlineInfoBufferedReader.readLine()
            val infoReadBuffer = StringBuilder()
            while (line != null) {
                infoReadBuffer.append(line)
                line = offlineInfoBufferedReader.readLine()
            }
            val offlineBundleInfo = JSONObject(infoReadBuffer.toString())
            bundleMetaInfo = BundleMetaInfo()
            // getString throws for any missing key, which lands in the catch below as error 4.
            bundleMetaInfo.id = offlineBundleInfo.getString("id")
            bundleMetaInfo.moduleName = offlineBundleInfo.getString("moduleName")
            bundleMetaInfo.version = offlineBundleInfo.getString("version")
            bundleMetaInfo.fullUrl = offlineBundleInfo.getString("fullUrl")
            bundleMetaInfo.originMd5 = offlineBundleInfo.getString("originMd5")
            bundleMetaInfo.fullMd5 = offlineBundleInfo.getString("fullMd5")
            // Without an explicit isHermes flag it is inferred from the URL: a fullUrl ending in
            // 0.70.zip or 0.70-hermes.zip counts as Hermes, anything else does not.
            bundleMetaInfo.isHermes =
                offlineBundleInfo.optBoolean("isHermes", bundleMetaInfo.fullUrl.endsWith("0.70.zip") || bundleMetaInfo.fullUrl.endsWith("0.70-hermes.zip"))
            bundleMetaInfo.isOfflineBundle = true
            // Backing off here lets a preloaded bundle win over the backup copy.
            if (isCheckMandatory && isBundlePreloaded(bundleMetaInfo)) {
                debugInfoUpdater?.updateMandatory()
                return null
            }
            // A non-zero code from the checker chain discards the parsed info.
            if (!checkOffline(bundleMetaInfo, sessionId, debugInfoUpdater)) {
                return null
            }
            RNProfiler.logProfile("Bundle", "subType", "ObtainBundleHitOffline",
                "timestamp", System.currentTimeMillis(), "moduleName", module)
            ServiceRegistry.getService(SessionManager::class.java)?.let { service ->
                service.get(sessionId)?.let {
                    it.putExtra("isOfflineBundle", "true")
                    it.putExtra("bundleSource", "backup")
                }
            }
        } catch (throwable: Exception) {
            // Any exception, including asset I/O and JSON parsing, is recorded as error 4 and
            // reported, yielding null.
            debugInfoUpdater?.updateError(4, throwable.message)
            throwable.printStackTrace()
            ReactNativeMonitor.reportOfflinePackageError(module, throwable.message ?: "")
            return null
        } finally {
            // Runs on every exit, including the early returns after the reader was opened.
            if (offlineInfoBufferedReader != null) {
                try {
                    offlineInfoBufferedReader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return bundleMetaInfo
    }

    private fun hasOfflineBundle(assetManager: AssetManager, moduleName: String): Boolean {
        return try {
            val subDirList = assetManager.list(BundleUtils.getOfflineBundleDir(moduleName))
            // A null or empty listing and an IOException all mean no backup bundle.
            subDirList?.isNotEmpty() == true
        } catch (e: IOException) {
            false
        }
    }

    companion object {
        fun checkOffline(
            bundle: BundleMetaInfo,
            sessionId: String,
            updater: BackupBundleDebugInfoUpdater?
        ): Boolean {
            // A fresh chain is built per call so each run carries its own session id.
            val errorCode = buildChain(sessionId).check(bundle)
            LogUtils.debug(
                "ReactNative",
                "Read ${bundle.moduleName} from offline, full update errorCode ${RNBundleLoader.getErrorCodeName(errorCode)}"
            )
            val isSuccess = errorCode == 0
            // Updater calls and the toast happen only in debug builds; release builds just return
            // the result.
            if (DebugModeChecker.isDebug()) {
                if (isSuccess) {
                    updater?.updateHitBackupBundle()
                    Toast.makeText(ReactNativeSdk.application, "使用兜底包", Toast.LENGTH_LONG).show()
                } else {
                    updater?.updateError(4, RNBundleLoader.getErrorCodeName(errorCode))
                }
            }
            return isSuccess
        }

        /**
         * Only the first step receives the session id here; setNext passes a checker's id on to
         * whatever it links next.
         */
        private fun buildChain(sessionId: String): BundleChecker {
            return chainSteps(listOf(
                OfflineBundleTask().apply { this.sessionId = sessionId },
                CreateCacheDirStep(),
                MoveUnzippedTarToCacheStep(),
                CleanupBundleFilesStep(),
                MoveCacheDirToBundleStep(),
                BundleInstallTask()
            ))
        }
    }
}
