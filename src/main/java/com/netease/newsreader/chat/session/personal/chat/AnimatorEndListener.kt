/*
 * Adapts a no-argument callback to an animator listener that runs it only when an animation ends.
 */
package com.netease.newsreader.chat.session.personal.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorEndListener(val onEnd: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        onEnd.invoke()
    }
}
