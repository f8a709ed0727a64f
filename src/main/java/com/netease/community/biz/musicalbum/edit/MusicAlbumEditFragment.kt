/*
 * An editing page that reuses the image-edit fragment's gallery and adds music choice, preview
 * playback and an auto-scrolling hint. Callers go through launch, which stores the arguments in a
 * static map under a generated key and puts only that key in the Bundle. The fragment reads them
 * lazily and drops the map entry in onDestroy unless the activity is changing configuration. Music
 * changes reach the view model through cache-provider listener callbacks, the hint view's buttons
 * and updates to the matched music list. The view model's ui state flow then drives the hint view
 * and the audio player.
 */
package com.netease.community.biz.musicalbum.edit

import analytics.GalaxyReporter
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.callback2.FragmentIntentHelper
import app.events.ImageEditEvent
import app.imageedit.ImageEditItem
import app.media2.AudioPlayer
import app.media2.AutoScroller
import app.perf.PerfTracker
import app.res.ViewIds
import com.netease.community.biz.music.MatchMusicVM
import com.netease.community.biz.music.MusicInfo
import com.netease.community.biz.music.select.SelectMusicPanelFragment
import com.netease.community.biz.musicalbum.view.MusicAlbumHintView
import com.netease.community.modules.edit.image.page.ImageEditArguments
import com.netease.community.modules.edit.image.page.ImageEditFragment
import com.netease.community.modules.publishnew.PublishBackActivity
import com.netease.community.utils.repeatOnState
import com.netease.newsreader.support.Support
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 音乐图集编辑页：基于图片编辑页的图片展示与编辑能力，叠加音乐选择相关功能
 */
class MusicAlbumEditFragment : ImageEditFragment() {

    /**
     * Resolved on the first getArgs call and cached, so later changes to the map entry are not
     * seen by this instance.
     */
    private val argsLazy by lazy { buildArgs(this) }
    private fun buildArgs(fragment: MusicAlbumEditFragment): MusicAlbumEditArguments {
        // A missing "param_key" becomes the empty string, which is then looked up like any other
        // key.
        val key =  fragment.arguments?.getString("param_key").orEmpty()
        // Arguments pass through the static map, not the Bundle; the entry stays until the page is
        // finally destroyed, so a fragment with no map entry gets default MusicAlbumEditArguments().
        return pendingArgs2[key] ?: MusicAlbumEditArguments()
    }

    private fun getArgs(): MusicAlbumEditArguments = argsLazy

    /**
     * Kept as the Lazy itself so getViewModel can return its value; being activity-scoped, the
     * instance is shared with other fragments of the same activity.
     */
    private val viewModelLazy = activityViewModels<MusicAlbumEditViewModel>()

    private val matchMusicVM by activityViewModels<MatchMusicVM>()

    /**
     * Created on first use and bound to the view lifecycle, so it must first be touched while a
     * view exists; requireContext and viewLifecycleOwner throw otherwise.
     */
    private val player by lazy { createPlayer(this) }
    private fun createPlayer(fragment: MusicAlbumEditFragment): AudioPlayer {
        return AudioPlayer(fragment.requireContext()).also {
            it.bindLifecycle(fragment.viewLifecycleOwner)
        }
    }

    /**
     * 自动轮播
     */
    private val hintTimer = AutoScroller(3000)

    /**
     * 是否已经开始过自动轮播
     */
    private var hintShown = false

    /**
     * Null until setupHintView runs in onViewCreated.
     */
    private var hintView: MusicAlbumHintView? = null

    override fun getPageName3(): String? {
        return PerfTracker.buildInstanceKey("music.album.edit", this)
    }

    // 主页名区分
    override fun getPageName(): String {
        // Pop-up and full-page launches report different page names.
        return if (getArgs().isPopup) {
            "音乐图集编辑模态页"
        } else {
            "音乐图集编辑页"
        }
    }

    override fun getViewModel(): MusicAlbumEditViewModel {
        return viewModelLazy.value
    }

    /**
     * The view model is initialized from the launch data before the two cache-provider listeners
     * are registered; onDestroy removes the same two keys.
     */
    override fun initViewModel() {
        super.initViewModel()
        getViewModel().initialize(getArgs().data)
        Support.getInstance().cacheProvider.addListener("key_selected_music",this)
        Support.getInstance().cacheProvider.addListener("key_unselected_music", this)
    }

