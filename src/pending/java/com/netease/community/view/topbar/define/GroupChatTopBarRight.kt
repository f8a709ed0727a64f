/*
 * Adds an image button with a dot to the right slot, showing the overflow menu icon and passing
 * clicks to the given listener.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 群聊TopBar右侧
 */
internal class GroupChatTopBarRight(
    private val moreClickListener: View.OnClickListener
) : (TopBarComponentKt) -> Unit {

    override fun invoke(right: TopBarComponentKt) {
        right.imageBtnWithDot {
            // This tag string matches the one in the private chat right side, so both chat bars
            // tag this button alike.
            tag = "component_with_dot_right"
            setIcon(R.drawable.base_actionbar_overflow_menu)
            setClickListener(moreClickListener)
            // The dot color here is red_4e, while the private chat bar uses bee_Red.
            setDotColor(R.color.red_4e)
        }
    }
}
