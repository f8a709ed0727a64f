/*
 * Forwards web view events from the H5 base fragment to the ElreVanContainerView passed to
 * setContainerView. A render or page-finished callback becomes onPageLoaded, a received error
 * becomes onPageError, and real progress becomes setProgress. The load and error callbacks post
 * their work to the container's queue, so it runs on the UI thread after current work; with no
 * container set, nothing happens. The pageLoaded and pageFailed flags let the first load signal
 * win.
 */
package com.netease.community.biz.reader.detail.views.elrevan

import android.os.Bundle
import android.view.View
import com.netease.community.modules.web.fragment.BaseWebFragmentH5
import com.netease.community.modules.web.fragment.NtesWebView
import com.netease.sdk.event.weview.NERenderBean
import app.web.ContainerWebView

/**
 * 关于游戏 WebView 页面，通过回调通知加载完成或失败。
 */
class ElreVanWebPageFragment : BaseWebFragmentH5() {

    private var containerView: ElreVanContainerView? = null
    private var pageLoaded = false
    private var pageFailed = false

    fun setContainerView(view: ElreVanContainerView) {
        containerView = view
    }

    override fun onReader2(iWebView: ContainerWebView?, neRenderBean: NERenderBean?) {
        // A render can arrive before or after onPageFinished2, and the flags make the earlier one
        // switch the container.
        containerView?.post { notifyPageRendered() }
    }

    override fun onPageFinished2(iWebView: ContainerWebView?, url: String?) {
        super.onPageFinished2(iWebView, url)
        containerView?.post { notifyPageLoaded() }
    }

    override fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
        containerView?.post { notifyPageFailed() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideNaviBar2()
        hideProgressBar2()
        setRightGestureEnable(true)
        pageLoaded = false
        pageFailed = false
        (getDefaultWebView() as? NtesWebView)?.onRealProgress = { p ->
            notifyProgress(p)
        }
    }

    private fun notifyPageLoaded() {
        // A load notice that comes after an error is dropped, so the error layer stays visible.
        if (pageLoaded || pageFailed) return
        pageLoaded = true
        containerView?.onPageLoaded()
    }

    private fun notifyPageRendered() {
        if (pageLoaded || pageFailed) return
        pageLoaded = true
        containerView?.onPageLoaded()
    }

    private fun notifyPageFailed() {
        // Failure is not guarded, so an error after loading still switches the container back to
        // the error layer.
        pageFailed = true
        containerView?.onPageError()
    }

    private fun notifyProgress(progress: Int) {
        containerView?.setProgress(progress)
    }
}
