/*
 * Shows a full-screen preview of a music album: a looping image gallery with background music, and
 * buttons to edit or confirm it. launch() keeps the arguments in a static map and passes only
 * their key in the Bundle, and the fragment reads them back lazily in onCreate. Two state flows
 * drive the page: albumState feeds the gallery, the page indicator and the music hint, and
 * playingState drives the audio player, live photos and auto-scrolling. Tapping an image flips
 * playingState. An edit result replaces the album, is passed on through onEdited, and closes the
 * page, while confirm calls onNext and closes it.
 */
package com.netease.community.biz.musicalbum.preview

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.callback2.FragmentIntentHelper
import app.media2.AudioPlayer
import app.media2.AutoScroller
import app.databinding.MediaAlbumBinding
import res.AppLayouts as LayoutRes
import app.res.ResourceIds
import app.res.ViewIds
import app.storage.MemoryCache2
import app.text2.TimeUtils
import com.netease.newsreader.chat.util.dpToPx
import app.video2.toItem
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.musicalbum.data.MusicAlbumData
import com.netease.community.biz.musicalbum.edit.MusicAlbumEditArguments
import com.netease.community.biz.musicalbum.edit.MusicAlbumEditFragment
import com.netease.community.utils.DialogUtils
import com.netease.community.utils.repeatOnState
import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MusicAlbumPreviewFragment : BaseVDBFragment<MediaAlbumBinding>() {

    companion object {

        /**
         * Holds launch arguments outside the Bundle, keyed by the string passed as "param_key".
         * close() removes an entry, and so does onDestroy() once the hosting activity is finishing.
         */
        private val pendingArgs = linkedMapOf<String, MusicAlbumPreviewArguments>()

        fun launch(context: Context, args: MusicAlbumPreviewArguments) {
            // The nano timestamp keeps keys distinct even when two launches pass equal arguments,
            // since those share a hashCode. For example, two launches of the same album give keys
            // such as "123_900" and "123_950".
            val key = "${args.hashCode()}_${System.nanoTime()}"
            // Silent music is previewed without its music info
            val finalArgs = if (args.data.musicInfo?.musicId == "silentMusic") {
                args.copy(data = args.data.copy(musicInfo = null))
            } else args
            pendingArgs[key] = finalArgs
            val intent = FragmentIntentHelper.createIntent(
                context,
                MusicAlbumPreviewFragment::class.java.name,
                MusicAlbumPreviewFragment::class.java.name,
                bundleOf("param_key" to key)
            )
            intent.putExtra("fragment_status_bar_type", 6)
            context.startActivity(intent)
        }

        /**
         * Only the "关闭" button reports the event and runs exit; "取消" just returns false, so the
         * page that asked stays open.
         */
        private fun confirmExit(activity: FragmentActivity, exit: () -> Unit) {
            DialogUtils.showConfirmDialog(
                activity,
                "关闭页面将丢弃已修改的内容\n确定关闭?",
                "",
                "关闭",
                "取消",
                {
                    GalaxyReporter.reportPopup("音乐图集编辑模态页退出弹窗_关闭")
                    exit()
                    return@showConfirmDialog false
                },
                {
                    return@showConfirmDialog false
                }
            )
        }

    }

    /**
     * If the Bundle has no "param_key" string, the lookup below will not find a stored entry.
     */
    private val paramKey: String by lazy {
        arguments?.getString("param_key") ?: ""
    }

    /**
     * Lazy and first read in onCreate, so the value stays cached after close() removes its entry
     * from pendingArgs. A missing entry yields default arguments.
     */
    private val albumArgs: MusicAlbumPreviewArguments by lazy {
        pendingArgs[paramKey] ?: MusicAlbumPreviewArguments()
    }

    /**
     * Built on first use, which is the first playingState emission after the view exists. That
     * timing matters because viewLifecycleOwner may only be read while a view is present.
     */
    private val musicPlayer: AudioPlayer by lazy {
        AudioPlayer(requireContext()).apply {
            bindLifecycle(viewLifecycleOwner)
        }
    }

    /**
     * Bound to the gallery in onViewCreated; only updateAutoPlay starts or stops it.
     */
    private val autoPlayTimer = AutoScroller(3000)
    private val albumState = MutableStateFlow(MusicAlbumData())

    /**
     * Starts as true, so the first collection plays the music and enables auto-scroll without a
     * tap.
     */
    private val playingState = MutableStateFlow(true)

    /**
     * Both collectors call this because either flow can change the outcome. For example, 3 images
     * while playing starts the timer, but 1 image, or any count while paused, stops it.
     */
    private fun updateAutoPlay() {
        if (playingState.value && albumState.value.images.size > 1) {
            autoPlayTimer.start()
        } else {
            autoPlayTimer.stop()
        }
    }

    /**
     * Drops the stored arguments before finishing so the static map does not keep them.
     */
    private fun close() {
        pendingArgs.remove(paramKey)
        activity?.finish()
    }

    override fun getViewId(): Int {
        return ViewIds.music_album_preview_main_page
    }

    override fun getLayoutId3(): Int {
        return LayoutRes.fragment_music_album_preview_layout
    }

    /**
     * Every back action, including the arrow button, goes through close() and so releases the map
     * entry.
     */
    override fun onBackPressed(): Boolean {
        close()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishSingleActivity()
        // With no images there is nothing to show, so the page closes at once and albumState keeps
        // its default value.
        if (albumArgs.data.images.isEmpty()) {
            close()
            return
        }
        albumState.value = albumArgs.data
    }

    override fun onDestroy() {
        super.onDestroy()
        // A recreated page still needs its entry, so it is dropped only when the activity ends.
        if (activity?.isFinishing == true) {
            pendingArgs.remove(paramKey)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().arrowImage.setOnClickListener(::onBackClick)
        getBinding().hintView.showClose = false
        getBinding().hintView.showPlayingAnimation = false
        getBinding().countText.setOnClickListener(::onEditClick)
        getBinding().musicText.setOnClickListener(::onConfirmClick)
        // When a scheduled release time is cached, the confirm button shows the scheduled-post tip
        // plus that time in a smaller font.
        if (MemoryCache2.getLong("KEY_PUBLISH_SCHEDULED_RELEASE") > 0L) {
            getBinding().musicText.text = "${Core.context().getString(ResourceIds.rec_post_tip_scheduled)}\n${
                TimeUtils.formatTime(
                    MemoryCache2.getLong("KEY_PUBLISH_SCHEDULED_RELEASE"),
                    "M月d日 E HH:mm"
                )
            }"
            getBinding().musicText.setTextSize(11.5f)
        }
        // Infinite mode makes gallery positions differ from real image positions, which is why the
        // indicator maps them through toExternalPosition below.
        getBinding().photoGallery.useInfiniteMode = true
        getBinding().photoGallery.observeLifecycle(viewLifecycleOwner)
        getBinding().photoGallery.registerPageCallback(PageChangeListener())
        getBinding().photoGallery.imageItemListener = object : MediaGalleryView.ImageItemListener {
            override fun onImageClick(pos: Int) {
                togglePlaying()
            }

            override fun onImageScale(pos: Int, scale: Float) {

            }

            override fun onImageTouch(pos: Int, e: MotionEvent) {

            }
        }
        getBinding().photoGallery.livePhotoConfig = MediaGalleryView.LivePhotoConfig(
            topMargin = dpToPx(84f).toInt(),
            autoPlayLivePhoto = true,
            showSwitch = false,
            useGlobalSwitch = false,
            canPlayLivePhoto = false,
            canClickPlayWhenSwitchClose = false,
        )
        getBinding().photoGallery.livePhotoSwitchCallback = object : MediaGalleryView.LivePhotoSwitchCallback {
            override fun onSwitchChanged(pos: Int, isOn: Boolean, fromUser: Boolean) {

            }

            override fun canPlayLivePhotoAt(pos: Int): Boolean {
                return playingState.value
            }
        }
        getBinding().photoGallery.livePhotoListener = object : MediaGalleryView.LivePhotoListener {
            override fun onLivePhotoTouch(pos: Int, e: MotionEvent) {

            }

            override fun onLivePhotoClick(pos: Int) {
                togglePlaying()
            }
        }
        getBinding().photoIndicator.setRealPosCallback {
            getBinding().photoGallery.toExternalPosition(it)
        }
        getBinding().photoIndicator.attachViewPager(getBinding().photoGallery.viewPager)
        autoPlayTimer.bind(viewLifecycleOwner, getBinding().photoGallery)
        // A StateFlow hands each new collector its current value first, so every collection
        // redraws the gallery and reapplies the current play state.
        lifecycleScope.launch {
            repeatOnState(Lifecycle.State.STARTED) {
                launch {
                    albumState.onEach {
                        // mapNotNull drops images whose displayImage gives no item, so the gallery
                        // count can be lower than images.size. The indicator therefore reads the
                        // gallery's own count once submission completes.
                        getBinding().photoGallery.submitData(
                            it.images.mapNotNull { entity ->
                                entity.displayImage.toItem()
                            }
                        ) {
                            getBinding().photoIndicator.visibility =
                                if (getBinding().photoGallery.getItemCount() <= 1) View.GONE else View.VISIBLE
                            getBinding().photoIndicator.setIndicatorCount(getBinding().photoGallery.getItemCount())
                            updateAutoPlay()
                        }
                        // Without music info the hint view is hidden rather than showing an empty
                        // name.
                        if (it.musicInfo != null) {
                            getBinding().hintView.updateState(2, it.musicInfo?.musicName ?: "")
                        } else {
                            getBinding().hintView.isVisible = false
                        }
                    }.collect()
                }
                launch {
                    playingState.onEach {
                        // The icon is shown only while paused.
                        getBinding().iconImage.isVisible = !it
                        getBinding().hintView.updatePlaying(it)
                        updateAutoPlay()
                        // The music and the current live photo never run together: playing starts
                        // the music and pauses the live photo, and pausing stops both.
                        if (it) {
                            musicPlayer.play(albumState.value.musicInfo?.playUrl ?: "")
                            getBinding().photoGallery.pauseCurrent()
                        } else {
                            musicPlayer.stop()
                            getBinding().photoGallery.stopCurrent()
                        }
                    }.collect()
                }
            }
        }
    }

    class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {

        }
    }

    /**
     * Image taps and live-photo taps both land here, and the playingState collector reacts to the
     * flip.
     */
    private fun togglePlaying() {
        playingState.value = !playingState.value
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    private fun onEditClick(v: View) {
        GalaxyReporter.reportEntrance("音乐图集预览页_编辑图集")
        // Opens the editor as a popup on the current album. When it asks to exit with pending
        // changes, the shared confirm dialog gates the exit, and otherwise it exits directly.
        MusicAlbumEditFragment.launch(
            requireContext(), MusicAlbumEditArguments(
            isPopup = true,
            data = albumState.value,
            onResult = ::onAlbumEdited,
            dialogInterceptor = {
                activity,shouldExit,exitPage->
                if(shouldExit){
                    confirmExit(activity,exitPage)
                }else{
                    exitPage()
                }

            },
            closeSelfOnResult = true,

            )
        )
    }

    private fun onConfirmClick(v: View) {
        // The caller's onNext runs before the page closes.
        albumArgs.onNext()
        close()
    }

    /**
     * State is updated first, then the caller is told, and then the preview closes, so editing
     * ends the preview rather than returning to it.
     */
    private fun onAlbumEdited(albumData: MusicAlbumData) {
        albumState.value = albumData

        albumArgs.onEdited(albumData)

        close()
    }

}
