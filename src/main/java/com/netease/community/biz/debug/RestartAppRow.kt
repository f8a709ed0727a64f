/*
 * Shows one action button in a row. When it is tapped, the button asks the debug activity to
 * restart the app through a small private helper.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal class RestartAppRow(private val activity: DebugActivity) {

    @Composable
    fun RowScope.RestartAppRow() {
        activity.ActionButton("重启App") {
            restartApp(activity)
        }
    }

    private fun restartApp(activity: DebugActivity) {
        activity.restartApp()
    }
}
