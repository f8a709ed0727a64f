/*
 * Draws three theme buttons separated by 4 dp spacers, each forwarding to the ThemeManager2
 * singleton: one calls refreshNow, one sets theme option 2, and one calls scheduleRefresh. The
 * class holds no state of its own, so every effect happens inside ThemeManager2.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.theme.ThemeManager2

import callback.ClickCallback

class ThemeRowContent(
    private val activity: DebugActivity

) : ClickCallback {

    @Composable
    fun RowScope.renderThemeRow() {
        with(activity) {
            invokeActionButton(title = "日夜间切换", onClick = { toggleDayNight() })
            Spacer(modifier = Modifier.width(4.dp))
            invokeActionButton(title = "跟随系统", onClick = { followSystemTheme() })
            Spacer(modifier = Modifier.width(4.dp))
            invokeActionButton(title = "日夜间循环", onClick = { cycleDayNight() })
        }
    }

    @Composable
    override fun RowScope.invoke() {
        renderThemeRow()
    }

    private fun toggleDayNight() {
        ThemeManager2.getInstance().refreshNow()
    }

    private fun followSystemTheme() {
        // The value 2 is passed as it stands, and its meaning is defined inside ThemeManager2.
        ThemeManager2.getInstance().setThemeOption(2)
    }

    private fun cycleDayNight() {
        // This only asks ThemeManager2 to schedule a refresh; any timing is decided there.
        ThemeManager2.getInstance().scheduleRefresh()
    }
}
