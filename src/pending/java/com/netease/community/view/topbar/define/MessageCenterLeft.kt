/*
 * Applied to a TopBarComponentKt, it passes the held Fragment to q, the same single step
 * GroupChatLeft and MessageCenterSwingLeft take.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class MessageCenterLeft(private val fragment: Fragment) : (TopBarComponentKt) -> Unit{
    override fun invoke(left: TopBarComponentKt) {
        left.q(fragment)
    }
}
