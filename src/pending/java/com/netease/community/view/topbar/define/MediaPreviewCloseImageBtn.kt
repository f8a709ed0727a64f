/*
 * Applied to an a_2.j_2, it passes the fixed base_actionbar_close_white drawable to a and the
 * caller's listener, possibly null, to j.
 */
package com.netease.community.view.topbar.define

import android.view.View

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

class MediaPreviewCloseImageBtn(private val closeClickListener: View.OnClickListener?) : (a_2.j_2) -> Unit{
    override fun invoke(imageBtn: a_2.j_2) {
        imageBtn.a(R.drawable.base_actionbar_close_white)
        imageBtn.j(closeClickListener)
    }
}
