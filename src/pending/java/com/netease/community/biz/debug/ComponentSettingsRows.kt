/*
 * Adds two navigation buttons to a row. One asks the debug activity to add a home-screen widget,
 * and the other launches the widget guide fragment.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.netease.community.modules.widget.BeeWidgetGuideFragment

internal class ComponentSettingsRows(private val activity: DebugActivity) {

    @Composable
    fun RowScope.ComponentSettingsRows() {
        activity.NavButton("添加组件") {
            addComponent(activity)
        }

        activity.NavButton("小组件引导弹窗") {
            showWidgetGuide(activity)
        }
    }

    private fun addComponent(activity: DebugActivity) {
        activity.addHomeWidget()
    }

    private fun showWidgetGuide(activity: DebugActivity) {
        // This launcher takes the activity itself rather than its host context.
        BeeWidgetGuideFragment.launch(activity)
    }
}
