/*
 * Configures a group chat image button with a drawable resource id and an optional click listener,
 * both supplied by whoever builds it.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * Description: 群聊界面 关闭按钮
 *
 */
internal class GroupChatCloseTopBarImage(private val closeRes: Int, private val closeClickListener: View.OnClickListener?) : (TopBarElement.ImageBtn) -> Unit {
    override fun invoke(imageBtn: TopBarElement.ImageBtn) {
        with(imageBtn) {
            iconRes(closeRes)
            clickListener(closeClickListener)
        }
    }
}
