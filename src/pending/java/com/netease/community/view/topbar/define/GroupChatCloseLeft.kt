/*
 * Function object applied to a TopBarComponentKt: each invoke hands K a fresh
 * GroupChatCloseLeftImageBtn built from the stored drawable id and the listener, which may be
 * null.
 */
package com.netease.community.view.topbar.define

import android.view.View

import androidx.annotation.DrawableRes

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class GroupChatCloseLeft(@DrawableRes private val closeRes: Int,private val closeClickListener: View.OnClickListener?) : (TopBarComponentKt) -> Unit{

    override fun invoke(left: TopBarComponentKt) {
        left.K(GroupChatCloseLeftImageBtn(closeRes,closeClickListener))
    }
}
