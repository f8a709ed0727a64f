/*
 * Fills the editing state with only a middle and a right side; unlike EditableTabBarDefaultState
 * it sets nothing through r, so no fragment is needed.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.d_2
import com.netease.newsreader.common.base.view.topbar.define.element.f_2

internal class EditableTabBarEditingDefaultState(private val callback: d_2) : (f_2.a_2) -> Unit {
    override fun invoke(state: f_2.a_2) {
        state.s(EditableTabBarEditingMiddle)
        state.t(EditableTabBarEditingRight(callback))
    }

}
