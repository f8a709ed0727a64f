/*
 * Fills the right area of a close top bar with one text button, passing the commit text and
 * listener to CloseTopBarCommitText.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class CloseTopBarRight(private val commitText: String?, private val commitClick: View.OnClickListener?) : (TopBarComponentKt) -> Unit {
    override fun invoke(right: TopBarComponentKt) {
        with(right) {
            textBtn(CloseTopBarCommitText(commitText, commitClick))
        }
    }
}
