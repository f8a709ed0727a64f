/*
 * Adds an image button with a dot to the right slot of the private chat bar, showing the overflow
 * menu icon and passing clicks on.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 私聊TopBar右侧
 */
internal class PrivateChatTopBarRight(
    private val moreClickListener: View.OnClickListener
) : (TopBarComponentKt) -> Unit {

    override fun invoke(right: TopBarComponentKt) {
        right.imageBtnWithDot {
            // This tag string matches the group chat right side's, so both chat bars tag this
            // button the same way.
            tag = "component_with_dot_right"
            setIcon(R.drawable.base_actionbar_overflow_menu)
            setClickListener(moreClickListener)
            // The dot color here is bee_Red, while the group chat bar uses red_4e.
            setDotColor(R.color.bee_Red)
        }
    }
}
