/*
 * Static device helpers that read the screen size, convert dp to pixels, read the app's version
 * name and check the device maker. Methods that take a nullable Context fall back to the
 * ReactNativeSdk application, and dpToPx always uses that application's display metrics.
 */
package app.util

import android.content.Context
import android.os.Build
import android.util.TypedValue
import com.netease.cloudmusic.reactnative.ReactNativeSdk

/**
 * 设备信息工具类
 *
 * ```
 *  val w = DeviceUtils2.getScreenWidth(context)
 *  DeviceUtils2.isHuawei
 * ```
 */
class DeviceUtils2 {

    companion object {
        /**
         * Returns true unconditionally.
         */
        fun isSupported(): Boolean {
            return true
        }

        fun getScreenWidth(context: Context?): Int {
            // A null context falls back to the application, so the size comes from the
            // application's resources.
            val ctx: Context = context ?: ReactNativeSdk.application
            return ctx.resources.displayMetrics.widthPixels
        }

        fun getScreenHeight(context: Context?): Int {
            val ctx: Context = context ?: ReactNativeSdk.application
            return ctx.resources.displayMetrics.heightPixels
        }

        fun dpToPx(dpValue: Float): Int {
            val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                ReactNativeSdk.application.resources.displayMetrics
            )
            // toInt truncates toward zero, so 1.5 px becomes 1.
            return px.toInt()
        }

        /**
         * Returns an empty string when the package lookup throws, after printing the stack trace.
         */
        fun getVersionName(context: Context): String {
            return try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Compares the manufacturer without regard to case and reads it again on every access.
         */
        val isHuawei: Boolean
            get() = Build.MANUFACTURER.equals("huawei", ignoreCase = true)
    }

}
