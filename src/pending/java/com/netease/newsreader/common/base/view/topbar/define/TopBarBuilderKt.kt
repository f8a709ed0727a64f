/*
 * Builder functions that assemble a TopBarBar in layers: actionBarRes resolves a string resource
 * through Core.context() and hands off to actionBar, which fills a default state with a back
 * button on the left and a title in the middle. defaultBar names that state and sets the overlay,
 * and bar constructs the TopBarBar and applies the caller's block.
 */
package com.netease.newsreader.common.base.view.topbar.define

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.netease.cm.core.Core
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarBar
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarState

fun actionBarRes(fragment: Fragment?, @StringRes titleRes:Int, rightDefine: ((TopBarComponentKt) -> Unit)? = null):TopBarBar{
    val title = Core.context().getString(titleRes)
    return actionBar(fragment, title, rightDefine)
}

fun actionBar(fragment: Fragment?, title: String? = null, rightDefine: ((TopBarComponentKt) -> Unit)? = null):TopBarBar{
    return defaultBar(fragment){
        left {
            back(fragment)
        }
        middle {
            title {
                text = title
            }
        }
        // The right section is added only when a block is passed, so actionBar(fragment) yields a
        // bar with back and title only.
        rightDefine?.let { right(it) }
    }
}

fun bar(fragment: Fragment?, init: TopBarBar.() -> Unit): TopBarBar{
    return TopBarBar(fragment).apply(init)
}


fun defaultBar(fragment: Fragment?, overlay: Int = 0, init: TopBarState.TopBarStateBuilder.() -> Unit): TopBarBar{
    return bar(fragment) {
        defaultState {
            name("top_bar_default_state")
            // The caller's block runs after the state is named, inside the same default state.
            init()
        }
        // Overlay is applied after the default state and is 0 unless given.
        overlay(overlay)
    }
}
