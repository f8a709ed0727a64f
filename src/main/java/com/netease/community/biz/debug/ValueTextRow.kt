/*
 * Renders the activity's version info as 12sp text in the color the caller supplies, as one
 * element of a row.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class ValueTextRow(
    private val activity: DebugActivity,
    private val color: Color
) {

    @Composable
    fun RowScope.ValueTextRow() {
        // The version string is fetched again on each recomposition and is not remembered.
        Text(
            text = activity.getVersionInfo(),
            color = color,
            fontSize = 12.sp
        )
    }
}
