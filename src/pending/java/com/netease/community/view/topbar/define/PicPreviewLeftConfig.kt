/*
 * Fills the left component of the picture preview with only a close icon, by passing a
 * PicPreviewCloseIconConfig built from closeClick to K.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class PicPreviewLeftConfig(private val closeClick: View.OnClickListener):(TopBarComponentKt)->Unit{
    override fun invoke(left: TopBarComponentKt) {
        left.K(PicPreviewCloseIconConfig(closeClick))
    }

}
