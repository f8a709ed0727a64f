/*
 * Configures the PK detail top bar with a close button bound to the fragment on the left, the
 * title in the middle, and bar style 0.
 */
package com.netease.community.modules.comment.view.topbar

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarState

internal class PkDetailBarBuilder(
    private val fragment: Fragment,
    private val title: String,
) : (TopBarState.TopBarStateBuilder) -> Unit {

    override fun invoke(builder: TopBarState.TopBarStateBuilder) {
        builder.left(PkDetailBarLeft(fragment))
        builder.middle(PkDetailBarMiddle(title))
        builder.setBarStyle(0)
    }
}
