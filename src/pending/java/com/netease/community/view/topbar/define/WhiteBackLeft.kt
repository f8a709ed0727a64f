/*
 * Puts a white back button for the given fragment into the top bar's left slot and always passes
 * true as the second argument.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 白色的左侧返回。
 */

class WhiteBackLeft(private val fragment: Fragment) : (TopBarComponentKt) -> Unit{
    override fun invoke(it: TopBarComponentKt) {
        it.whiteBackBtn(fragment, true)
    }
}
