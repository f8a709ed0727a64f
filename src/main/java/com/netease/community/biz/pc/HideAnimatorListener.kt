/*
 * Hides punchMoodShowAnim once the animator it is attached to ends. showMoodAnimation attaches it
 * to the 150 ms icon fade-in. Start, repeat and cancel do nothing.
 */
package com.netease.community.biz.pc

import android.animation.Animator
import android.view.View
import app.databinding.ClawHomeBinding

class HideAnimatorListener(private val dataBind: ClawHomeBinding) : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        dataBind.punchMoodShowAnim.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
