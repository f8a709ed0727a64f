/*
 * Left side of the non-editing bar, handing the fragment to q; the editing state has no left
 * builder.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class EditableTabBarLeft(private val fragment: Fragment) : (TopBarComponentKt) -> Unit {
    override fun invoke(left: TopBarComponentKt) {
        left.q(fragment)
    }
}
