package app.util

import android.content.SharedPreferences
import app.res.BuildConfig

/**
 * Debug mode: on in a debug build ([BuildConfig.DEBUG]). Debug logs, the React Native debug tools
 * and its dev server follow it.
 */
object DebugModeChecker {

    @JvmField
    val enable: Boolean = BuildConfig.DEBUG

    @JvmStatic
    fun isDebugMode(): Boolean = enable

    @JvmStatic
    fun isDebug(): Boolean = enable

    @JvmStatic
    fun isEnabled(): Boolean = enable

    /**
     * Puts the value in an editor of preferences; the caller applies it.
     */
    @JvmStatic
    fun putString(preferences: SharedPreferences, key: String, value: String?): SharedPreferences.Editor =
        preferences.edit().putString(key, value)
}
