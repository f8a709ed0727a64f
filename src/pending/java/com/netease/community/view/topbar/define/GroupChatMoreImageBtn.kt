/*
 * Configures an a_2.k_2 mostly with fixed values: a string key to n, the overflow drawable to a
 * and a color resource to d. Only the nullable listener passed to j comes from the caller.
 */
package com.netease.community.view.topbar.define

import android.view.View

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

class GroupChatMoreImageBtn(private val moreClickListener: View.OnClickListener?) : (a_2.k_2) -> Unit{

    override fun invoke(imageBtnWithDot: a_2.k_2) {
        imageBtnWithDot.n("component_with_dot_right")
        imageBtnWithDot.a(R.drawable.base_actionbar_overflow)
        imageBtnWithDot.j(moreClickListener)
        imageBtnWithDot.d(R.color.red_4e)
    }
}
