/*
 * Fills the left area of a group chat media preview top bar with one image button, built by
 * GroupChatMediaPreviewCloseImage from the close listener.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * Description: 群聊多媒体预览页 Left
 *
 */
internal class GroupChatMediaPreviewLeft(private val closeClickListener: View.OnClickListener?) : (TopBarComponentKt) -> Unit {

    override fun invoke(left: TopBarComponentKt) {
        with(left) {
            imageBtn(GroupChatMediaPreviewCloseImage(closeClickListener))
        }
    }
}
