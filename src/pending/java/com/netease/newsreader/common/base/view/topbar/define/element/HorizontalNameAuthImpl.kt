/*
 * Function object that stamps the horizontal auth profile key on a cell first, then runs the
 * initializer, so the initializer can replace that key.
 */
package com.netease.newsreader.common.base.view.topbar.define.element

class HorizontalNameAuthImpl(private val init: TopBarElement.HorizontalNameAuth.() -> Unit) :
    (TopBarElement.HorizontalNameAuth) -> Unit {
    override fun invoke(cell: TopBarElement.HorizontalNameAuth) {
        cell.apply {
            setKey("top_bar_horizontal_auth_profile")
            init()
        }
    }

}
