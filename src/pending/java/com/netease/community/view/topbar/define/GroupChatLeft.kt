/*
 * Applied to a TopBarComponentKt, it passes the held Fragment to q and keeps or sets no other
 * state.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class GroupChatLeft(private val fragment: Fragment) : (TopBarComponentKt) -> Unit{

    override fun invoke(left: TopBarComponentKt) {
        left.q(fragment)
    }
}
