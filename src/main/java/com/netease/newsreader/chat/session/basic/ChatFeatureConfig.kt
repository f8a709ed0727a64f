/*
 * Exposes a read-only private flag that starts as false.
 */
package com.netease.newsreader.chat.session.basic

/**
 * 聊天模块功能开关
 */
object ChatFeatureConfig {
    private var flag: Boolean = false

    fun isFlagSet(): Boolean = flag
}
