/*
 * Row-scoped text label meaning "test h5 protocol".
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsDebugActivity7 {
    /**
     * Takes no parameters, so the text is the same on every call.
     */
    val lambda: @Composable RowScope.() -> Unit = { Text("测试h5协议") }
}
