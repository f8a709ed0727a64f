/*
 * Sets up the private chat's imageBtnWithDot. It passes a fixed string to n, the overflow drawable
 * to a, moreClickListener to j and the milk_Red colour resource to d.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class PrivateChatMoreIconConfig(private val moreClickListener: View.OnClickListener) :
    (a_2.k_2) -> Unit {
    override fun invoke(imageBtnWithDot: a_2.k_2) {
        imageBtnWithDot.n("component_with_dot_right")
        imageBtnWithDot.a(R.drawable.base_actionbar_overflow)
        imageBtnWithDot.j(moreClickListener)
        imageBtnWithDot.d(R.color.milk_Red)
    }

}
