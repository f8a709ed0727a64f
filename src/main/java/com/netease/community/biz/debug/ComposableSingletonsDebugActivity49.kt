/*
 * Row-scoped text label naming a status entry, written in Chinese.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsDebugActivity49 {
    /**
     * Every read of this val returns the same lambda object.
     */
    val lambda: @Composable RowScope.() -> Unit = { Text("云信状态") }
}
