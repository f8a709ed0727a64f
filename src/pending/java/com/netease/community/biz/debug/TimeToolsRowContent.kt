/*
 * Draws a row of three debug tools: a time picker whose chosen value is shown by
 * TimePickerCallback, removal of the downloaded update APK with a success toast, and clearing of
 * the never-remind version through ConfigVersion.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.netease.community.biz.config.ConfigVersion
import com.netease.community.modules.common.view.timepicker.RangeTimeSelectorFragment
import com.netease.newsreader.common.base.view.ToastUtils

import update.guide.UpdateGuide

import callback.ClickCallback

class TimeToolsRowContent(
    private val activity: DebugActivity

) : ClickCallback {

    @Composable
    fun RowScope.renderTimeToolsRow() {
        with(activity) {
            invokeNavButton(title = "时间选择", onClick = { openTimePicker(activity) })
            invokeNavButton(title = "清除升级包", onClick = { clearUpgradePackage(activity) })
            invokeNavButton(title = "清除引导升级SP", onClick = { clearGuideUpgradeSp() })
        }
    }

    @Composable
    override fun RowScope.invoke() {
        renderTimeToolsRow()
    }

    private fun openTimePicker(activity: DebugActivity) {
        // The second time is 14 days after now: 14*24*60*60 = 1,209,600 seconds, and multiplying
        // by 1000L gives 1,209,600,000 ms as a Long. The current time is read three times, so the
        // values can differ by a few milliseconds.
        RangeTimeSelectorFragment.show(
            activity,
            System.currentTimeMillis(),
            System.currentTimeMillis() + 14 * 24 * 60 * 60 * 1000L,
            System.currentTimeMillis(),
            TimePickerCallback(activity)
        )
    }

    private fun clearUpgradePackage(activity: DebugActivity) {
        UpdateGuide.clearDownloadedApk()
        ToastUtils.showToast(activity.hostContext, "清理成功！")
    }

    private fun clearGuideUpgradeSp() {
        ConfigVersion.removeNeverRemindVersion()
    }
}
