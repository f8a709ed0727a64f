/*
 * Fills the private chat's left component by handing the Fragment to q. Unlike the picture
 * screens, no icon config is built here.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class PrivateChatLeftConfig(private val fragment: Fragment) :
    (TopBarComponentKt) -> Unit {
    override fun invoke(left: TopBarComponentKt) {
        left.q(fragment)
    }

}
