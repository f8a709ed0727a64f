/*
 * Gets FontManager's scale factor on registration and on each change.
 */
package com.netease.community.biz.font

fun interface FontScaleListener {
    fun onScaleChanged(changeScale: Float)
}
