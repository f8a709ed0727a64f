/*
 * Sets up the note search popup. It supplies the popup's layout resource and a background color
 * from the current theme's color state list for the bee_BG_FF resource. The context, root view and
 * anchor view go unchanged to the SearchPopupWindow base class.
 */
package com.netease.community.biz.pc.search

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import app.databinding.PlainBinding
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import com.netease.cm.core.Core
import com.netease.newsreader.chat.search.SearchPopupWindow
import theme.ThemeManager

@StabilityInferred(parameters = 1)
class NoteSearchPopup(
    context: Context,
    locationRootView: ViewGroup,
    locationView: ViewGroup
) : SearchPopupWindow<PlainBinding>(context, locationRootView, locationView) {
    override fun getLayoutRes(): Int = LayoutRes2.layout_note_search_popup

    /**
     * Uses the default color of the resolved state list and ignores per-state colors, so the popup
     * background does not change when its state changes.
     */
    override fun getBackgroundColor(): Int {
        return ThemeManager
            .getInstance()
            .resolveColorStateList(
                Core.context(),
                ColorRes2.bee_BG_FF
            )
            // fallback: white with zero alpha
            ?.defaultColor ?: 0xFFFFFF
    }
}
