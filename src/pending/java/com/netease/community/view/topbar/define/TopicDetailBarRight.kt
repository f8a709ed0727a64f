/*
 * When invoked on a TopBarComponentKt, it builds a TopicDetailBarShareButton from the listener
 * captured at construction and passes it to C.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class TopicDetailBarRight(private val shareClick:View.OnClickListener): (TopBarComponentKt.() -> Unit) by {
    C(TopicDetailBarShareButton(shareClick))
}
