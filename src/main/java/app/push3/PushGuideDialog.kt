/*
 * Shows a notification-permission guide dialog at most three times and spaces out the repeats.
 * checkShowPushGuide is the public entry point: it reads a shown-count and a timestamp from
 * CommonConfigDefault and, if the checks pass, calls showPushGuideDialog. That method shows the
 * dialog and then stores the new count and time, so the next check sees them. The two buttons
 * either open the notification settings or only report the choice.
 */
package app.push3

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.res.DrawableIds
import app.res.ResourceIds
import app.text2.TimeUtils
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.community.biz.AppRouter
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import push2.PushPermissions

/**
 *  通知引导弹窗
 */
object PushGuideDialog {

    private fun showPushGuideDialog(activity: FragmentActivity?) {
        // Only a finishing activity stops the dialog here; a null activity is passed through to
        // show.
        if (activity != null && activity.isFinishing) {
            return
        }
        StandardCornerDialog.newBuilder()
                .setImageRes(DrawableIds.biz_push_guide_img)
                .setTitle(Core.context().getString(ResourceIds.biz_push_guide_title))
                .setSubtitle(Core.context().getString(ResourceIds.biz_push_guide_content))
                .setPositiveText(Core.context().getString(ResourceIds.biz_push_guide_positive_button))
                .setNegativeText(Core.context().getString(ResourceIds.biz_push_guide_negative_button))
                .setPositiveListener { v: View -> onAllowPushClick(activity, v) }
                .setNegativeListener { v: View -> onDelayPushClick(v) }
                .setCancelable(false)
                .show(activity)

        // 记录开关提醒的次数和时间戳
        CommonConfigDefault.setPushGuideNum()
        // The count and time are stored as soon as the dialog is shown, whatever button is pressed
        // later, so every display counts toward the limit.
        CommonConfigDefault.setPushGuideTime()

        // 数据上报
        GalaxyReporter.reportPopup("开启通知功能_曝光")
    }

    private fun onAllowPushClick(activity: FragmentActivity?, v: View?): Boolean {
        AppRouter.openNotificationSettings(activity)

        // 数据上报
        GalaxyReporter.reportPopup("开启通知功能_允许通知")
        return false
    }

    private fun onDelayPushClick(v: View?): Boolean {
        // 数据上报
        GalaxyReporter.reportPopup("开启通知功能_暂不开启")
        return false
    }

    /**
     * 检查和展示通知引导弹窗（分阶段）
     * @param activity 当前页面
     */
    fun checkShowPushGuide(activity: FragmentActivity?) {
        if (activity != null && activity.isFinishing) {
            return
        }

        // 若已开启通知，则不再展示
        if (PushPermissions.isSystemPushEnabled()) {
            return
        }

        // 超过3次不再提醒
        if (CommonConfigDefault.getPushGuideNum() >= 3) {
            // For example, a count of 3 stops here. A count of 0 shows the dialog at once.
            return
        }

        val pushGuideNum = CommonConfigDefault.getPushGuideNum()
        val pushGuideTime = CommonConfigDefault.getPushGuideTime()

        // 检查是否需要展示弹窗
        if (pushGuideNum == 0) {
            showPushGuideDialog(activity)
        } else if (pushGuideNum == 1) {
            // A second display needs the interval that TimeUtils.isIntervalAtLeast measures to
            // reach 1 since the last display, and a third display needs it to reach 2.
            if (TimeUtils.isIntervalAtLeast(System.currentTimeMillis(), pushGuideTime, 1)) {
                showPushGuideDialog(activity)
            }
        } else if (pushGuideNum == 2) {
            if (TimeUtils.isIntervalAtLeast(System.currentTimeMillis(), pushGuideTime, 2)) {
                showPushGuideDialog(activity)
            }
        }
    }

}
