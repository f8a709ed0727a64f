/*
 * Function object applied to an a_2.j_2: it passes the stored drawable resource id to a, then
 * passes the listener, which may be null, to j.
 */
package com.netease.community.view.topbar.define

import android.view.View

import androidx.annotation.DrawableRes

import com.netease.newsreader.common.base.view.topbar.define.element.a_2

class GroupChatCloseLeftImageBtn(@DrawableRes private val closeRes: Int,private val closeClickListener: View.OnClickListener?) : (a_2.j_2) -> Unit{

    override fun invoke(imageBtn: a_2.j_2) {
        imageBtn.a(closeRes)
        imageBtn.j(closeClickListener)
    }
}
