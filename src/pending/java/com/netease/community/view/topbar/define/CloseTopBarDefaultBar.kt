/*
 * Configures a top bar from the close icon resource and click listener given at construction, then
 * applies a transparent color.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.f_2

/**
 * 带关闭按钮的TopBar，背景透明
 */
class CloseTopBarDefaultBar(private val closeRes: Int, private val closeClickListener: View.OnClickListener) :
    (f_2.a_2) -> Unit {

    override fun invoke(element: f_2.a_2) {
        element.r {
            K {
                a(closeRes)
                j(closeClickListener)
            }
        }
        // This call sits outside the r block, so the color is set on the element itself rather
        // than inside the nested K block.
        element.u(R.color.milk_transparent)
    }
}
