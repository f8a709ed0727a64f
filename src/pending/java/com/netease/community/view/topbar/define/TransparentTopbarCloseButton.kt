/*
 * Applied to a_2.j_2, it calls a with the close resource id, then j with the click listener; both
 * values are fixed at construction.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

class TransparentTopbarCloseButton(private val closeRes: Int, private val closeClickListener: View.OnClickListener):
        (a_2.j_2.() -> Unit) by {
    a(closeRes)
    j(closeClickListener)
}
