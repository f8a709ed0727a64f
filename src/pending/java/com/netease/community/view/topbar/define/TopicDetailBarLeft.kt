/*
 * A TopBarComponentKt block that, when invoked, calls A with the fragment given at construction.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class TopicDetailBarLeft(private val fragment: Fragment): (TopBarComponentKt.() -> Unit) by {
    A(fragment)
}
