/*
 * Builds a top-bar builder holding a follow control and then one image button, whose icon is the
 * more-options icon when showAsMore is true and the share icon otherwise, and whose clicks go to
 * moreClick.
 */
package actionbar

import android.view.View
import app.res.DrawableIds
import barbuilder.setClickListener
import barbuilder.setIcon
import topbar.ToolbarItem
import topbar.TopBarBuilder

object MoreActionFactory {
    fun createMoreButton(showAsMore: Boolean, moreClick: View.OnClickListener): TopBarBuilder.SimpleTopBarBuilder {
        val builder = TopBarBuilder.SimpleTopBarBuilder()
        builder.addFollow()
        // The lambda runs with the new ImageButtonItem as receiver, so this is the button being
        // configured.
        builder.addImageButton { configureImageButton(showAsMore, moreClick, this) }
        return builder
    }

    private fun configureImageButton(
        showAsMore: Boolean, listener: View.OnClickListener,
        imageBtn: ToolbarItem.ImageButtonItem
    ) {
        imageBtn.setIcon(if (showAsMore) DrawableIds.ic_detail_more_black else DrawableIds.share_black_icon)
        imageBtn.setClickListener(listener)
    }
}
