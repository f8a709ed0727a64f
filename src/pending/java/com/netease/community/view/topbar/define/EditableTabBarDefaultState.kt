/*
 * Fills the non-editing state of the editable bar: the fragment goes to the left side, a fixed
 * title object to the middle, and the callback to the right, whose edit button passes true to B2.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.d_2
import com.netease.newsreader.common.base.view.topbar.define.element.f_2

internal class EditableTabBarDefaultState(private val fragment: Fragment, private val callback: d_2) : (f_2.a_2) -> Unit {
    override fun invoke(state: f_2.a_2) {
        state.r(EditableTabBarLeft(fragment))
        state.s(EditableTabBarMiddle)
        state.t(EditableTabBarRight(callback))
    }
}
