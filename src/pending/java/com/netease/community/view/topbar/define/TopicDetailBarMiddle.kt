/*
 * When invoked, it wraps the nullable title in a TopicDetailBarTitle and passes it to b0.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class TopicDetailBarMiddle(private val title:String?): (TopBarComponentKt.() -> Unit) by {
    b0(TopicDetailBarTitle(title))
}
