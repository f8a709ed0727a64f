package com.netease.community.modules.edit.image.tools

import android.graphics.Color

/**
 * Colors of the edit data are kept as "#AARRGGBB" strings.
 */
object ColorFormatter {

    fun toHexString(color: Int): String = String.format("#%08X", color)

    fun parseColor(color: String): Int = Color.parseColor(color)
}
