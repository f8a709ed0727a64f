/*
 * Score object view variant that keeps all the behaviour of ImmersiveScoreObjView and only
 * overrides getLayout to return a layout resource for use within comments.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.util.AttributeSet
import res.AppLayouts as LayoutRes2

open class ImmersiveInCommentsScoreObjView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : ImmersiveScoreObjView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun getLayout(): Int = LayoutRes2.immersive_in_comments_score_obj_view_layout
}
