/*
 * Draws a font debug row: a button that calls FontManager.toggleAutoScale, a 16 dp gap, and a tile
 * showing whether the current font level equals FontScaleConstants.SCALE_NORMAL.
 */
package com.netease.community.biz.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.netease.community.biz.font.FontManager
import com.netease.community.biz.font.FontScaleConstants

import callback.ClickCallback

class FontCycleRowContent(
    private val activity: DebugActivity

) : ClickCallback {

    @Composable
    fun RowScope.renderFontCycleRow() {
        with(activity) {
            invokeActionButton(title = "字体循环切换", onClick = { toggleFontCycle() })
            Spacer(modifier = Modifier.width(16.dp))
            // The flag is computed from FontManager's current level each time this row composes,
            // and it is true only when the level equals SCALE_NORMAL.
            fontScaleBySysTile(FontManager.getInstance().fontLevel == FontScaleConstants.SCALE_NORMAL)
        }
    }

    @Composable
    override fun RowScope.invoke() {
        renderFontCycleRow()
    }

    private fun toggleFontCycle() {
        FontManager.getInstance().toggleAutoScale()
    }
}
