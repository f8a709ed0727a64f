/*
 * Applied to a_2.u_2, it calls k with the nullable title, then i with the milk_black33 color
 * resource.
 */
package com.netease.community.view.topbar.define

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

class TopicDetailBarTitle(private val title: String?): (a_2.u_2.() -> Unit) by {
    k(title)
    i(R.color.milk_black33)
}
