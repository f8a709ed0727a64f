/*
 * Fills the right component of the picture screen. u receives the comment config holding
 * commentClick and K receives the more icon config holding moreClick, so the two constructor
 * listeners must not be swapped.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class PicFragmentRightConfig(
    private val commentClick : View.OnClickListener,
    private val moreClick: View.OnClickListener
) : (TopBarComponentKt) -> Unit {
    override fun invoke(right: TopBarComponentKt) {
        right.u(PicFragmentCommentConfig(commentClick))
        right.K(PicFragmentMoreIconConfig(moreClick))
    }
}
