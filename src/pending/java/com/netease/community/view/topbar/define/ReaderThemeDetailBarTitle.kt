/*
 * Stateless singleton that only passes the milk_Text colour resource to i on an a_2.u_2.
 */
package com.netease.community.view.topbar.define

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal object ReaderThemeDetailBarTitle : (a_2.u_2) -> Unit {

    override fun invoke(title: a_2.u_2) {
        title.i(R.color.milk_Text)
    }
}
