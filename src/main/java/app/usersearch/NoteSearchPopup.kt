/*
 * A search popup that inflates the note search popup layout and takes its background color from
 * the active theme.
 */
package app.usersearch

import android.content.Context
import android.view.ViewGroup
import app.databinding.PlainBinding
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import theme.ThemeManager
import com.netease.cm.core.Core
import com.netease.newsreader.chat.search.SearchPopupWindow

class NoteSearchPopup(
    context: Context, locationRootView: ViewGroup,
    locationView: ViewGroup
) : SearchPopupWindow<PlainBinding>(
    context,
    locationRootView,
    locationView
) {

    /**
     * The color is resolved again on every call, so after a theme switch the next request returns
     * the new theme's color.
     */
    override fun getBackgroundColor(): Int {
        // falls back to white with zero alpha
        return ThemeManager.getInstance()
            .resolveColorStateList(Core.context(), ColorRes2.bee_BG_FF)?.defaultColor
            ?: 0xFFFFFF
    }

    override fun getLayoutRes(): Int {
        return LayoutRes2.layout_note_search_popup
    }
}
