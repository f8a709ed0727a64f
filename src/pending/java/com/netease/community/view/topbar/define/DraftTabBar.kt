/*
 * Used as a function over an e_2 bar, it hands two builders to the bar's o method in turn:
 * DraftTabBarLeft first, then DraftTabBarDefaultState.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.d_2
import com.netease.newsreader.common.base.view.topbar.define.element.e_2

internal class DraftTabBar(private val fragment: Fragment, private val callback: d_2) : (e_2) -> Unit {

    override fun invoke(bar: e_2) {
        bar.o(DraftTabBarLeft(fragment, callback))
        bar.o(DraftTabBarDefaultState(callback))
    }

}
