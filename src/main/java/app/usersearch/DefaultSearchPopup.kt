/*
 * A search popup with a transparent background that inflates the default search popup layout into
 * a PlainBinding and takes all other behaviour from SearchPopupWindow.
 */
package app.usersearch

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import app.databinding.PlainBinding
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.search.SearchPopupWindow

class DefaultSearchPopup(
    context: Context, locationRootView: ViewGroup,
    locationView: ViewGroup
) : SearchPopupWindow<PlainBinding>(
    context,
    locationRootView,
    locationView
) {
    override fun getBackgroundColor(): Int {
        return Color.TRANSPARENT
    }

    override fun getLayoutRes(): Int {
        return LayoutRes2.layout_default_search_popup
    }
}
