/*
 * Writes info-level messages to Logcat under the RNSmartBundle tag only while DebugModeChecker
 * reports debug mode; otherwise messages are discarded.
 */
package com.netease.cloudmusic.reactnative.bundle.smart

import android.util.Log
import app.util.DebugModeChecker

class SmartBundleLogger {
    companion object {
        private const val TAG: String = "RNSmartBundle"

        fun i(message: String) {
            if (DebugModeChecker.isDebugMode()) {
                Log.i(TAG, message)
            }
        }
    }
}
