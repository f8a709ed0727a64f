/*
 * Handles the broadcast that the launcher sends after a widget pin request from WidgetAddHelper
 * succeeds. Every delivery is treated as success: the receiver logs the widget id, reports an
 * analytics entry for the Claw provider only, and shows a success toast.
 */
package com.netease.community.modules.widget

import analytics.GalaxyReporter
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.widget.claw.ClawWidgetProvider
import com.netease.newsreader.common.base.view.ToastUtils

class WidgetPinResultReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_WIDGET_PINNED = "com.netease.community.ACTION_WIDGET_PINNED"
        const val EXTRA_PROVIDER = "widget_pin_provider"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // 0 is used when the intent has no id, and the value is only logged.
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        NTLog.i("WidgetPinResultReceiver", "widget pinned success, appWidgetId=$appWidgetId")
        val provider = intent.getStringExtra(EXTRA_PROVIDER)
        if (provider == ClawWidgetProvider::class.java.name) {
            GalaxyReporter.reportEntrance("一键添加小组件_龙虾")
        }
        ToastUtils.showToast(Core.context(), "小组件添加成功")
    }
}
