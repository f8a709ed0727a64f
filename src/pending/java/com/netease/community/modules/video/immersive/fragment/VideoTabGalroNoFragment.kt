/*
 * Video-tab variant of the immersive video fragment that adapts the shared immersive behaviour to
 * the video channel. It gives a refresh config with pull-down refresh on and load-more off, and
 * saves each biz's state into the parent fragment's view model under the sub-tab id when its view
 * is destroyed. Event 109, page selection, visibility and playback switches are forwarded to the
 * player. On view creation it places the red refresh indicator below the status bar and top bar,
 * installs a delegate that turns pull-refresh states into indicator visibility and animations, and
 * swaps the loading spinner for a 14dp Lottie animation.
 */
package com.netease.community.modules.video.immersive.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import biz.ImmersiveBiz
import biz.ImmersiveBizImpl

import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout
import app.R
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.video.immersive.view.VideoTabImmersivePullRefreshRecyclerView
import com.netease.newsreader.common.base.event.BooleanEventData
import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.common.base.view.NTESLottieView
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView
import com.netease.newsreader.common.base.view.list.RefreshRedIndicatorViewNew
import com.netease.newsreader.support.utils.sys.ScreenUtils

import component.PlayControlComponent

import refresh.IRefreshConfig

import stats.StatsHelper

import util.StatusBarUtils

import viewmodel.VideoTabStateViewModel

/**
 * 视频频道沉浸式视频Fragment
 * 继承沉浸式中心的实现，重写部分方法以处理差异
 */
class VideoTabGalroNoFragment : GalroNoFragment() {

    companion object {}

    override fun createRefreshConfig(refreshId: String?): IRefreshConfig {
        return RefreshConfig(refreshId)
    }

    /**
     * 简单的刷新配置实现类
     */
    class RefreshConfig(private val refreshKey: String?) : IRefreshConfig {

        /**
         * A null refresh id is reported as an empty key rather than null.
         */
        override fun getRefreshKey(): String = refreshKey ?: ""

        override fun onRefreshStart() {
        }

        override fun onRefreshEnd() {
        }

        override fun isRefreshEnabled(): Boolean = true

        /**
         * Only pull-down refresh is offered; paging further through the list is switched off for
         * this config.
         */
        override fun isLoadMoreEnabled(): Boolean = false
    }

    // 播放中曾被设为不可见后置为true
    private var userHidden = false

    /**
     * Keys this fragment's saved biz state in the parent's view model; it stays empty when the
     * argument is missing, so such fragments share one slot.
     */
    private var subTabId: String = ""

