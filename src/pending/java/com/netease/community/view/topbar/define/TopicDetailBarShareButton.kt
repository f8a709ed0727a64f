/*
 * An a_2.f_2 block that calls j with the share click listener held from construction.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

class TopicDetailBarShareButton(private val shareClick:View.OnClickListener): (a_2.f_2.() -> Unit) by {
    j(shareClick)
}
