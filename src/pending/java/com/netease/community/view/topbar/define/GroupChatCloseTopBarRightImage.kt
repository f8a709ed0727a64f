/*
 * Configures the right image button of a group chat top bar by setting the supplied drawable id as
 * its icon and attaching the optional listener.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * Description: 群聊界面 右侧按钮
 *
 */
internal class GroupChatCloseTopBarRightImage(private val rightRes: Int, private val rightClickListener: View.OnClickListener?) : (TopBarElement.ImageBtn) -> Unit {
    override fun invoke(imageBtn: TopBarElement.ImageBtn) {
        with(imageBtn) {
            iconRes(rightRes)
            clickListener(rightClickListener)
        }
    }
}
