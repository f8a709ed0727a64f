/*
 * Holds two switches for text span features; DEFAULT turns both on.
 */
package com.netease.newsreader.chat.util

class SpanConfig(
    /**
     * 支持点击效果
     */
    var clickSpanEnable: Boolean,
    /**
     * 支持标签图标效果
     */
    var iconSpanEnable: Boolean
) {

    companion object {
        val DEFAULT = SpanConfig(true, true)
    }
}
