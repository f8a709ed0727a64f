/*
 * Adds a share button to the right slot of the explanation page top bar, and leaves its
 * configuration block empty.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 蜂巢说明topbar右侧
 */
internal class HoneycombExplanationTopBarRight(
        private val shareClick: View.OnClickListener
) : (TopBarComponentKt) -> Unit {

    override fun invoke(right: TopBarComponentKt) {
        right.shareBtn {
        }
    }
}
