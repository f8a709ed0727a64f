/*
 * Left slot for the PK detail bar; it adds a close button bound to the fragment instead of a back
 * button.
 */
package com.netease.community.modules.comment.view.topbar

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class PkDetailBarLeft(
    private val fragment: Fragment,
) : (TopBarComponentKt) -> Unit {

    override fun invoke(left: TopBarComponentKt) {
        left.closeButton(fragment)
    }
}
