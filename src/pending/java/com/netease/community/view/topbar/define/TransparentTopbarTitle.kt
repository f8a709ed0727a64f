/*
 * Applied to a_2.u_2, it calls k with the title, which may be null.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.a_2

class TransparentTopbarTitle(private val title:String?): (a_2.u_2.() -> Unit) by {
    k(title)
}
