/*
 * Fills the top bar's right slot with a share button for the topic detail page by wrapping the
 * given click listener in TopicDetailShareAction.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 话题详情页的topBar 右侧。
 * 分享按钮
 */
class TopicDetailShareRight (private val shareClick: View.OnClickListener) : (TopBarComponentKt) -> Unit {
    override fun invoke(t: TopBarComponentKt) {
        t.shareBtn(TopicDetailShareAction(shareClick))
    }
}
