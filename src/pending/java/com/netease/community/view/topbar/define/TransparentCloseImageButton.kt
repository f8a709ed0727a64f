/*
 * Sets up an image button for a transparent top bar from the given icon resource and click
 * listener. Unlike the history buttons, it sets no id.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * 透明 topBar 中的关闭按钮
 */

class TransparentCloseImageButton (private val closeRes: Int,private val closeClickListener: View.OnClickListener) : (TopBarElement.ImageButtonBuilder) -> Unit {
    override fun invoke(it: TopBarElement.ImageButtonBuilder) {
        it.iconRes(closeRes)
        it.clickListener(closeClickListener)
    }
}
