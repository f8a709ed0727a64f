/*
 * Implements the function type over an image button, so an instance can be passed wherever a
 * lambda that configures a top-bar button is taken.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * Sets the overflow icon and forwards clicks to onMoreClick.
 */
internal class DefaultWebViewMoreButton(private val onMoreClick: View.OnClickListener) : (TopBarElement.ImageButton) -> Unit {
    /**
     * Changes the button it is handed and returns nothing.
     */
    override fun invoke(button: TopBarElement.ImageButton) {
        button.icon(R.drawable.base_actionbar_overflow)
        button.clickListener(onMoreClick)
    }
}
