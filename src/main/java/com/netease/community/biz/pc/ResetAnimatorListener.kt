/*
 * Restores the mood entry to its empty state when resetPunchView's punchResetAnim ends. It sets
 * the default mood icon and the add action icon, hides the hint, and shows the entry again, which
 * was hidden while the animation played.
 */
package com.netease.community.biz.pc

import android.animation.Animator
import android.view.View
import app.databinding.ClawHomeBinding
import app.res.DrawableIds

class ResetAnimatorListener(private val dataBind: ClawHomeBinding) : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        dataBind.punchMoodIcon.setImageResource(DrawableIds.icon_punch_mood_default)
        dataBind.punchMoodActionIcon.setImageResource(DrawableIds.icon_punch_mood_add)
        dataBind.punchMoodHint.visibility = View.GONE
        dataBind.punchMoodEntry.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
