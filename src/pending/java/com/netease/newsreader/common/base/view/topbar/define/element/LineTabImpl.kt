/*
 * Stamps the line-tab key on a cell, then runs the initializer only when one is given; null leaves
 * just the key.
 */
package com.netease.newsreader.common.base.view.topbar.define.element

class LineTabImpl(private val init: (TopBarElement.LineTab.() -> Unit)?) :
    (TopBarElement.LineTab) -> Unit {
    override fun invoke(cell: TopBarElement.LineTab) {
        cell.apply {
            setKey("top_bar_line_tab")
            init?.invoke(this)
        }
    }

}
