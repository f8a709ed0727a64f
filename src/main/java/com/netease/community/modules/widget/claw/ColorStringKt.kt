/*
 * Parses a color string, returning null instead of throwing on malformed input.
 */
package com.netease.community.modules.widget.claw

import android.graphics.Color

fun parseColor(s: String): Int? = s.tryParseColor()

private fun String.tryParseColor(): Int? {
    return kotlin.runCatching {
        Color.parseColor(this)
    }.getOrNull()
}
