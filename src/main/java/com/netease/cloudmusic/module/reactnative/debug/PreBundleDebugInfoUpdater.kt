/*
 * Reports whether a module's pre-delivered offline bundle was configured and used. Download
 * progress for all modules is kept in a process-wide map in the companion object. updateList,
 * startDownload and downloadComplete fill that map; each does nothing outside debug mode and locks
 * the map. preBundleDownloadError reads its own module's entry to build an error message.
 * hitPreBundle reports success, then asks the module's backup-bundle updater to run its check.
 */
package com.netease.cloudmusic.module.reactnative.debug

import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.reactnative.RNBundleLoader

import app.util.DebugModeChecker

import java.util.LinkedHashMap

class PreBundleDebugInfoUpdater(private val moduleName: String) : DefaultBundleDebugInfoUpdater() {

    fun hitPreBundle() {
        updateDebugInfo(DebugInfoCode.SUCCESS,"配置了离线包并且命中")
        val backupDebugInfoUpdater = RNDebugInfoManager.getUpdater(moduleName, BackupBundleDebugInfoUpdater::class.java)
        backupDebugInfoUpdater?.checkBackupBundle()
    }

    fun preBundleDownloadError() {
        // Null when this module was never passed to updateList, startDownload or downloadComplete,
        // which includes every case outside debug mode.
        val preLoadInfo = getUpdateInfo(moduleName)
        if (null == preLoadInfo) {
            updateDebugInfo(DebugInfoCode.INFO,"未配置离线包")
        } else {
            val state = preLoadInfo.info.infoMessage
            // A null code (PENDING or START) leaves the error text empty.
            val errorInfo = preLoadInfo.code?.let { RNBundleLoader.getErrorCodeName(it) } ?: ""
            val message = "配置了离线包，但是没有命中，$state : $errorInfo"
            updateDebugInfo(DebugInfoCode.ERROR, message)
        }
    }

    companion object {

        //记录下载信息
        private val preLoadList = LinkedHashMap<String, DebugPreLoadInfo>()

        /**
         * Takes no lock itself, so callers must hold the preLoadList lock; an existing entry is
         * changed in place rather than replaced.
         */
        private fun updatePreLoadInfo(moduleName: String, info: DebugPreLoadState, errCode: Int?) {
            val preLoadInfo = preLoadList[moduleName]
            if (preLoadInfo != null) {
                preLoadInfo.info = info
                preLoadInfo.code = errCode
            } else {
                val updateInfo = DebugPreLoadInfo(info, errCode)
                preLoadList[moduleName] = updateInfo
            }
        }

        private fun getUpdateInfo(moduleName: String): DebugPreLoadInfo? {
            synchronized(preLoadList) {
                return preLoadList[moduleName]
            }
        }

        /**
         * Marks every listed module PENDING, overwriting any earlier state and clearing its error
         * code.
         */
        fun updateList(bundleMetaInfoList: List<BundleMetaInfo>) {
            if (!DebugModeChecker.isDebugMode()) {
                return
            }
            synchronized(preLoadList) {
                for (bundleMetaInfo in bundleMetaInfoList) {
                    updatePreLoadInfo(bundleMetaInfo.moduleName, DebugPreLoadState.PENDING, null)
                }
            }
        }

        fun downloadComplete(bundleMetaInfo: BundleMetaInfo, errorCode: Int) {
            if (!DebugModeChecker.isDebugMode()) {
                return
            }
            synchronized(preLoadList) {
                // Zero means success and is stored as code 0; any other value is stored as FAILED
                // with that code.
                if (errorCode == 0) {
                    updatePreLoadInfo(bundleMetaInfo.moduleName, DebugPreLoadState.SUCCESS, 0)
                } else {
                    updatePreLoadInfo(bundleMetaInfo.moduleName, DebugPreLoadState.FAILED, errorCode)
                }
            }
        }

        fun startDownload(bundleMetaInfo: BundleMetaInfo) {
            if (!DebugModeChecker.isDebugMode()) {
                return
            }
            synchronized(preLoadList) {
                updatePreLoadInfo(bundleMetaInfo.moduleName, DebugPreLoadState.START, null)
            }
        }
    }

}
