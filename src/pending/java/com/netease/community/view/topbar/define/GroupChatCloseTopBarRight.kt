/*
 * Fills the right area of a group chat top bar with one image button, passing the constructor's
 * drawable id and listener to GroupChatCloseTopBarRightImage.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * Description: 群聊界面 Right
 *
 */
internal class GroupChatCloseTopBarRight(private val rightRes: Int, private val rightClickListener: View.OnClickListener?) : (TopBarComponentKt) -> Unit {
    override fun invoke(right: TopBarComponentKt) {
        with(right) {
            imageBtn(GroupChatCloseTopBarRightImage(rightRes, rightClickListener))
        }
    }
}
