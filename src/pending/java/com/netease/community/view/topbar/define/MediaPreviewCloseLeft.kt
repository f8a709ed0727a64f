/*
 * Applied to a TopBarComponentKt, it hands K a new MediaPreviewCloseImageBtn; this class requires
 * a non-null listener, though the button class also accepts null.
 */
package com.netease.community.view.topbar.define

import android.view.View

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class MediaPreviewCloseLeft(private val closeClickListener: View.OnClickListener) : (TopBarComponentKt) -> Unit{
    override fun invoke(left: TopBarComponentKt) {
        left.K(MediaPreviewCloseImageBtn(closeClickListener))
    }
}
