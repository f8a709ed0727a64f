/*
 * Applied to an a_2.j_2, it passes the stored drawable resource id to a and then the nullable
 * listener to j, in the same order GroupChatCloseLeftImageBtn uses.
 */
package com.netease.community.view.topbar.define

import android.view.View

import androidx.annotation.DrawableRes

import com.netease.newsreader.common.base.view.topbar.define.element.a_2

class GroupChatCloseRightImageBtn(@DrawableRes private val rightRes: Int,private val rightClickListener: View.OnClickListener?) : (a_2.j_2) -> Unit{

    override fun invoke(imageBtn: a_2.j_2) {
        imageBtn.a(rightRes)
        imageBtn.j(rightClickListener)
    }
}