    private var refreshIndicatorView: RefreshRedIndicatorViewNew? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subTabId = arguments?.getString("param_video_sub_tab_id") ?: ""
    }

    override fun onDestroyView() {
        // 将各业务的状态保存到父Fragment的ViewModel中，按子tab区分
        parentFragment?.viewModels<VideoTabStateViewModel>()?.value?.let { viewModel ->
            val state = viewModel.getState(subTabId)?.toMutableMap() ?: LinkedHashMap()
            // Entries from an earlier save are dropped, so the stored map holds only what the
            // current state savers write.
            state.clear()
            Biz().allBizs()
                .filterIsInstance<ImmersiveBiz.StateSaver>()
                .forEach { it.writeState(state) }
            viewModel.putState(subTabId, state)
        }
        // The state is saved before the superclass's onDestroyView runs.
        super.onDestroyView()
    }

    override fun createBiz(bizType: Int): ImmersiveBiz {
        return ImmersiveBizImpl(this, this, bizType)
    }

    override fun getNewsItems(): List<NewsItemBean>? {
        return Biz().listBiz().getItemList()
    }

    /**
     * 检查拦截事件，事件109由onEvent处理
     */
    override fun shouldInterceptEvent(eventId: Int, data: IEventData?): Boolean {
        // Claiming 109 here means the superclass's interception check never sees it, and onEvent
        // below handles it instead.
        if (eventId == 109) {
            return true
        }
        return super.shouldInterceptEvent(eventId, data)
    }

    override fun onEvent(eventId: Int, data: IEventData?): Boolean {
        return when (eventId) {
            109 -> {
                // Data of any other type is ignored, and the event still returns false.
                if (data is BooleanEventData) {
                    val playing = data.data
                    if (playing) {
                        Biz().playerBiz().player().playerContext()
                            .getComponent(PlayControlComponent::class.java).activate()
                    } else {
                        Biz().playerBiz().player().playerContext()
                            .getComponent(PlayControlComponent::class.java).deactivate()
                    }
                }
                false
            }

            else -> {
                // 其他事件由父类处理
                super.onEvent(eventId, data)
            }
        }
    }

    /**
     * 重写下拉状态变化回调
     */
    override fun onPullDownChanged(isPullingDown: Boolean) {
        super.onPullDownChanged(isPullingDown)
        // A refresh is recorded on every change, both when a pull starts and when it ends.
        StatsHelper.recordRefresh("下拉")
    }

    /**
     * 未在播放且未被隐藏过时，始终设为可见
     */
    override fun setVideoVisible(visible: Boolean) {
        // Example: nothing playing and never hidden, a request for false is turned into true;
        // while playing, false sets userHidden and passes through. userHidden is never reset here,
        // so afterwards every request passes through as given.
        if (Biz().playerBiz().player()?.isPlaying() == true || userHidden) {
            if (!visible) {
                userHidden = true
            }
            super.setVideoVisible(visible)
        } else {
            super.setVideoVisible(true)
        }
    }

    override fun onPlaybackSwitched(isPlaying: Boolean) {
        super.onPlaybackSwitched(isPlaying)
        Biz().playerBiz().player()
            ?.notifyPlaybackSwitched(isPlaying)
    }

    override fun onPageSelected(channelId: String?) {
        super.onPageSelected(channelId)
        // The player learns the new page state before any play attempt.
        Biz().playerBiz().player()
            ?.onPageStateChanged(isPageSelected, isVideoPlaying)
        if (isPageSelected) {
            // Playback resumes only when the page is selected and a video was marked as playing.
            if (isVideoPlaying) {
                Biz().playerBiz().player()
                    ?.tryPlay()
            }
        }
    }

    override fun onUserVisibleHintChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleHintChanged(isVisibleToUser)
        Biz().playerBiz().player()
            ?.onUserVisibleHintChanged(isVisibleToUser)
        if (isVisibleToUser) {
            // Unlike page selection, becoming visible tries to play without checking
            // isVideoPlaying.
            Biz().playerBiz().player()
                ?.tryPlay()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshIndicatorView =
            view.findViewById(R.id.refreshIndicatorView)
        refreshIndicatorView?.let {
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            // taber高度
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight() + requireContext().resources
                .getDimensionPixelSize(R.dimen.biz_video_tab_top_bar_height)
            it.layoutParams = layoutParams
        }

        // The list calls this delegate for the pull threshold, pull progress, offset and state
        // changes.
        val refreshView: PullRefreshRecyclerView? = getPullRefreshRecyclerView()
        (refreshView as VideoTabImmersivePullRefreshRecyclerView).setRefreshIndicatorDelegate(
            RefreshIndicatorDelegate()
        )

        // 加载动画改成lottie 通过尺寸指定加载动画的大小
        view.findViewById<NTESLottieView>(R.id.base_loading_progressbar)?.let {
            it.setAnimation("lottie/news_video_loading.json")
            val lp = it.layoutParams as ViewGroup.LayoutParams
            // 14dp is converted to pixels and used for both sides, making the animation square.
            val size = ScreenUtils.dp2px(14f).toInt()
            lp.width = size
            lp.height = size
            it.layoutParams = lp
        }
    }

    override fun useCustomLayout(): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.biz_video_tab_immersive_video_fragment
    }

    /**
     * 下拉刷新指示器实现
     * 负责下拉偏移量处理、刷新状态变化处理等
     */
    inner class RefreshIndicatorDelegate : AbsPullRefreshLayout.IndicatorDelegate {

        private var lastState = 0
        /**
         * The pull distance needed to trigger a refresh is 60dp, converted to pixels once when the
         * delegate is created.
         */
        private val refreshThreshold = ScreenUtils.dp2px(60f).toInt()

        override fun getRefreshThreshold(): Int {
            return refreshThreshold
        }

        override fun onPullProgress(progress: Float) {
            refreshIndicatorView?.setPullProgress(progress)
        }

        override fun getView(): View {
            // When the layout has no indicator, a new empty View is returned so callers still get
            // a non-null view.
            return refreshIndicatorView ?: View(requireContext())
        }

        override fun onStateChanged(newState: Int) {
            if (newState > 0) {
                // Any positive state cancels the player's gesture controller.
                Biz().playerBiz().player()?.playerContext()
                    ?.getGestureController()?.cancel()
            }

            // 处理Visibility
            when {
                // Going straight from 3 to 4 hides the indicator; the finish animation below is
                // still started for state 4.
                lastState == 3 && newState == 4 -> {
                    // 如果是3到4的跳跃只gone掉
                    refreshIndicatorView?.setVisibility(View.GONE)
                }

                else -> {
                    // Positive states show the indicator; zero or negative states hide it.
                    refreshIndicatorView?.setVisibility(if (newState > 0) View.VISIBLE else View.GONE)
                }
            }
            // 处理动画
            when (newState) {
                3 -> {
                    // 开始刷新
                    refreshIndicatorView?.startRefreshAnimation()
                }

                4 -> {
                    // 刷新完成
                    refreshIndicatorView?.finishRefreshAnimation()
                }
            }
            // 更新前一次状态
            lastState = newState
        }

        override fun onPullOffset(offset: Float) {
            refreshIndicatorView?.let {
                // The indicator moves half as far as the pull, e.g. an offset of 120px shifts it
                // by 60px.
                it.translationY = offset / 2f
            }
        }
    }
}
