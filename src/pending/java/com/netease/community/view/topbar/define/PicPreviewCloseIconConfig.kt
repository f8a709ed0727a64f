/*
 * Sets the white close drawable and closeClick on the preview's imageBtn. Unlike the other icon
 * configs, it passes nothing to n and sets no content description.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class PicPreviewCloseIconConfig(private val closeClick : View.OnClickListener): (a_2.j_2) -> Unit {
    override fun invoke(imageBtn: a_2.j_2) {
        imageBtn.a(R.drawable.base_actionbar_close_white)
        imageBtn.j(closeClick)
    }

}
