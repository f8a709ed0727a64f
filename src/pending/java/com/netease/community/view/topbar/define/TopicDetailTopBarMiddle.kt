/*
 * Shows the topic title in the middle slot and sets its text color from the bee_Black33 color
 * resource.
 */
package com.netease.community.view.topbar.define

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 话题详情TopBar中间
 */
internal class TopicDetailTopBarMiddle(
    private val title: String
) : (TopBarComponentKt) -> Unit {

    override fun invoke(middle: TopBarComponentKt) {
        middle.title {
            setText(title)
            setTextColor(R.color.bee_Black33)
        }
    }
}
