/*
 * Configures the draft box top bar in its default state. It hands the fragment to an r block only
 * when one was given, sets DraftTabBarMiddle through s, and adds an item in a t block whose click
 * passes true to callback.B2.
 */
package com.netease.community.view.topbar.define

import android.view.View
import androidx.fragment.app.Fragment
import app.R
import com.netease.newsreader.common.base.view.topbar.define.d_2
import com.netease.newsreader.common.base.view.topbar.define.element.f_2

/**
 * 默认状态下的TopBar
 */
class DraftTabBarDefaultState(private val fragment: Fragment?, private val callback: d_2) : (f_2.a_2) -> Unit {

    /**
     * For callers without a fragment; with null, the whole r block is skipped.
     */
    constructor(callback: d_2) : this(null, callback)

    override fun invoke(element: f_2.a_2) {
        if (fragment != null) element.r {
            q(fragment)
        }
        element.s(DraftTabBarMiddle)
        element.t {
            Z {
                n("top_bar_edit_bar_edit")
                e(R.string.news_pc_history_edit_text)
                j(com.netease.newsreader.common.base.view.topbar.define.f_2(1, 1, View.OnClickListener {
                    callback.B2(true)
                }))
            }
        }
    }
}
