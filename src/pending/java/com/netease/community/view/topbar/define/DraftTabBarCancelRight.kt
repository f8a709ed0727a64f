/*
 * Builds the right-hand cancel item of the draft top bar. Its click listener passes false to
 * callback.B2 on the shared d_2, the counterpart of the true sent by the edit item in
 * DraftTabBarDefaultState, which wraps its listener in f_2(1, 1, ...) where this one uses f_2(1,
 * 0, ...).
 */
package com.netease.community.view.topbar.define

import android.view.View
import app.R
import com.netease.newsreader.common.base.view.topbar.define.d_2
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 取消的右侧
 */
class DraftTabBarCancelRight(private val callback: d_2) : (TopBarComponentKt) -> Unit {

    override fun invoke(element: TopBarComponentKt) {
        element.Z {
            n("top_bar_edit_bar_cancel")
            e(R.string.biz_fav_action_cancel)
            j(com.netease.newsreader.common.base.view.topbar.define.f_2(1, 0, View.OnClickListener {
                callback.B2(false)
            }))
        }
    }
}
