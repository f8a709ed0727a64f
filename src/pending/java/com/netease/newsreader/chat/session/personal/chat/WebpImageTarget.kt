/*
 * Receives decoded WebP figure animations and drops results from superseded loads by comparing
 * generations. For a current load it ends any pending poke loading state, sets looping and hands
 * the drawable to the superclass. One-shot animations get the fragment's end callback, so cleanup
 * runs when they finish.
 */
package com.netease.newsreader.chat.session.personal.chat

import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.transition.Transition
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.base.view.image.ClearableImageViewTarget
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView

class WebpImageTarget(
    private val generation: Int,
    private val fragment: ClawChatMsgFragment,
    private val loopForever: Boolean,
    private val url: String,
    view: RatioByWidthImageView,
) : ClearableImageViewTarget<WebpDrawable>(view, false) {

    override fun onResourceReady(
        resource: WebpDrawable,
        transition: Transition<in WebpDrawable>?,
    ) {
        // Checking the generation first means stale results touch neither the poke state nor the
        // image.
        if (generation != fragment.webpLoadGeneration) {
            NTLog.i(fragment.logTag2, "loadWebpAnimation 丢弃乱序晚到的旧资源(webp) loopForever=$loopForever")
            return
        }

        // A pending poke load ends here: the indicator is cleared and the queued audio plays
        // before its url is reset.
        if (fragment.pokeLoading) {
            fragment.pokeLoading = false
            fragment.figureOverlay?.clearActionLoading()
            fragment.playAudioOf(fragment.pendingAudioUrl)
            fragment.pendingAudioUrl = null
            NTLog.i(fragment.logTag2, "loadWebpAnimation onResourceReady pokeActionLoading")
        }

        if (loopForever) {
            // Looping animations cycle without end, while action animations play exactly one loop.
            resource.setLoopCount(WebpDrawable.LOOP_FOREVER)
        } else {
            resource.setLoopCount(1)
        }
        // 只播一次的动画注册播完收尾回调；无限循环的动画不会结束，不注册
        if (!loopForever) {
            resource.registerAnimationCallback(fragment.audioPlayerListenerOf)
        }
        // Superclass handling runs last, and only for current-generation resources.
        super.onResourceReady(resource, transition)
    }

    override fun setResource(resource: WebpDrawable?) {
        // Like the static target, this writes to binding.figureImage, and a null resource changes
        // nothing.
        resource?.let { fragment.binding.figureImage.setImageDrawable(it) }
    }
}
