/*
 * Passes the preview title to k and the milk_Text colour resource to i.
 */
package com.netease.community.view.topbar.define

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class PicPreviewTitleConfig(private  val title: String?): (a_2.u_2) -> Unit {
    override fun invoke(titleBar: a_2.u_2) {
        // A null title becomes an empty string, so k never receives null.
        titleBar.k(title ?: "")
        titleBar.i(R.color.milk_Text)
    }

}
