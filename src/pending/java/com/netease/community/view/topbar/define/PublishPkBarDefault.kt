/*
 * Assembles a three-part setup over f_2.a_2: a left piece holding the cancel listener goes to r,
 * the PublishPkBarMiddle singleton to s, and a right piece holding the send listener to t.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.f_2

internal class PublishPkBarDefault(
    private val cancelClick: View.OnClickListener,
    private val sendClick: View.OnClickListener,
) : (f_2.a_2) -> Unit {

    override fun invoke(defaultBar: f_2.a_2) {
        defaultBar.r(PublishPkBarLeft(cancelClick))
        defaultBar.s(PublishPkBarMiddle)
        defaultBar.t(PublishPkBarRight(sendClick))
    }
}
