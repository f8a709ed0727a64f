/*
 * Sets up the editing bar's cancel text button, whose click passes false to the callback's B2.
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.d_2
import com.netease.newsreader.common.base.view.topbar.define.element.a_2
import com.netease.newsreader.common.base.view.topbar.define.f_2

internal class EditableTabBarCancelAction(private val callback: d_2) : (a_2.s_2) -> Unit {
    override fun invoke(textBtn: a_2.s_2) {
        textBtn.n("top_bar_edit_bar_cancel")
        textBtn.e(R.string.news_pc_history_cancel_edit_text)
        textBtn.i(R.color.dark_accent)
        // The edit action passes 1, 1 and true here, while this one passes 1, 0 and false.
        textBtn.j(f_2(1, 0, View.OnClickListener { callback.B2(false) }))
    }
}
