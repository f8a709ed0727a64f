/*
 * Keeps a Lottie voice indicator in step with playback: a stop resets the animation to frame zero,
 * and any other state plays it.
 */
package com.netease.newsreader.chat.session.basic

import com.netease.newsreader.chat.session.basic.audio.AudioFocusManager
import com.netease.newsreader.chat.session.basic.audio.ChatAudioManager
import com.netease.newsreader.common.base.view.NTESLottieView

class AudioPlayCallback(
    private val view: NTESLottieView?
) : ChatAudioManager.PlayListener {
    /**
     * Audio focus is released when playback stops.
     */
    override fun onStopped(stop: Boolean) {
        if (stop) {
            AudioFocusManager.getInstance().abandonAudioFocus()
        }
        // Posted so the animation changes run on the view's thread; a null view skips them, but
        // focus is still released.
        view?.post {
            view.applyProgressState(stop)
        }
    }

    private fun NTESLottieView.applyProgressState(stop: Boolean) {
        if (stop) {
            cancelAnimation()
            setProgress(0f)
        } else {
            playAnimation()
        }
    }
}
