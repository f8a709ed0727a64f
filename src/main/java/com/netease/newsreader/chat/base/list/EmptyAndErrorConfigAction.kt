/*
 * A shared function object whose invoke does nothing when called.
 */
package com.netease.newsreader.chat.base.list

/**
 * StatePageHelper.buildEmptyAndErrorConfig 使用的空回调
 */
internal object EmptyAndErrorConfigAction : () -> Unit {
    override fun invoke() {
    }
}
