/*
 * Shows the speech dev mode tile, with its switch state read from values.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * 说明：语音开发模式开关行，开关状态取自 values。
 */
class SpeechDevModeRow(
    private val activity: DebugActivity,
    private val values: Map<DebugItemType, Any>
) {

    /**
     * A missing SPEECH_DEV_MODE key or a non-Boolean value makes this cast throw.
     */
    val content: @Composable RowScope.() -> Unit = {
        activity.speechDevModeTile(values[DebugItemType.SPEECH_DEV_MODE] as Boolean)
    }
}
