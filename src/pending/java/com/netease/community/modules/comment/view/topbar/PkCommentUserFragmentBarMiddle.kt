/*
 * Function object for the middle top bar slot; it passes the title to
 * PkCommentUserFragmentBarTitleText, which styles the title element.
 */
package com.netease.community.modules.comment.view.topbar

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class PkCommentUserFragmentBarMiddle(
    private val title: String,
) : (TopBarComponentKt) -> Unit {

    override fun invoke(middle: TopBarComponentKt) {
        middle.title(PkCommentUserFragmentBarTitleText(title))
    }
}
