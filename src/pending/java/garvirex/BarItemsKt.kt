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
    // Null until set; passing null clears it.
    private var mClickListener: View.OnClickListener? = null

    override fun setClickListener(listener: View.OnClickListener?) {
        mClickListener = listener
    }

    override fun getClickListener(): View.OnClickListener? {
        return mClickListener
    }
}

fun createContentDescItem() = object : ToolbarItem.IconDescribed {
    // 0 means no icon has been set.
    private var icon: Int = 0
    private var contentDesc: String = ""

    override fun setIcon(iconRes: Int) {
        this.icon = iconRes
    }

    override fun getIcon(): Int = icon

    override fun setContentDescription(desc: String) {
        this.contentDesc = desc
    }

    override fun getContentDescription(): String {
        return contentDesc
    }
}

fun createBadgeItem() = object : ToolbarItem.CountedIcon {
    private var icon: Int = 0
    // The count starts at 0, and contentDesc stays empty because this item has no setter for it.
    private var badgeCount: Int = 0
    private var contentDesc: String = ""

    override fun setIcon(iconRes: Int) {
        this.icon = iconRes
    }

    override fun getIcon(): Int = icon

    override fun setBadgeCount(count: Int) {
        this.badgeCount = count
    }

    override fun getBadgeCount(): Int = badgeCount

    override fun getContentDescription(): String {
        return contentDesc
    }
}

fun createTextItem(@ColorRes defaultTextColor: Int = ColorRes2.milk_black33) = object : ToolbarItem.TextButton {
    private var text: String? = null
    // Starts at defaultTextColor, so setTextColor is only needed to override it.
    private var textColor: Int = defaultTextColor
    // 0 means no resource; see resolveText.
    private var textRes: Int = 0
    private var bgRes: Int = 0

    override fun setBackgroundRes(resId: Int) {
        this.bgRes = resId
    }

    override fun getBackground(): Int {
        return bgRes
    }

    override fun getTextRes(): Int {
        return textRes
    }

    override fun setTextRes(resId: Int) {
        this.textRes = resId
    }

    override fun getTextColor(): Int {
        return textColor
    }

    override fun setTextColor(colorRes: Int) {
        this.textColor = colorRes
    }

    override fun getText(): String? {
        return text
    }

    override fun setText(t: String?) {
        this.text = t
    }

}

/**
 * A non-zero resource wins over text, e.g. textRes 0 with text "Done" gives "Done"; with both
 * unset it gives null.
 */
fun resolveText(@StringRes textRes: Int, text: String?): String? {
    return if(textRes != 0) Core.context().getString(textRes) else text
}

/**
 * Only a CallbackClickListener is wrapped with the callback; any other listener, or null, comes
 * back unchanged.
 */
fun bindCallback(onClick: View.OnClickListener?, callback: TopBarConfig): View.OnClickListener? {
    return when (onClick) {
        is CallbackClickListener -> onClick.withCallback(callback)
        else -> onClick
    }
}
