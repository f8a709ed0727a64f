/*
 * Switches one screen between four states: loading, error, empty and content. It does this by
 * toggling a lottie progress view, a lazily built error view, the list view and an optional empty
 * view. Every show method sets all four, so nothing from the previous state stays on screen. The
 * error view comes from the stub on first use, and its button calls the supplied retry function.
 */
package app.emptystate

import android.view.View
import android.view.ViewStub
import app.res.DrawableIds
import app.res.ResourceIds
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.NTESLottieView

class StateViewController(
    private val progressView: NTESLottieView,
    errorViewStub: ViewStub,
    private val recycleView: View,
    private val emptyView: View?,
    retryFunc: () -> Unit
) {
    /**
     * The wrapper is created on the first show call of any kind, because every show method touches
     * errorView.
     */
    private val errorViewHolder by lazy {
        createErrorView(errorViewStub, retryFunc)
    }

    /**
     * Binds the stub to the network-error icon, title and button text, and to a listener that runs
     * the retry function.
     */
    private fun createErrorView(stub: ViewStub, function: () -> Unit): com.netease.newsreader.common.base.stragety.emptyview.StateViewController {
        return com.netease.newsreader.common.base.stragety.emptyview.StateViewController(
            stub,
            DrawableIds.icon_emoji_panel_error,
            ResourceIds.news_base_empty_error_net_title,
            ResourceIds.news_base_empty_error_net_btn_text,
            RetryClickListener(function),
            false
        )
    }

    /**
     * Reading this property forces the lazy holder to build the error view.
     */
    private val errorView: com.netease.newsreader.common.base.stragety.emptyview.StateViewController
        get() = errorViewHolder

    /**
     * Starts or cancels the animation together with visibility, so a hidden spinner does not keep
     * animating.
     */
    private fun setProgressVisible(show: Boolean) {
        progressView.setVisible(show)
        if (show) {
            progressView.playAnimation()
        } else {
            progressView.cancelAnimation()
        }
    }

    fun showEmpty() {
        recycleView.setVisible(false)
        setProgressVisible(false)
        errorView.setVisible(false)
        // When no empty view was given, this state leaves every managed view hidden.
        emptyView?.visibility = android.view.View.VISIBLE
    }

    fun showError() {
        setProgressVisible(false)
        errorView.setVisible(true)
        recycleView.visibility = android.view.View.GONE
        emptyView?.visibility = android.view.View.GONE
    }

    fun showLoading() {
        // Loading is the only state that plays the animation.
        setProgressVisible(true)
        errorView.setVisible(false)
        recycleView.visibility = android.view.View.GONE
        emptyView?.visibility = android.view.View.GONE
    }

    fun showContent() {
        recycleView.setVisible(true)
        setProgressVisible(false)
        errorView.setVisible(false)
        emptyView?.visibility = android.view.View.GONE
    }

    class RetryClickListener(
        private val retryFunc: () -> Unit
    ) : com.netease.newsreader.common.base.stragety.emptyview.StateViewController.StateClickAdapter() {
        /**
         * The base click handling runs first, then the caller's retry function.
         */
        override fun onButtonClick(view: android.view.View) {
            super.onButtonClick(view)
            retryFunc()
        }
    }
}
