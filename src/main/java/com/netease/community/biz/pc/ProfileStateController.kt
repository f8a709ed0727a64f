/*
 * Switches a profile page between loading, error, anonymous, deregistered and custom-tip states.
 * It does this by toggling one container view, a Lottie progress view and several
 * StateViewController holders. Every public method sets the container, the progress view and each
 * holder explicitly, so the most recent call alone decides what shows. Holders are created lazily
 * from their stubs, and because each method touches them, the first state change creates the
 * error, anonymous, deregister and black holders. The retry callback given to the constructor is
 * run from the error state's button.
 */
package com.netease.community.biz.pc

import android.view.View
import android.view.ViewStub

import app.res.DrawableIds
import app.res.ResourceIds

import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController.StateClickAdapter
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController.StateClickListener
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController.StateConfig
import com.netease.newsreader.common.base.view.NTESLottieView

internal class ProfileStateController(
    private val progressView: NTESLottieView,
    errorViewStub: ViewStub,
    anonymousViewStub: ViewStub,
    deregisterViewStub: ViewStub,
    blackViewStub: ViewStub,
    private val stateView: View,
    retryFunc: () -> Unit
) {

    private val errorHolder by lazy { createErrorEmpty(errorViewStub, retryFunc) }
    private val anonymousHolder by lazy { createAnonymousEmpty(anonymousViewStub) }
    private val deregisterHolder by lazy { createDeregisterEmpty(deregisterViewStub) }
    /**
     * blackHolder and blackedHolder are built on the same stub with different tip text.
     */
    private val blackHolder by lazy { createBlackEmpty(blackViewStub) }
    private val blackedHolder by lazy { createBlackedEmpty(blackViewStub) }

    /**
     * Starting or cancelling the animation along with the visibility change keeps the animation
     * from running while the view is hidden.
     */
    private fun setProgressVisible(visible: Boolean) {
        progressView.setVisible(visible)
        if (visible) {
            progressView.playAnimation()
        } else {
            progressView.cancelAnimation()
        }
    }

    fun showAnonymous() {
        stateView.setVisible(false)
        setProgressVisible(false)
        errorHolder.setVisible(false)
        // The anonymous, deregistered and custom-tip states hide stateView and show their own
        // holder through showWithHeight(400).
        anonymousHolder.showWithHeight(400)
        deregisterHolder.setVisible(false)
        blackHolder.setVisible(false)
    }

    fun showCustomTip(textRes: Int, drawableRes: Int) {
        stateView.setVisible(false)
        setProgressVisible(false)
        errorHolder.setVisible(false)
        anonymousHolder.setVisible(false)
        deregisterHolder.setVisible(false)
        // Shows the black holder, then replaces its config with a TipEmptyConfig built from the
        // given text and image resources.
        blackHolder.showWithHeight(400)
        blackHolder.setConfig(TipEmptyConfig(drawableRes, textRes))
    }

    fun showDeregistered() {
        stateView.setVisible(false)
        setProgressVisible(false)
        errorHolder.setVisible(false)
        anonymousHolder.setVisible(false)
        deregisterHolder.showWithHeight(400)
        blackHolder.setVisible(false)
    }

    fun showError() {
        // Only the error and loading states keep stateView visible; every other state hides it.
        stateView.setVisible(true)
        setProgressVisible(false)
        errorHolder.setVisible(true)
        anonymousHolder.setVisible(false)
        deregisterHolder.setVisible(false)
        blackHolder.setVisible(false)
    }

    fun showLoading() {
        stateView.setVisible(true)
        setProgressVisible(true)
        errorHolder.setVisible(false)
        anonymousHolder.setVisible(false)
        deregisterHolder.setVisible(false)
        blackHolder.setVisible(false)
    }

    fun hideAll() {
        stateView.setVisible(false)
        setProgressVisible(false)
        progressView.cancelAnimation()
        errorHolder.setVisible(false)
        anonymousHolder.setVisible(false)
        deregisterHolder.setVisible(false)
        blackHolder.setVisible(false)
    }

    companion object {
        /**
         * Each of these factories passes -1 and null for the button text and listener, with false
         * as the last flag. Only the error holder gets a button text and a RetryClickListener.
         */
        private fun createAnonymousEmpty(anonymousViewStub: ViewStub): StateViewController {
            return StateViewController(
                anonymousViewStub, DrawableIds.news_base_empty_img,
                ResourceIds.profile_anonymous_tip, -1, null, false
            )
        }

        private fun createBlackEmpty(anonymousViewStub: ViewStub): StateViewController {
            return StateViewController(
                anonymousViewStub, DrawableIds.news_base_empty_img,
                ResourceIds.profile_black_tip, -1, null, false
            )
        }

        private fun createBlackedEmpty(anonymousViewStub: ViewStub): StateViewController {
            return StateViewController(
                anonymousViewStub, DrawableIds.news_base_empty_img,
                ResourceIds.profile_blacked_tip, -1, null, false
            )
        }

        private fun createDeregisterEmpty(deregisterViewStub: ViewStub): StateViewController {
            return StateViewController(
                deregisterViewStub, DrawableIds.news_base_empty_img,
                ResourceIds.deregister_tip, -1, null, false
            )
        }

        private fun createErrorEmpty(
            errorViewStub: ViewStub,
            retryFunc: () -> Unit
        ): StateViewController {
            return StateViewController(
                errorViewStub, DrawableIds.news_base_empty_error_net_img,
                ResourceIds.news_base_empty_error_net_title,
                ResourceIds.news_base_empty_error_net_btn_text,
                RetryClickListener(retryFunc),
                false
            )
        }
    }

    /**
     * Supplies the custom tip's title and image, with button resource 0 and no click listener.
     */
    private class TipEmptyConfig(val iconRes: Int, val descRes: Int) : StateConfig {
        override fun getTitleRes() = descRes
        override fun getButtonRes() = 0
        override fun getImageRes() = iconRes
        override fun getListener(): StateClickListener? = null
    }

    private class RetryClickListener(val retryFunc:()->Unit) : StateClickAdapter() {
        /**
         * Runs the base class handling first, then the retry callback given to the controller.
         */
        override fun onButtonClick(v: View) {
            super.onButtonClick(v)
            retryFunc.invoke()
        }
    }
}
