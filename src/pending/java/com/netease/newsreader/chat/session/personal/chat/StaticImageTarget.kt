/*
 * Target for non-WebP figure images. It shows a result only if its load generation still matches
 * the fragment's latest, and drops late arrivals from superseded loads.
 */
package com.netease.newsreader.chat.session.personal.chat

import android.graphics.drawable.Drawable
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.base.view.image.ClearableImageViewTarget
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView

class StaticImageTarget(
    private val generation: Int,
    private val fragment: ClawChatMsgFragment,
    view: RatioByWidthImageView,
) : ClearableImageViewTarget<Drawable>(view, false) {
    override fun setResource(resource: Drawable?) {
        if (generation != fragment.webpLoadGeneration) {
            NTLog.i(fragment.logTag2, "loadWebpAnimation 丢弃乱序晚到的旧资源(非webp)")
            return
        }
        // The drawable goes to binding.figureImage, and a null resource leaves the current image
        // in place.
        resource?.let { fragment.binding.figureImage.setImageDrawable(it) }
    }
}
