/*
 * Adds three navigation buttons to a row, opening the theme test fragment, the video audio extract
 * fragment and the app settings route. Every handler hands the activity's host context to its
 * target. Two targets are fragment launch helpers, and the third goes through AppRouter.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.netease.community.biz.AppRouter
import com.netease.newsreader.common.theme.NtesThemeTestFragment

internal class ThemeVideoSettingsRows(private val activity: DebugActivity) {

    @Composable
    fun RowScope.ThemeVideoSettingsRows() {
        activity.NavButton("日夜间测试") {
            openDayNightTest(activity)
        }

        activity.NavButton("视频音频提取") {
            openVideoAudioExtract(activity)
        }

        activity.NavButton("跳转系统管理页") {
            openSystemManager(activity)
        }
    }

    private fun openDayNightTest(activity: DebugActivity) {
        NtesThemeTestFragment.launch(activity.getHostContext())
    }

    private fun openVideoAudioExtract(activity: DebugActivity) {
        VideoAudioExtractFragment.launch(activity.getHostContext())
    }

    private fun openSystemManager(activity: DebugActivity) {
        // Unlike the other two handlers, this one goes through the router instead of launching a
        // fragment directly.
        AppRouter.openAppSettings(activity.getHostContext())
    }
}
