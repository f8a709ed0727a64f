/*
 * Switches an emoji page between loading, error, empty and content states by setting the
 * visibility of a progress animation, an error view, the list view and an optional empty view.
 * Every show method sets all four views, so the calls can come in any order and the last one
 * decides what is shown. The error view's button runs retryFunc.
 */
package com.netease.community.modules.comment.reply.view.emoji

import android.view.View
import android.view.ViewStub
import app.R
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.common.base.view.NTESLottieView

class EmojiPageStateViewController(
    private val progressView: NTESLottieView,
    errorViewStub: ViewStub,
    private val recycleView: View,
    private val emptyView: View?,
    retryFunc: () -> Unit
) {
    /**
     * Lazy, so the StateViewController is built on the first show call rather than in the
     * constructor.
     */
    private val errorViewController by lazy {
        StateViewController(errorViewStub,
            R.drawable.icon_emoji_panel_error,
            R.string.news_base_empty_error_net_title,
            R.string.news_base_empty_error_net_btn_text,
            object : StateViewController.StateClickAdapter() {
                override fun onButtonClick(v: View?) {
                    super.onButtonClick(v)
                    // The caller's retry runs after the adapter's own onButtonClick handling.
                    retryFunc()
                }
            }, false)
    }

    /**
     * The Lottie animation plays only while the progress view is shown and is cancelled when it is
     * hidden, so a hidden spinner does not keep animating.
     */
    private fun setProgressVisible(visible: Boolean) {
        ChatUtils.setVisible(progressView, visible)
        if (visible) {
            progressView.playAnimation()
        } else {
            progressView.cancelAnimation()
        }
    }

    fun showEmpty() {
        ChatUtils.setVisible(recycleView, false)
        setProgressVisible(false)
        errorViewController.setVisible(false)
        // When emptyView is null, this state only hides the other views and shows nothing new in
        // their place.
        emptyView?.visibility = View.VISIBLE
    }

    fun showError() {
        setProgressVisible(false)
        errorViewController.setVisible(true)
        // Every show method reaches errorViewController here or above, so whichever is called
        // first also builds it.
        recycleView.visibility = View.GONE
        emptyView?.visibility = View.GONE
    }

    fun showLoading() {
        setProgressVisible(true)
        errorViewController.setVisible(false)
        recycleView.visibility = View.GONE
        emptyView?.visibility = View.GONE
    }

    fun showContent() {
        ChatUtils.setVisible(recycleView, true)
        setProgressVisible(false)
        errorViewController.setVisible(false)
        emptyView?.visibility = View.GONE
    }
}
