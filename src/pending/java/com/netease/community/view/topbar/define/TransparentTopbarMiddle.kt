/*
 * When invoked, it passes a TransparentTopbarTitle holding the nullable title to b0.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class TransparentTopbarMiddle(private val title:String?): (TopBarComponentKt.() -> Unit) by {
    b0(TransparentTopbarTitle(title))
}
