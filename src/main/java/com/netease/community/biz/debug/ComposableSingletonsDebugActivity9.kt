/*
 * Row-scoped text label meaning "registration page".
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsDebugActivity9 {
    /**
     * The object holds one val, so all readers share this lambda.
     */
    val lambda: @Composable RowScope.() -> Unit = { Text("注册页面") }
}
