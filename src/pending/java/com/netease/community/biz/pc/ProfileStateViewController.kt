/*
 * Switches a profile screen between loading, network-error, anonymous, deregistered and blacklist
 * states using a progress animation, a container view and views inflated from stubs. Every public
 * method sets all four state controllers, the progress animation and the container, showing at
 * most one state and hiding the rest. Controllers are built lazily, but each public method calls
 * all four getters, so the first call builds all of them. The container stays visible only for
 * progress and error.
 */
package com.netease.community.biz.pc

import android.view.View
import android.view.ViewStub
import app.R
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.NTESLottieView

class ProfileStateViewController(
    private val progressView: NTESLottieView,
    errorViewStub: ViewStub,
    anonymousViewStub: ViewStub,
    deregisterViewStub: ViewStub,
    blackViewStub: ViewStub,
    private val stateView: View,
    retryFunc: () -> Unit
) {
    /**
     * Runs the base click handling first, then the retry callback passed to the outer constructor;
     * the error view's button uses it.
     */
    class RetryClickListener constructor(private val retryFunc: () -> Unit) :
        StateViewController.StateClickAdapter() {
        override fun onButtonClick(view: View?) {
            super.onButtonClick(view)
            retryFunc.invoke()
        }
    }

    /**
     * Sets the image to first and the title to second, with button resource 0 and a null listener.
     */
    class EmptyStateParams(private val first: Int, private val second: Int) : StateViewController.StateConfig {
        override fun getTitleRes(): Int {
            return second
        }

        override fun getImageRes(): Int {
            return first
        }

        override fun getButtonRes(): Int {
            return 0
        }

        override fun getListener(): StateViewController.StateClickListener? {
            return null
        }
    }

    /**
     * Only this controller gets a button label and a retry listener; the tip controllers below
     * pass -1 and null in those places.
     */
    private val errorViewController by lazy {
        StateViewController(
            errorViewStub,
            R.drawable.news_base_empty_error_net_img,
            R.string.news_base_empty_error_net_title,
            R.string.news_base_empty_error_net_btn_text,
            RetryClickListener(retryFunc),
            false
        )
    }

    private val anonymousStateController by lazy {
        StateViewController(
            anonymousViewStub,
            R.drawable.news_base_empty_img,
            R.string.profile_anonymous_tip,
            -1,
            null,
            false
        )
    }

    private val deRegisterStateController by lazy {
        StateViewController(
            deregisterViewStub,
            R.drawable.news_base_empty_img,
            R.string.deregister_tip,
            -1,
            null,
            false
        )
    }

    private val blackStateController by lazy {
        StateViewController(
            blackViewStub,
            R.drawable.news_base_empty_img,
            R.string.profile_black_tip,
            -1,
            null,
            false
        )
    }

    private val blackedStateController by lazy {
        StateViewController(
            blackViewStub,
            R.drawable.news_base_empty_img,
            R.string.profile_blacked_tip,
            -1,
            null,
            false
        )
    }

    private fun getErrorController(): StateViewController {
        return errorViewController
    }

    private fun getAnonymousController(): StateViewController {
        return anonymousStateController
    }

    private fun getDeRegisterController(): StateViewController {
        return deRegisterStateController
    }

    private fun getBlackController(): StateViewController {
        return blackStateController
    }

    /**
     * Visibility and animation change together, so the animation plays only while the view is
     * shown.
     */
    private fun updateProgress(visible: Boolean) {
        ChatUtils.setVisible(progressView, visible)
        if (visible) {
            progressView.playAnimation()
        } else {
            progressView.cancelAnimation()
        }
    }

    /**
     * Shows only the anonymous tip; the container is hidden, as in the other tip states.
     */
    fun showAnonymousState() {
        ChatUtils.setVisible(stateView, false)
        updateProgress(false)
        getErrorController().setVisible(false)
        getAnonymousController().showAnimated(400)
        getDeRegisterController().setVisible(false)
        getBlackController().setVisible(false)
    }

    /**
     * emptyTip and emptyIcon come in the reverse order of EmptyStateParams, which takes the icon
     * first.
     */
    fun showBlackState(emptyTip: Int, emptyIcon: Int) {
        ChatUtils.setVisible(stateView, false)
        updateProgress(false)
        getErrorController().setVisible(false)
        getAnonymousController().setVisible(false)
        getDeRegisterController().setVisible(false)
        // The config is set after the view is shown, replacing the default image and
        // profile_black_tip title with the caller's values, e.g. showBlackState(tipRes, iconRes)
        // builds EmptyStateParams(iconRes, tipRes).
        getBlackController().showAnimated(400)
        getBlackController().setConfig(EmptyStateParams(emptyIcon, emptyTip))
    }

    /**
     * Same as the anonymous state, except the deregister tip is shown.
     */
    fun showDeRegisterState() {
        ChatUtils.setVisible(stateView, false)
        updateProgress(false)
        getErrorController().setVisible(false)

        getAnonymousController().setVisible(false)

        getDeRegisterController().showAnimated(400)

        getBlackController().setVisible(false)
    }

    /**
     * The error view is shown directly with no animation, and the container stays visible around
     * it.
     */
    fun showErrorState() {
        ChatUtils.setVisible(stateView, true)
        updateProgress(false)

        getErrorController().setVisible(true)

        getAnonymousController().setVisible(false)

        getDeRegisterController().setVisible(false)

        getBlackController().setVisible(false)
    }

    /**
     * Keeps the container visible and plays the progress animation while every state view is
     * hidden.
     */
    fun showProgress() {
        ChatUtils.setVisible(stateView, true)
        updateProgress(true)

        getErrorController().setVisible(false)

        getAnonymousController().setVisible(false)

        getDeRegisterController().setVisible(false)

        getBlackController().setVisible(false)
    }

    /**
     * Hides the container, the progress view and all four state views, leaving no state on screen.
     */
    fun hideAll() {
        ChatUtils.setVisible(stateView, false)
        updateProgress(false)
        progressView.cancelAnimation()

        getErrorController().setVisible(false)

        getAnonymousController().setVisible(false)

        getDeRegisterController().setVisible(false)

        getBlackController().setVisible(false)
    }
}
