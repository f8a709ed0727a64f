/*
 * Top bar setup callback that adds one image button, a DefaultWebViewMoreButton built with the
 * given click listener.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

private class DefaultWebViewMenu(private val onMoreClick: View.OnClickListener) : (TopBarComponentKt) -> Unit {
    override fun invoke(comp: TopBarComponentKt) {
        comp.imageBtn(DefaultWebViewMoreButton(onMoreClick))
    }
}
