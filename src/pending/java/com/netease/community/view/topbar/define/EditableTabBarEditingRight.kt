/*
 * Right side for the editing state: passes a cancel action built from the same callback to Z,
 * where EditableTabBarRight passes the edit action.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.d_2
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class EditableTabBarEditingRight(private val callback: d_2) : (TopBarComponentKt) -> Unit {
    override fun invoke(right: TopBarComponentKt) {
        right.Z(EditableTabBarCancelAction(callback))
    }

}
