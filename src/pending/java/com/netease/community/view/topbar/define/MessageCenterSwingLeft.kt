/*
 * Applied to a TopBarComponentKt, it passes the held Fragment to q; MessageCenterSwingBar hands an
 * instance of this class to its r call.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class MessageCenterSwingLeft(private val fragment: Fragment) : (TopBarComponentKt) -> Unit{

    override fun invoke(left: TopBarComponentKt) {
        left.q(fragment)
    }
}
