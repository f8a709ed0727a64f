/*
 * Models the kinds of cell a top bar can hold as a sealed hierarchy. Small capability interfaces
 * describe click handling, icons with descriptions, badge counts and text buttons. Most cell
 * classes get those properties by delegating the interface to an object returned by a garvirex
 * factory, while the rest declare their own fields. Each cell also inherits a tag from CellBase,
 * which TopBarBuilder uses to label it.
 */
package topbar

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.res.ColorRes2
import garvirex.createBadgeItem
import garvirex.createClickItem
import garvirex.createContentDescItem
import garvirex.createTextItem

sealed class ToolbarItem : CellBase() {

    interface ClickHolder {
        var clickListener: View.OnClickListener?
    }

    interface IconDescribed {
        @get:DrawableRes
        @setparam:DrawableRes
        var icon: Int

        var contentDescription: String?
    }

    interface CountedIcon {
        @get:DrawableRes
        @setparam:DrawableRes
        var icon: Int

        var badgeCount: Int

        /**
         * Read-only here, unlike in IconDescribed, so implementers need only expose a getter.
         */
        val contentDescription: String?
    }

    interface TextButton {
        @get:ColorRes
        @setparam:ColorRes
        var textColor: Int

        @get:DrawableRes
        @setparam:DrawableRes
        var background: Int

        @get:StringRes
        @setparam:StringRes
        var textRes: Int

        var text: String?
    }

    class LinearBackItem : ToolbarItem()
    /**
     * CommentItem inherits its text and click properties from TextButtonItem, including that
     * class's default text color.
     */
    class CommentItem : TextButtonItem()
    /**
     * Each "ClickHolder by createClickItem()" calls the factory once for every instance
     * constructed.
     */
    class GradientBackItem : ToolbarItem(), ClickHolder by createClickItem()
    class FollowItem : ToolbarItem()
    class TitleItem : ToolbarItem(), TextButton by createTextItem() {
        val bold: Boolean = false
    }

    class PrivateChatTitleItem : ToolbarItem() {
        var text: String = ""
        var textSize: Int = 0
        var bold: Boolean = false
        var underlined: Boolean = false
        var isShield: Boolean = false
        var isMute: Boolean = false
    }


    /**
     * The swing settings drive the swinging title cell: swingTimes out-and-back swings, each leg
     * animDuration ms long, swingInterval ms apart, the first one startDelay ms after attach.
     */
    class CustomViewItem : ToolbarItem() {
        /**
         * Called with a Boolean to produce the cell's view; it is null until assigned.
         */
        var viewFactory: ((Boolean) -> View)? = null
        var visible: Boolean = true
        var paddingEnd: Int = 0
        var paddingStart: Int = 0
        var minWidth: Int = 0
        var minHeight: Int = 0
        var swingTimes: Int = 0
        var swingInterval: Long = 2000L
        var animDuration: Long = 300L
        var isSwingUp: Boolean = true
        var startDelay: Long = 0L
    }

    class TextClickItem : ToolbarItem(), ClickHolder by createClickItem() {
        @get:DrawableRes
        val backgroundRes: Int = 0
        val text: String? = null
    }

    class GradientShareItem : ToolbarItem() {
        /**
         * This listener is declared directly rather than through ClickHolder, so this class is not
         * a ClickHolder.
         */
        var clickListener: View.OnClickListener? = null
    }

    /**
     * 徽章Cell
     */
    class BadgeItem : ToolbarItem() {
        val label: String? = null
        val visible: Boolean = true
        val leftMargin: Int = -1
        val rightMargin: Int = -1
        val padding: Int = 0
    }

    class EmptyItem : ToolbarItem()

    /**
     * Holds only its tag; its cell is an invisible placeholder.
     */
    class SpacerItem : ToolbarItem()


    class GroupChatTitleItem : ToolbarItem() {
        var title: String = ""
        var count: Int = 0
        var expanded: Boolean = false
        var isMute: Boolean = false
    }

    class ReaderProfileItem : ToolbarItem(), ClickHolder by createClickItem()

    class ClickableItem : ToolbarItem(), ClickHolder by createClickItem()

    /**
     * Open so that CommentItem can extend it. The text delegate is created with a default text
     * color resource, and click handling comes from a separate delegate.
     */
    open class TextButtonItem : ToolbarItem(),
        TextButton by createTextItem(ColorRes2.base_top_bar_text_btn_text_color_default), ClickHolder by createClickItem()

    /**
     * Combines a badge-capable icon with click handling and adds a dot color resource, which is 0
     * until set.
     */
    open class CountButtonItem : ToolbarItem(), CountedIcon by createBadgeItem(), ClickHolder by createClickItem() {
        @ColorRes
        var dotColor: Int = 0
    }
    open class ImageButtonItem : ToolbarItem(), IconDescribed by createContentDescItem(), ClickHolder by createClickItem()

    open class PlainItem : ToolbarItem()
}
