/*
 * Function object for the left top bar slot; it adds a back button bound to the given fragment.
 */
package com.netease.community.modules.comment.view.topbar

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class PkCommentUserFragmentBarLeft(
    private val fragment: Fragment,
) : (TopBarComponentKt) -> Unit {

    override fun invoke(left: TopBarComponentKt) {
        left.backButton(fragment)
    }
}
