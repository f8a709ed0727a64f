/*
 * Middle of the non-editing state, passing the history title builder to b0, as
 * EditableTabBarEditingMiddle does for editing.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal object EditableTabBarMiddle : (TopBarComponentKt) -> Unit {
    override fun invoke(middle: TopBarComponentKt) {
        middle.b0(EditableTabBarMiddleTitle)
    }

}
