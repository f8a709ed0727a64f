/*
 * Reuses the topic score view's binding and measuring as is, and only swaps in another layout
 * resource, which the parent inflates during construction.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.util.AttributeSet
import app.R

open class ImmersiveInCommentsTopicScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ImmersiveTopicScoreView(context, attrs, defStyleAttr) {
    override fun getLayout(): Int {
        return R.layout.immersive_in_comments_topic_score_view_layout
    }
}
