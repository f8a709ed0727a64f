/*
 * Adds one navigation button to a row that launches the Lottie leading-text demo fragment, passing
 * it the activity's host context.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal class LottieDemoRow(private val activity: DebugActivity) {

    @Composable
    fun RowScope.LottieDemoRow() {
        activity.NavButton("LottieTextViewDemo") {
            openLottieDemo(activity)
        }
    }

    private fun openLottieDemo(activity: DebugActivity) {
        LottieLeadingTextDemoFragment.launch(activity.getHostContext())
    }
}
