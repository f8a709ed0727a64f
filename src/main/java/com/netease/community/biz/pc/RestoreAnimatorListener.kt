/*
 * Chains the mood swap: when hideMoodAnimation's shrink ends, it calls showMoodAnimation with the
 * stored binding and record, so the icon grows back with that record's mood icon.
 */
package com.netease.community.biz.pc

import android.animation.Animator
import app.databinding.ClawHomeBinding
import com.netease.community.biz.account.data.PunchMoodInfo

class RestoreAnimatorListener(private val dataBind: ClawHomeBinding, private val punchMoodRecord: PunchMoodInfo?) : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        PunchMoodDialog.showMoodAnimation(dataBind, punchMoodRecord)
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
