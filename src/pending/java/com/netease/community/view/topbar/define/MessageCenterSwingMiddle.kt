/*
 * Applied to a TopBarComponentKt, it hands X a new MessageCenterSwingText that carries the
 * (Boolean) -> View generator through unchanged.
 */
package com.netease.community.view.topbar.define

import android.view.View

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class MessageCenterSwingMiddle(private val generator: ((Boolean) -> View)) : (TopBarComponentKt) -> Unit{

    override fun invoke(middle: TopBarComponentKt) {
        middle.X(MessageCenterSwingText(generator))
    }
}
