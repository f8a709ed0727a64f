/*
 * Styles the top bar title element: sets the given text and applies the bee_Black33 color resource
 * from app.R.
 */
package com.netease.community.modules.comment.view.topbar

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

internal class PkCommentUserFragmentBarTitleText(
    private val title: String,
) : (TopBarElement.Title) -> Unit {

    override fun invoke(element: TopBarElement.Title) {
        element.setText(title)
        element.setTextColor(R.color.bee_Black33)
    }
}
