/*
 * Row-scoped text label reading "export logs".
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsDebugActivity48 {
    /**
     * The RowScope receiver suits Button content, and the val reuses one instance.
     */
    val lambda: @Composable RowScope.() -> Unit = { Text("导出日志") }
}
