/*
 * Writes a debug-level logcat message only while DebugModeChecker reports debug mode, and logs a
 * null message as the text "null".
 */
package app.util

import android.util.Log

/**
 * 项目内日志工具，调试模式下输出日志，调试模式由 [DebugModeChecker] 维护。
 *
 * ```
 *  LogUtils.debug(TAG, "msg")
 * ```
 */
class LogUtils {

    companion object {
        fun debug(tag: String?, msg: Any?) {
            if (DebugModeChecker.isDebugMode()) {
                val msgStr = if (msg == null) "null" else msg.toString()
                Log.d(tag, msgStr)
            }
        }
    }

}
