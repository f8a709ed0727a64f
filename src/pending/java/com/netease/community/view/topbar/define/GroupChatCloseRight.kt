/*
 * Function object applied to a TopBarComponentKt: each invoke hands K a fresh
 * GroupChatCloseRightImageBtn built from the stored drawable id and the nullable listener, as the
 * left variant does.
 */
package com.netease.community.view.topbar.define

import android.view.View

import androidx.annotation.DrawableRes

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class GroupChatCloseRight(@DrawableRes private val rightRes: Int,private val rightClickListener: View.OnClickListener?) : (TopBarComponentKt) -> Unit{

    override fun invoke(right: TopBarComponentKt) {
        right.K(GroupChatCloseRightImageBtn(rightRes,rightClickListener))
    }
}
