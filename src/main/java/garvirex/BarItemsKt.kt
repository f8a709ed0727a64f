/*
 * Factories for mutable toolbar item objects, each an anonymous ToolbarItem implementation that
 * stores whatever is assigned and returns it on read. There are also two binding helpers:
 * resolveText chooses between a string resource and literal text, and bindCallback wraps a
 * CallbackClickListener so a TopBarConfig sees its event before the click runs. Each factory call
 * returns a fresh object, so items never share state.
 */
package garvirex

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.res.ColorRes2
import com.netease.cm.core.Core
import topbar.ToolbarItem
import ui.topbar.TopBarConfig

// item 创建与共享点
fun createClickItem() = object : ToolbarItem.ClickHolder {
    // Null until a listener is assigned; assigning null clears it again.
    private var mClickListener: View.OnClickListener? = null

    override var clickListener: View.OnClickListener?
        set(listener) {
            mClickListener = listener
        }
        get() {
            return mClickListener
        }
}

fun createContentDescItem() = object : ToolbarItem.IconDescribed {
    // A fresh item reports icon 0 and a non-null, empty description until these are set.
    private var iconId: Int = 0
    private var contentDesc: String? = ""

    override var icon: Int
        set(iconRes) {
            this.iconId = iconRes
        }
        get() = iconId

    override var contentDescription: String?
        set(desc) {
            this.contentDesc = desc
        }
        get() {
            return contentDesc
        }
}

fun createBadgeItem() = object : ToolbarItem.CountedIcon {
    private var iconId: Int = 0
    // Starts at 0; the setter stores any value, negative included, without clamping.
    private var count: Int = 0
    private var contentDesc: String = ""

    override var icon: Int
        set(iconRes) {
            this.iconId = iconRes
        }
        get() = iconId

    override var badgeCount: Int
        set(count) {
            this.count = count
        }
        get() = count

    override val contentDescription: String?
        get() {
            return contentDesc
        }
}

fun createTextItem(@ColorRes defaultTextColor: Int = ColorRes2.milk_black33) = object : ToolbarItem.TextButton {
    private var textValue: String? = null
    // Starts at defaultTextColor, so setting textColor is only needed to override it.
    private var colorRes: Int = defaultTextColor
    // Resource fields start at 0 and text at null, and reads before assignment return these
    // defaults.
    private var stringRes: Int = 0
    private var bgRes: Int = 0

    override var background: Int
        set(resId) {
            this.bgRes = resId
        }
        get() {
            return bgRes
        }

    override var textRes: Int
        get() {
            return stringRes
        }
        set(resId) {
            this.stringRes = resId
        }

    override var textColor: Int
        get() {
            return colorRes
        }
        set(colorRes) {
            this.colorRes = colorRes
        }

    override var text: String?
        get() {
            return textValue
        }
        set(t) {
            this.textValue = t
        }

}

/**
 * A nonzero id always wins: resolveText(r, "Save") returns the resource string and ignores "Save",
 * resolveText(0, "Save") returns "Save", and resolveText(0, null) returns null.
 */
fun resolveText(@StringRes textRes: Int, text: String?): String? {
    return if(textRes != 0) Core.context().getString(textRes) else text
}

/**
 * Only CallbackClickListener instances are wrapped; any other listener, or null, comes back
 * unchanged and never reaches callback.handleEvent.
 */
fun bindCallback(onClick: View.OnClickListener?, callback: TopBarConfig): View.OnClickListener? {
    return when (onClick) {
        is CallbackClickListener -> onClick.withCallback(callback)
        else -> onClick
    }
}
