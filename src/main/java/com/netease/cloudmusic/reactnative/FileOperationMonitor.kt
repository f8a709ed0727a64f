/*
 * Wraps the inherited bundle check in a "FileOperation" stage on the session monitor for
 * sessionId. A start instance (0) opens the stage before the check, and an end instance (1) closes
 * it afterwards; with no monitor the check runs untimed.
 */
package com.netease.cloudmusic.reactnative

import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import bridge.ServiceRegistry
import bridge.SessionManager

// startOrEnd：0 表示开始，1 表示结束
abstract class FileOperationMonitor(private val startOrEnd: Int) : BundleChecker() {

    companion object {}

    override fun check(bundle: BundleMetaInfo): Int {
        val monitor = ServiceRegistry.getService(SessionManager::class.java)?.get(sessionId)
        if (startOrEnd == 0 && monitor != null) {
            monitor.startStage("FileOperation", "FileOperation")
        }
        return super.check(bundle).apply {
            if (startOrEnd == 1 && monitor != null) {
                monitor.endStage()
            }
        }
    }
}
