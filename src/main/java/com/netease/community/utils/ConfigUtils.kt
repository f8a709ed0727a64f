package com.netease.community.utils

import android.os.Build

/**
 * Device and feature checks that screens ask before choosing a code path: keyboard handling by
 * window insets (API 30+), MediaStore relative paths and scoped storage (API 29+), light system
 * bars (API 26+) and the drop-down popup height fix (API 24+). The feature switches answer with
 * their defaults: publishing and long text on, no resource request held back for the update check.
 */
object ConfigUtils {

    private fun atLeast(sdk: Int) = Build.VERSION.SDK_INT >= sdk

    /** The soft keyboard is tracked through window insets while the window keeps its size. */
    @JvmStatic
    fun isAdjustNothingMode(): Boolean = atLeast(Build.VERSION_CODES.R)

    /** Window insets animate with the keyboard (WindowInsetsAnimation). */
    @JvmStatic
    fun supportsImeAnimation(): Boolean = atLeast(Build.VERSION_CODES.R)

    /** Keyboard height from the change of the visible frame instead of the gap to the screen bottom. */
    @JvmStatic
    fun shouldUseScreenHeight(): Boolean = false

    /** MediaStore rows carry RELATIVE_PATH. */
    @JvmStatic
    fun supportsRelativePath(): Boolean = atLeast(Build.VERSION_CODES.Q)

    /** Saving into MediaStore needs no storage permission under scoped storage. */
    @JvmStatic
    fun isStoragePermissionExempt(): Boolean = atLeast(Build.VERSION_CODES.Q)

    /** Light status and navigation bar flags can be set. */
    @JvmStatic
    fun isSystemBarStyleSupported(): Boolean = atLeast(Build.VERSION_CODES.O)

    /** PopupWindow.showAsDropDown fills the screen below the anchor unless its height is set. */
    @JvmStatic
    fun shouldFixPopupHeight(): Boolean = atLeast(Build.VERSION_CODES.N)

    @JvmStatic
    fun isPublishDisabled(): Boolean = false

    @JvmStatic
    fun isLongTextEnabled(): Boolean = true

    @JvmStatic
    fun isRequestResourceAfterCheckUpdate(): Boolean = false
}
