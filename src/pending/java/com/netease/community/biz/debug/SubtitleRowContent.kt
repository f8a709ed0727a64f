/*
 * Shows one line of 12 sp text, the device info string from DebugActivity, in the colour supplied
 * by the caller.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import callback.ClickCallback

class SubtitleRowContent(
    private val activity: DebugActivity,
    private val color: Color

) : ClickCallback {

    @Composable
    fun RowScope.renderLabelRow() {
        with(activity) {
            // getDeviceInfo is resolved on the activity through with and is called again on each
            // composition.
            Text(
                text = getDeviceInfo(),
                color = color,
                fontSize = 12.sp
            )
        }
    }

    @Composable
    override fun RowScope.invoke() {
        renderLabelRow()
    }
}
