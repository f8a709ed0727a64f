/*
 * Sets the PK detail bar title text and colors it with the milk_white resource rather than
 * bee_Black33.
 */
package com.netease.community.modules.comment.view.topbar

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

internal class PkDetailBarTitleText(
    private val title: String,
) : (TopBarElement.Title) -> Unit {

    override fun invoke(element: TopBarElement.Title) {
        element.setText(title)
        element.setTextColor(R.color.milk_white)
    }
}
