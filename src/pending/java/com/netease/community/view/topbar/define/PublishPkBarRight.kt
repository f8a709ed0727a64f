/*
 * Works the same way as PublishPkBarLeft for the send side, passing a new PublishPkBarRightButton
 * built from the send listener to Z.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class PublishPkBarRight(
    private val sendClick: View.OnClickListener,
) : (TopBarComponentKt) -> Unit {

    override fun invoke(right: TopBarComponentKt) {
        right.Z(PublishPkBarRightButton(sendClick))
    }
}
