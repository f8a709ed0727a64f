/*
 * Function object that stamps the circle-tab key on a cell, then runs the given initializer, which
 * may override it.
 */
package com.netease.newsreader.common.base.view.topbar.define.element

class CircleTabImpl(private val init: TopBarElement.CircleTab.() -> Unit) :
    (TopBarElement.CircleTab) -> Unit {
    override fun invoke(cell: TopBarElement.CircleTab) {
        cell.apply {
            setKey("top_bar_circle_tab")
            init()
        }
    }

}
