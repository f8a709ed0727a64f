/*
 * Sets up the picture screen's back imageBtn with the fixed string "top_bar_back", the white back
 * drawable and backClick. Unlike the more icon, it sets no content description.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class PicFragmentBackIconConfig(private val backClick : View.OnClickListener): (a_2.j_2) -> Unit {
    override fun invoke(imageBtn: a_2.j_2) {
        imageBtn.n("top_bar_back")
        imageBtn.a(R.drawable.base_actionbar_back_white)
        imageBtn.j(backClick)
    }

}
