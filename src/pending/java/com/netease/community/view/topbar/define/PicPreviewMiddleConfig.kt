/*
 * Fills the middle component of the picture preview by passing a PicPreviewTitleConfig for the
 * title, which may be null, to b0.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class PicPreviewMiddleConfig(private val title: String?): (TopBarComponentKt)->Unit{
    override fun invoke(middle: TopBarComponentKt) {
        middle.b0(PicPreviewTitleConfig(title))
    }

}
