/*
 * Invoked on a TopBarComponentKt, it calls p with the fragment and true, and does nothing else.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class WhiteBackBtnBarLeft(private val fragment: Fragment): (TopBarComponentKt.() -> Unit) by {
    p(fragment, true)
}
