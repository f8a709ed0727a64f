/*
 * Stateless single object that passes the editing title builder to the middle component's b0.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal object EditableTabBarEditingMiddle : (TopBarComponentKt) -> Unit {
    override fun invoke(middle: TopBarComponentKt) {
        middle.b0(EditableTabBarEditingTitle)
    }

}
