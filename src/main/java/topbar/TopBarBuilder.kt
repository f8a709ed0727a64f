/*
 * Collects configured toolbar cells for one slot of a top bar into items, in call order. Each add
 * method creates a cell, often presets a fixed tag and sometimes an icon, description or click
 * listener, then goes through addCell, which applies the caller's block and appends the cell.
 * ComponentBar creates one SimpleTopBarBuilder per slot.
 */
package topbar

import android.view.View
import androidx.fragment.app.Fragment
import app.res.DrawableIds
import app.res.ResourceIds
import com.netease.cm.core.Core
import topbar2.TopBarUtils

sealed class TopBarBuilder : CellBase() {
    /**
     * Nothing prevents adding the same kind of cell, or the same tag, twice.
     */
    val items = ArrayList<ToolbarItem>()

    fun addCountButton(init: ToolbarItem.CountButtonItem.() -> Unit) {
        addCell(ToolbarItem.CountButtonItem(), init)
    }

    fun addImageButton(init: ToolbarItem.ImageButtonItem.() -> Unit) {
        addCell(ToolbarItem.ImageButtonItem(), init)
    }

    fun addGroupChatTitle(init: ToolbarItem.GroupChatTitleItem.() -> Unit) {
        addCell(ToolbarItem.GroupChatTitleItem()) {
            tag = "tag_group_chat_title"
            init.invoke(this)
        }
    }

    fun addTextButton(init: ToolbarItem.TextButtonItem.() -> Unit) {
        addCell(ToolbarItem.TextButtonItem(), init)
    }

    fun addComment(init: ToolbarItem.CommentItem.() -> Unit) {
        addCell(ToolbarItem.CommentItem()) {
            tag = "top_bar_comment_view"
            init.invoke(this)
        }
    }

    /**
     * Both back variants send the click to TopBarUtils.notifyFragment with the captured fragment,
     * which may be null, and no payload.
     */
    fun backBtn(fragment: Fragment?, useWhiteBtn: Boolean = false) {
        addImageButton {
            tag = "top_bar_back"
            this.icon = if (useWhiteBtn) DrawableIds.base_actionbar_back_white else DrawableIds.base_actionbar_back
            this.clickListener = View.OnClickListener {
                TopBarUtils.notifyFragment(fragment, 5, null)
            }
            // The string is read through Core.context() when the cell is built, so that context
            // must be available at that point.
            contentDescription = Core.context().getString(ResourceIds.app_back)
        }
    }

    fun addPrivateChatTitle(init: ToolbarItem.PrivateChatTitleItem.() -> Unit) {
        addCell(ToolbarItem.PrivateChatTitleItem()) {
            tag = "tag_private_chat_title"
            init.invoke(this)
        }
    }

    fun addTitle(init: (ToolbarItem.TitleItem.() -> Unit)?) {
        // Here init runs before the tag is assigned, so the tag always ends as top_bar_title. The
        // other tagged methods set the tag first and let init override it. A null init adds an
        // unconfigured TitleItem.
        addCell(ToolbarItem.TitleItem()) {
            init?.invoke(this)
            tag = "top_bar_title"
        }
    }

    fun addFollow() {
        addCell(ToolbarItem.FollowItem()) {
            tag = "top_bar_follow"
        }
    }

    fun addShareButton(init: ToolbarItem.ImageButtonItem.() -> Unit) {
        // The icon and description are only defaults; init runs last and may replace them or the
        // tag.
        addImageButton {
            tag = "top_bar_share"
            icon = DrawableIds.share_black_icon
            contentDescription = Core.context().getString(ResourceIds.app_share)
            init.invoke(this)
        }
    }

    fun addGradientShare(init: ToolbarItem.GradientShareItem.() -> Unit) {
        addCell(ToolbarItem.GradientShareItem()) {
            tag = "top_bar_gradient_share"
            init.invoke(this)
        }
    }

    fun addGradientBack(fragment: Fragment?) {
        addCell(ToolbarItem.GradientBackItem()) {
            tag = "top_bar_gradient_back"
            this.clickListener = View.OnClickListener {
                TopBarUtils.notifyFragment(fragment, 5, null)
            }
        }
    }

    fun addReaderProfile(init: ToolbarItem.ReaderProfileItem.() -> Unit) {
        addCell(ToolbarItem.ReaderProfileItem()) {
            tag = "top_bar_reader_profile"
            init.invoke(this)
        }
    }

    /**
     * Runs init on the new cell, skipping it when null, then appends the cell. The also blocks
     * only rename items and item.
     */
    private fun <T : ToolbarItem> addCell(item: T, init: (T.() -> Unit)?) {
        items.also { cells ->
            item.also { cell ->
                init?.invoke(item)
                cells.add(cell)
            }
        }
    }

    class SimpleTopBarBuilder : TopBarBuilder()
}
