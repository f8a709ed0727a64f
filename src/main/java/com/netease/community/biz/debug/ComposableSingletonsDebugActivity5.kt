/*
 * Row-scoped text label meaning "clear upgrade package".
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsDebugActivity5 {
    /**
     * Text draws inside whatever Row, such as a Button, invokes it.
     */
    val lambda: @Composable RowScope.() -> Unit = { Text("清除升级包") }
}
