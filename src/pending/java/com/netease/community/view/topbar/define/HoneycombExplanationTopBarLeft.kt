/*
 * Fills the explanation page top bar's left slot with a back control tied to the held fragment,
 * called with the slot component.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 蜂巢说明topbar左侧
 */
internal class HoneycombExplanationTopBarLeft(
    private val fragment: Fragment
) : (TopBarComponentKt) -> Unit {

    override fun invoke(left: TopBarComponentKt) {
        left.back(fragment)
    }
}
