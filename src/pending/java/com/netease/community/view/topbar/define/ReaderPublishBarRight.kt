package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * Wraps the send listener for Z, same as PublishPkBarRight.
 */
internal class ReaderPublishBarRight(
        private val sendClick: View.OnClickListener
) : (TopBarComponentKt) -> Unit {

    override fun invoke(right: TopBarComponentKt) {
        right.Z(ReaderPublishBarRightButton(sendClick))
    }
}
