/*
 * Puts a back button tied to the given fragment into the top bar's left slot; HistoryDefaultState
 * uses it.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class HistoryBackLeft(private val fragment: Fragment) : (TopBarComponentKt) -> Unit {
    override fun invoke(it: TopBarComponentKt) {
        it.backBtn(fragment)
    }
}
