/*
 * Fills the topic detail left slot by calling backBtn with the fragment, while the other left
 * sides here call back.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 话题详情TopBar左侧
 */
internal class TopicDetailTopBarLeft(
    private val fragment: Fragment
) : (TopBarComponentKt) -> Unit {

    override fun invoke(left: TopBarComponentKt) {
        left.backBtn(fragment)
    }
}
