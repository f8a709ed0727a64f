/*
 * Finishes a one-shot figure action animation on ClawChatMsgFragment. It detaches itself from the
 * drawable, stops audio and clears the poke-playing flag. If a poke demo was pending, it shows the
 * poke setup guide at most once. It then refreshes the fragment.
 */
package com.netease.newsreader.chat.session.personal.chat

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import analytics.GalaxyReporter
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.netease.cm.core.log.NTLog

/** 动画播放完成后的收尾回调 */
class FigureActionCallback(private val fragment: ClawChatMsgFragment) : Animatable2Compat.AnimationCallback() {
    override fun onAnimationStart(drawable: Drawable?) {}

    override fun onAnimationEnd(drawable: Drawable?) {
        // Only a WebpDrawable is handled. For any other drawable the method returns with no
        // cleanup or refresh.
        val webpDrawable = drawable as? WebpDrawable ?: return
        // Unregistering first stops this instance from firing again if the same drawable is
        // replayed.
        webpDrawable.unregisterAnimationCallback(this)
        NTLog.i(
            fragment.logTag2,
            "figureActionCallback 动作动画播放完成 currentFigureAction=${fragment.currentFigureAction} pendingPokeGuide=${fragment.pendingPokeGuide}"
        )
        fragment.onStopAudioRequest()
        fragment.pokeActionPlaying = false

        //戳一戳演示结束后弹出引导气泡（只弹一次）
        if (fragment.pendingPokeGuide) {
            // The flag is cleared before the checks, so a pending guide is attempted once even
            // when the overlay is missing.
            fragment.pendingPokeGuide = false
            // The store gates the guide, and marking it shown before display prevents a second
            // showing.
            if (fragment.figureOverlay != null && !PokeGuideStore.isPokeEditGuideShown()) {
                NTLog.i(fragment.logTag2, "figureActionCallback 触发「设置戳一戳」引导气泡")
                PokeGuideStore.markPokeEditGuideShown()
                val chatHomeInfo = fragment.viewModel.homeState.value?.chatHomeInfo
                // Missing ids become empty strings; for example, user 12 with no figure reports
                // "12_".
                val userId = chatHomeInfo?.userInfo?.userId ?: ""
                val figureId = chatHomeInfo?.userInfo?.clawInfo?.figure?.figureId ?: ""
                val reportId = "${userId}_${figureId}"
                GalaxyReporter.reportEntranceWithContent(
                    "点位引导_2",
                    "",
                    "龙虾形象预览页",
                    reportId
                )
                fragment.figureOverlay?.showPokeEntry()
                fragment.reportPokeTap()
            }
        }
        // Refresh runs on every WebP end, whether or not the guide appeared.
        fragment.onRefresh()
    }
}
