/*
 * Draws one fixed Chinese label, "restart App", when invoked as composable content inside a row
 * scope.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsDebugActivityKt1 {
    @Composable
    operator fun invoke(rowScope: RowScope): Unit {

        Text(
            "重启App"
        )

    }
}
