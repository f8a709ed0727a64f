/*
 * Right side for the non-editing state, passing an edit action that carries the same callback to
 * Z.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.d_2
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class EditableTabBarRight(private val callback: d_2) : (TopBarComponentKt) -> Unit {
    override fun invoke(right: TopBarComponentKt) {
        right.Z(EditableTabBarEditAction(callback))
    }

}
