/*
 * Acts as a function that styles a top-bar image button with a white close icon and attaches the
 * given click listener.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * Description: 群聊多媒体预览页 关闭
 *
 */
internal class GroupChatMediaPreviewCloseImage(private val closeClickListener: View.OnClickListener?) : (TopBarElement.ImageBtn) -> Unit {
    override fun invoke(imageBtn: TopBarElement.ImageBtn) {
        with(imageBtn) {
            // Uses the white close drawable, whereas CloseTopBarCloseImageBtn uses
            // base_actionbar_close.
            iconRes(R.drawable.base_actionbar_close_white)
            // The listener may be null and is handed to clickListener unchanged.
            clickListener(closeClickListener)
        }
    }
}
