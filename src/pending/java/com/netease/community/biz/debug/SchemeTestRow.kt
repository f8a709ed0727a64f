/*
 * Adds three debug buttons whose clicks pass the activity's context to
 * DebugActions.openTestSchemeFromAssets, DebugActions.copyTestSchemeAndOpen or
 * NtesRNTestFragment.launch. The row keeps no state, and each tap reads the context again.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.netease.community.multiplatform.rn.NtesRNTestFragment

/**
 * 说明：Scheme/RN 测试入口行。
 */
class SchemeTestRow(private val activity: DebugActivity) {

    /**
     * Buttons appear in this order, and each one calls a single private method with the
     * constructor's activity.
     */
    val content: @Composable RowScope.() -> Unit = {
        activity.invokeNavButton("scheme测试页") { openSchemeTestPage(activity) }
        activity.invokeNavButton("外部scheme") { openExternalScheme(activity) }
        activity.invokeNavButton("RN测试页") { openRnTestPage(activity) }
    }

    /**
     * 说明：打开 scheme 测试页。
     */
    private fun openSchemeTestPage(activity: DebugActivity) {
        val context = activity.context
        DebugActions.openTestSchemeFromAssets(context)
    }

    /**
     * 说明：打开外部 scheme 测试。
     */
    private fun openExternalScheme(activity: DebugActivity) {
        val context = activity.context
        DebugActions.copyTestSchemeAndOpen(context)
    }

    /**
     * 说明：打开 RN 测试页。
     */
    private fun openRnTestPage(activity: DebugActivity) {
        val context = activity.context
        NtesRNTestFragment.launch(context)
    }
}