    /**
     * A sticker menu or the start of a drag stops the carousel; a drag ending does not restart it.
     */
    override fun onEvent3(event: ImageEditEvent) {
        super.onEvent3(event)
        if(event is ImageEditEvent.ShowStickerMenuEvent){
            hintTimer.stop()
        }else if(event is ImageEditEvent.StickerDraggingStateChangeEvent && event.isDragging){
            // 拖拽贴纸时也停止轮播
            hintTimer.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        com.netease.newsreader.support.Support.getInstance().cacheProvider.removeListener("key_selected_music",this)
        com.netease.newsreader.support.Support.getInstance().cacheProvider.removeListener("key_unselected_music", this)
        // On a configuration change the recreated fragment reuses the same key, so the entry must
        // survive until the final destroy.
        if (activity?.isChangingConfigurations != true) {
            pendingArgs2.remove(arguments?.getString("param_key").orEmpty())
        }
    }
    /**
     * Unselect also requires a MusicInfo value, though its content is not used; other keys only
     * reach super.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        if (key == "key_selected_music" && value is MusicInfo) {
            getViewModel().selectMusic(value)
        } else if (key == "key_unselected_music" && value is MusicInfo) {
            getViewModel().clearMusic()
        }
    }
    /**
     * The hint view is added before the state collector starts, so the first emission finds it.
     * syncMusicHint requests recommendations at once, and observeMusicList applies the results.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = getBinding3()
        // 打开无限模式
        binding.galleryView.useInfiniteMode = true
        hintTimer.bind(viewLifecycleOwner, binding.galleryView)
        setupHintView()
        observeMusicHint()
        syncMusicHint()
        observeMusicList()
    }

    /**
     * Builds the base page's config from the launch arguments, with fixed limits: at most 50
     * images, no static-image output, no annotation.
     */
    override fun loadConfig(): ImageEditArguments {
        val arguments = getArgs()
        return ImageEditArguments(
            images = arguments.data.images,
            dialogInterceptor = arguments.dialogInterceptor,
            isPopup = arguments.isPopup,
            maxImageCount = 50,
            closeSelfOnResult = arguments.closeSelfOnResult,
            outputStaticImage = false,
            supportAnnotation = false,
        )
    }

    /**
     * Even on cancel, the current album data and the dirty flag are passed to onCancel; the page
     * then always closes.
     */
    override fun finishWithResult() {
        getArgs().onCancel.invoke(getViewModel().buildMusicAlbumData(), getViewModel().isDirty())
        close()
    }

    /**
     * UI state is reset after the result callback; the page stays open unless closeSelfOnResult is
     * set.
     */
    override fun finishWithImages(outputImages: List<ImageEditItem>) {
        getArgs().onResult.invoke(getViewModel().buildMusicAlbumData(outputImages))
        getViewModel().resetUiState()
        if (getArgs().closeSelfOnResult) {
            close()
        }
    }

    private fun setupHintView() {
        val view = MusicAlbumHintView(requireContext()).apply {
            id = ViewIds.music_hint
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            selectMusicCallback = {
                onSelectMusicClicked(this@MusicAlbumEditFragment)
            }
            unselectMusicCallback = {
                onUnselectMusicClicked(this@MusicAlbumEditFragment)
            }
        }
        // If rootFrame is null the view is never attached, yet it is still stored and updated by
        // the collector.
        getBinding3().rootFrame?.addView(view)
        hintView = view
    }


    private fun observeMusicHint() {
        lifecycleScope.launch {
            repeatOnState(this@MusicAlbumEditFragment, Lifecycle.State.STARTED) {
                launch {
                    // Mapping to a pair plus distinctUntilChanged means the hint and player react
                    // only when the state or the selected music changes, not on other ui state
                    // updates.
                    getViewModel().uiStateFlow
                        .map { it.musicState to it.musicInfo }
                        .distinctUntilChanged()
                        .collect { (musicState,musicInfo) ->
                            hintViewOf(this@MusicAlbumEditFragment)?.updateState(musicState, musicInfo?.musicName.orEmpty())
                            // 状态 0 停止播放，状态 2 播放当前选中的音乐
                            when (musicState) {
                                0 -> playerOf(this@MusicAlbumEditFragment).stop()
                                // The URL is read from the flow's current value rather than the
                                // collected pair; with no music it plays an empty URL.
                                2 -> playerOf(this@MusicAlbumEditFragment).play(getViewModel().uiStateFlow.value.musicInfo?.playUrl.orEmpty())
                            }
                        }
                }
            }
        }
    }

    /**
     * Starts the carousel at most once per instance. With one item it returns before setting
     * hintShown, so a later call with two or more items can still start it.
     */
    private fun scheduleInitialScroll() {
        if (hintShown) {
            return
        }
        val totalCount = getViewModel().editItemsFlow.value.size
        if (totalCount <= 1) {
            return
        }
        hintShown = true
        // Posted to the gallery view, so the timer starts on a later main-thread pass rather than
        // inside the thumbnail callback.
        getBinding3().galleryView.post {
            startHintTimer(this@MusicAlbumEditFragment)
        }
    }

    /**
     * 更新音乐列表观察
     */
    private fun observeMusicList(){
        // Tied to the view lifecycle, so updates stop when the view is destroyed.
        matchMusicVM.musicList.observe(viewLifecycleOwner) { data ->
            onMusicListChanged(this, data)
        }
    }

    private fun showMusicSelector() {
        // May be null or empty if no recommendation has arrived yet; the panel is opened with it
        // anyway.
        val musicList = matchMusicVM.musicList.value

        // 打开选择音乐面板
        SelectMusicPanelFragment.show(
            context, musicList
        )
        // 如果还没有数据后置同步
        if (matchMusicVM.musicList.value.isNullOrEmpty()) {
            // Re-requests recommendations only when no list has arrived yet, so an existing list
            // is not fetched again.
            syncMusicHint()
        }
    }

    /**
     * 同步音乐信息
     */
    private fun syncMusicHint() {
        // The view model's submit params split into images and tags, which drive the
        // recommendation request.
        val (images,tags) = getViewModel().buildSubmitParams()
        matchMusicVM.matchRecommendMusicList(images, tags)
    }

    override fun removeItem(id: String) {
        super.removeItem(id)
        hintTimer.stop()
    }

    override fun onEditAction(funcName: String): Boolean {
        val isSuccess = super.onEditAction(funcName)
        if (isSuccess) {
            hintTimer.stop()
        }
        return isSuccess
    }

    override fun onThumbnailsReady() {
        super.onThumbnailsReady()
        scheduleInitialScroll()
    }

    companion object {
        /**
         * Process-wide and shared by all instances; entries are lost with the process, after which
         * buildArgs falls back to default arguments.
         */
        private val pendingArgs2 = mutableMapOf<String, MusicAlbumEditArguments>()

        private fun playerOf(fragment: MusicAlbumEditFragment): AudioPlayer {
            return fragment.player
        }

        private fun hintViewOf(fragment: MusicAlbumEditFragment): MusicAlbumHintView? {
            return fragment.hintView
        }

        private fun onSelectMusicClicked(fragment: MusicAlbumEditFragment) {
            fragment.showMusicSelector()
            val fromType = if (fragment.getArgs().isPopup) {
                "音乐图集编辑模态页_选择音乐"
            } else {
                "音乐图集编辑页_选择音乐"
            }
            GalaxyReporter.reportEntrance(fromType)
        }

        private fun onUnselectMusicClicked(fragment: MusicAlbumEditFragment) {
            fragment.getViewModel().clearMusic()
        }

        private fun startHintTimer(fragment: MusicAlbumEditFragment) {
            fragment.hintTimer.start()
        }

        private fun onMusicListChanged(fragment: MusicAlbumEditFragment, list: List<MusicInfo>?) {
            // Auto-selection only happens while musicState is 1. For example, with state 1 and
            // list [a, b], a is selected; with state 1 and an empty or null list, music is
            // cleared; any other state ignores the list.
            if (fragment.getViewModel().uiStateFlow.value.musicState == 1) {
                if (list?.isNotEmpty() == true) {
                    fragment.getViewModel().selectMusic(list.first())
                } else {
                    fragment.getViewModel().clearMusic()
                }
            }
        }

        fun launch(context: Context, args: MusicAlbumEditArguments) {
            // The nanoTime suffix keeps keys distinct even when equal arguments produce the same
            // hash.
            val key = "${args.hashCode()}_${System.nanoTime()}"
            // 在图集编辑页面静音音乐不显示, 显示为空
            val stripMusic = if (args.data.musicInfo?.musicId == "silentMusic") {
                args.copy(data = args.data.copy(musicInfo = null))
            } else {
                args
            }
            // The entry must be stored before startActivity, because the new fragment reads it by
            // key on first use.
            pendingArgs2[key] = stripMusic
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                MusicAlbumEditFragment::class.java.name,
                MusicAlbumEditFragment::class.java.name,
                bundleOf("param_key" to key),
                PublishBackActivity::class.java
            )
            FragmentIntentHelper.applyStatusBarType5(intent)
            // The pop-up transition is applied only when no back-edit animation is requested;
            // backEditAni sets its extra whether or not the page is a pop-up.
            if (args.isPopup && !args.backEditAni) {
                FragmentIntentHelper.applyTransitionType1(intent)
            }
            if (args.backEditAni) {
                intent.putExtra("KEY_PARAMS_BACK_EDIT",true)
            }
            context.startActivity(intent)
        }
    }
}
