/*
 * Stamps the swing key on a cell, then runs the initializer if present; a null initializer leaves
 * only the key.
 */
package com.netease.newsreader.common.base.view.topbar.define.element

class SwingTextImpl(private val init: (TopBarElement.SwingText.() -> Unit)?) :
    (TopBarElement.SwingText) -> Unit {
    override fun invoke(cell: TopBarElement.SwingText) {
        cell.apply {
            setKey("top_bar_swing")
            init?.invoke(this)
        }
    }
}
