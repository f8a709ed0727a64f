/*
 * Stateless singleton, so every caller shares one instance; it passes the PublishPkBarTitle
 * singleton to b0.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal object PublishPkBarMiddle : (TopBarComponentKt) -> Unit {

    override fun invoke(middle: TopBarComponentKt) {
        middle
            .b0(PublishPkBarTitle)
    }
}
