/*
 * Configures a top bar state builder with a back button tied to the fragment on the left and the
 * given title in the middle.
 */
package com.netease.community.modules.comment.view.topbar

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarState

internal class PkCommentUserFragmentBarBuilder(
    private val fragment: Fragment,
    private val title: String,
) : (TopBarState.TopBarStateBuilder) -> Unit {

    override fun invoke(builder: TopBarState.TopBarStateBuilder) {
        builder.left(PkCommentUserFragmentBarLeft(fragment))
        builder.middle(PkCommentUserFragmentBarMiddle(title))
    }
}
