/*
 * Fills the left area of a group chat top bar with one image button, passing the drawable id and
 * close listener to GroupChatCloseTopBarImage.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * Description: 群聊界面 Left
 *
 */
internal class GroupChatCloseTopBarLeft(private val closeRes: Int, private val closeClickListener: View.OnClickListener?) : (TopBarComponentKt) -> Unit {

    override fun invoke(left: TopBarComponentKt) {
        with(left) {
            imageBtn(GroupChatCloseTopBarImage(closeRes, closeClickListener))
        }
    }
}
