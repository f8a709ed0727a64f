/*
 * Draws a row of three navigation buttons on the debug screen that open the test-account screen,
 * send a test push, or export logs. The buttons come from DebugActivity through with(activity),
 * and each click goes to a private helper.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import callback.ClickCallback

class AccountRowContent(
    private val activity: DebugActivity

) : ClickCallback {

    @Composable
    fun RowScope.renderAccountRow() {
        with(activity) {
            invokeNavButton(title = "切换账号", onClick = { switchAccount(activity) })
            invokeNavButton(title = "模拟个推push", onClick = { simulatePushNotification() })
            invokeNavButton(title = "导出日志", onClick = { exportLogs(activity) })
        }
    }

    @Composable
    override fun RowScope.invoke() {
        renderAccountRow()
    }

    private fun switchAccount(activity: DebugActivity) {
        // The intent is built from the host context, while startActivity is called on the activity
        // itself.
        activity.startActivity(TestAccountFragment.createIntent(activity.hostContext))
    }

    private fun simulatePushNotification() {
        DebugActions.sendTestPush()
    }

    private fun exportLogs(activity: DebugActivity) {
        DebugActions.exportLog(activity.hostContext)
    }
}
