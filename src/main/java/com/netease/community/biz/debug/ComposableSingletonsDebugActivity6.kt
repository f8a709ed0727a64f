/*
 * Row-scoped text label meaning "clear guide-upgrade SP".
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsDebugActivity6 {
    /**
     * Shows fixed text only, so any click handling belongs to the calling Button.
     */
    val lambda: @Composable RowScope.() -> Unit = { Text("清除引导升级SP") }
}
