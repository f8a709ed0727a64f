/*
 * Sets up a TopBarElement.GradientShareBtn directly rather than a slot component, only attaching
 * shareClick as its click listener.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * 话题详情TopBar右侧有分享图标时情况
 */
internal class TopicDetailTopBarRightShare(
    private val shareClick: View.OnClickListener
) : (TopBarElement.GradientShareBtn) -> Unit {

    override fun invoke(gradientShareBtn: TopBarElement.GradientShareBtn) {
        gradientShareBtn.setClickListener(shareClick)
    }
}
