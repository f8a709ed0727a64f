/*
 * Configures the horizontalNameAuth element of the picture screen only by passing profileClick to
 * j.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class PicFragmentProfileConfig(private val profileClick : View.OnClickListener): (a_2.h_2) -> Unit {
    override fun invoke(horizontalNameAuth: a_2.h_2) {
        horizontalNameAuth.j(profileClick)
    }

}
