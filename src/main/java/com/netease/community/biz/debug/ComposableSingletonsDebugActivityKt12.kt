/*
 * Draws one fixed Chinese label meaning "day/night switch" when invoked as composable content
 * inside a row scope.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import app.R

internal object ComposableSingletonsDebugActivityKt12 {
    @Composable
    operator fun invoke(rowScope: RowScope): Unit {

        Text(
            "日夜间切换"
        )
        colorResource(R.color.bee_Black33)

    }
}
