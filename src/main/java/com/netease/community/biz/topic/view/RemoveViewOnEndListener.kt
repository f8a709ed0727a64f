/*
 * Removes a Lottie animation view from its parent layout once the animation it listens to ends, so
 * a one-shot overlay does not stay attached after it plays.
 */
package com.netease.community.biz.topic.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView

class RemoveViewOnEndListener(
        /**
         * 父布局
         */
        private val group: ViewGroup,

        /**
         * Lottie控件
         */
        private val view: LottieAnimationView
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        group.removeView(view)
    }

}
