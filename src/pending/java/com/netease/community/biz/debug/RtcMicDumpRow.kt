/*
 * Shows the RTC mic dump tile, with its switch state read from values.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * 说明：RTC 麦克风 Dump 开关行，开关状态取自 values。
 */
class RtcMicDumpRow(
    private val activity: DebugActivity,
    private val values: Map<DebugItemType, Any>
) {

    /**
     * A missing RTC_MIC_DUMP key or a non-Boolean value makes this cast throw.
     */
    val content: @Composable RowScope.() -> Unit = {
        activity.rtcMicDumpTile(values[DebugItemType.RTC_MIC_DUMP] as Boolean)
    }
}
