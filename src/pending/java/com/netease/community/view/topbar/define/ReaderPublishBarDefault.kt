/*
 * Builds the three-part setup for f_2.a_2 from three listeners: cancel goes into a left piece
 * through r, guide into a middle piece through s, send into a right piece through t. Each invoke
 * creates fresh piece instances.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.f_2

internal class ReaderPublishBarDefault(
        private val cancelClick: View.OnClickListener,
        private val guideClick: View.OnClickListener,
        private val sendClick: View.OnClickListener
) : (f_2.a_2) -> Unit {

    override fun invoke(defaultBar: f_2.a_2) {
        defaultBar.r(ReaderPublishBarLeft(cancelClick))
        defaultBar.s(ReaderPublishBarMiddle(guideClick))
        defaultBar.t(ReaderPublishBarRight(sendClick))
    }
}
