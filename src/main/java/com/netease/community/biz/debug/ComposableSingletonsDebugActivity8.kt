/*
 * Row-scoped text label meaning "topic detail page".
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsDebugActivity8 {
    /**
     * Must run inside a RowScope, for example a Button's content block.
     */
    val lambda: @Composable RowScope.() -> Unit = { Text("话题详情页") }
}
