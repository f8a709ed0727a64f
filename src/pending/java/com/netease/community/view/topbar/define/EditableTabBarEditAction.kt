/*
 * Sets up the edit text button shown in the non-editing state; its click passes true to the
 * callback's B2, where EditableTabBarCancelAction passes false.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.d_2
import com.netease.newsreader.common.base.view.topbar.define.element.a_2
import com.netease.newsreader.common.base.view.topbar.define.f_2

internal class EditableTabBarEditAction(private val callback: d_2) : (a_2.s_2) -> Unit {
    override fun invoke(textBtn: a_2.s_2) {
        textBtn.n("top_bar_edit_bar_edit")
        textBtn.e(R.string.news_pc_history_edit_text)
        textBtn.i(R.color.milk_black33)
        // Arguments here are 1, 1, against 1, 0 for the cancel button.
        textBtn.j(f_2(1, 1, View.OnClickListener { callback.B2(true) }))
    }
}
