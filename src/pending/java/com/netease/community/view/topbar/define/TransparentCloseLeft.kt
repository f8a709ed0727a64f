/*
 * Places TransparentCloseImageButton in the top bar's left slot and passes it the icon resource
 * and the click listener unchanged.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 透明 topBar 中的关闭按钮 Left
 */

class TransparentCloseLeft(private val closeRes: Int,private val closeClickListener: View.OnClickListener) : (TopBarComponentKt) -> Unit {
    override fun invoke(it: TopBarComponentKt) {
        it.imageBtn(TransparentCloseImageButton(closeRes,closeClickListener))
    }
}
