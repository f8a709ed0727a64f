/*
 * Shows a news item's images in a paged gallery with an indicator and auto-advances the pages on a
 * main-thread Handler while the attached player plays the flow whose category equals the item's
 * `vid`. Player listener callbacks start and stop that timer, a user drag stops it, and detaching
 * stops it and remembers whether to restart it on the next attach. The view also records the
 * furthest page reached and how long it was shown, and reports both on detach for music photo
 * sets. `bindNewsItem` must run before auto play can do anything, because it sets `vid` and
 * `imageCount`, and nothing advances while `imageCount` is 1 or less.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import analytics.GalaxyReporter
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView
import com.netease.newsreader.common.base.activity.FragmentActivity
import player.core.ConfigurablePlayer
import app.playback.PlaybackState
import video.player.DefaultPlayerListener
import app.databinding.MusicPhotoSetBinding
import app.res.toMediaAsset

class MusicPhotoSetComp @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    styleAttr: Int = 0
) : FrameLayout(context, attr, styleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding = MusicPhotoSetBinding.inflate(LayoutInflater.from(context), this, true)
    private var player: ConfigurablePlayer? = null
    private var userDragging = false
    private var vid: String? = null
    private var newsItem: NewsItemBean? = null

    private var handler: Handler? = null
    private var autoPlayRunnable: Runnable? = null
    private var autoPlaying = false
    private var autoPlayDelay = 2000L
    /**
     * Set on detach from `autoPlaying` and consumed on the next attach, which restarts auto play
     * once.
     */
    private var resumeAutoPlayOnAttach = false
    /**
     * Updated only when `bindNewsItem` gets a valid image list; auto play needs more than one
     * image.
     */
    private var imageCount = 0

    /**
     * Null means no viewing time is being measured; the duration report on detach needs a value
     * here.
     */
    private var startTime: Long? = null
    /**
     * 1-based count of the furthest page selected, so selecting positions 0, 3 and 1 leaves 4.
     */
    private var currentIndex = 1

    val mediaGalleryView: MediaGalleryView = binding.mediaGalleryView

    private var tapListener: TapListener? = null
    private val playbackListener = object : DefaultPlayerListener() {
        override fun onStateChanged2(playbackState: Int) {
            // The play button shows only in state 3 while the player is not set to play when
            // ready.
            val showPlay = 3 == playbackState && player?.playWhenReady == false
            binding.playBtn.isVisible = showPlay
            // In state 3, paging runs only if the player's flow belongs to this item and it is
            // playing; pausing or another item's flow stops it.
            if (3 == playbackState) {
                val category = player?.playFlow?.category
                if (category == vid && player?.playWhenReady == true) {
                    startAutoPlayDelayed()
                } else {
                    stopAutoPlay()
                }
            }
        }

        // Starts auto play on a matching flow without checking the playback state.
        override fun onPlayFlowChanged(playFlow: PlaybackState?) {
            val category = playFlow?.category
            if (category == vid) {
                startAutoPlayDelayed()
            }
        }

        override fun onFinish() {
            val category = player?.playFlow?.category
            if (category == vid) {
                stopAutoPlay()
            }
        }

        override fun onMessage(playerType: String) {
            NTLog.d("MusicPhotoSetComp", "onBegin")
            val category = player?.playFlow?.category
            // Restarts the duration measurement when this item's flow reports.
            if (category == vid) {
                startTime = System.currentTimeMillis()
            }
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        // SETTLING changes nothing. A drag stops auto play, and its end does not restart it; only
        // player callbacks, `startAutoPlay` or a reattach do.
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager2.SCROLL_STATE_IDLE -> {
                    if (userDragging) {
                        userDragging = false
                    }
                }
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    userDragging = true
                    stopAutoPlay()
                }
            }
        }

        override fun onPageSelected(position: Int) {
            val activity = context
            // The host activity's slide is enabled only on the first page (position 0) and
            // disabled on every other page.
            if (activity is FragmentActivity) {
                if (position == 0) {
                    activity.enableSlide()
                } else {
                    activity.disableSlide()
                }
            }
            // 记录索引的最大值
            currentIndex = (position + 1).coerceAtLeast(currentIndex)
        }

    }

    /**
     * Registered on attach with the view tree's lifecycle owner; on destroy it removes the player
     * listener and the page callback and stops auto play.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destrory() {
            player?.removeListener2(playbackListener)
            binding.mediaGalleryView.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
            stopAutoPlay()
        }
    }

    /**
     * Hides the live photo switch, disables zoom and forwards taps and touches on images and live
     * photos to `tapListener`; the page callback is registered once here.
     */
    init {
        binding.mediaGalleryView.livePhotoConfig.showSwitch = false
        binding.mediaGalleryView.setImgZoomEnabled(false)
        binding.mediaGalleryView.onItemLongPressListener = object : MediaGalleryView.OnItemLongPressListener {
            override fun onItemLongPress(pos: Int) = this@MusicPhotoSetComp.onItemLongPress(pos)
        }

        binding.mediaGalleryView.imageItemListener = object : MediaGalleryView.ImageItemListener {
            override fun onImageTouch(position: Int, event: MotionEvent) {
                tapListener?.onItemTouch(position, event)
            }

            override fun onImageClick(position: Int) {
                tapListener?.onItemClick(position)
            }

            override fun onImageScale(position: Int, scale: Float) {}
        }

        binding.mediaGalleryView.livePhotoListener = object : MediaGalleryView.LivePhotoListener {
            override fun onLivePhotoClick(position: Int) {
                tapListener?.onItemClick(position)
            }

            override fun onLivePhotoTouch(position: Int, event: MotionEvent) {
                tapListener?.onItemTouch(position, event)
            }
        }

        binding.mediaGalleryView.viewPager.apply {
            registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a view-tree lifecycle owner, neither the gallery nor the destroy cleanup is tied
        // to a lifecycle.
        findViewTreeLifecycleOwner()?.let {
            binding.mediaGalleryView.observeLifecycle(it)
            it.lifecycle.addObserver(lifecycleObserver)
        }
        NTLog.d("MusicPhotoSetComp", "onAttachedToWindow: vid=${vid}")
        // Keeps a start time already set by `bindNewsItem` or `onMessage`.
        if (startTime == null) {
            startTime = System.currentTimeMillis()
        }
        if (resumeAutoPlayOnAttach) {
            resumeAutoPlayOnAttach = false
            startAutoPlayDelayed()
        }
    }

    override fun onDetachedFromWindow() {
        NTLog.d("MusicPhotoSetComp", "onDetachedFromWindow: vid=${vid}")
        // Read before `stopAutoPlay`, which clears `autoPlaying`.
        resumeAutoPlayOnAttach = autoPlaying
        stopAutoPlay()
        val start = startTime
        // `startTime` is left as is after reporting, so after a reattach it is measured from the
        // same start unless `bindNewsItem` or `onMessage` resets it.
        if (start != null && newsItem?.isMusicPhotoSet() == true) {
            val stop = System.currentTimeMillis()
            val du = stop - start
            val total = newsItem?.images?.size ?: 0
            // Missing ids are sent as empty strings, and the total is 0 when the item has no
            // images.
            GalaxyReporter.reportMusicPhotoSetDuration(
                newsItem?.docid ?: "",
                newsItem?.videoInfo?.referId ?: "",
                currentIndex,
                total,
                du
            )
            NTLog.d(
                "MusicPhotoSetComp", "onDetachedFromWindow:" +
                        "id=${newsItem?.docid}, " +
                        "refererId=${newsItem?.videoInfo?.referId}, " +
                        "du=$du, " +
                        "index=$currentIndex, " +
                        "count=$total"
            )
        }
        super.onDetachedFromWindow()
    }

    /**
     * Resets the per-item state: the index goes back to 1, timing starts now if attached or else
     * on attach, and any pending resume is dropped. When the list is empty, the gallery is hidden
     * and its data and `imageCount` stay as they were.
     */
    fun bindNewsItem(itemData: NewsItemBean?) {
        newsItem = itemData
        currentIndex = 1
        startTime = if (isAttachedToWindow) System.currentTimeMillis() else null
        resumeAutoPlayOnAttach = false
        val images = itemData?.images?.map { it.toMediaAsset() } ?: emptyList()
        vid = itemData?.musicInfo?.vid
        if (DataUtils.valid(images)) {
            //绑定数据
            imageCount = images.size
            // The indicator is attached to the pager from the callback passed to `submitData`.
            binding.mediaGalleryView.submitData(images) {
                refreshPager()
            }
        }
        mediaGalleryView.isVisible = DataUtils.valid(images)
    }

    private fun onItemLongPress(position: Int) {}

    private fun refreshPager() {
        binding.indicator.attachViewPager(binding.mediaGalleryView.viewPager)
    }

    fun setAutoPlayDelay(delayMs: Long) {
        autoPlayDelay = delayMs
    }

    fun setTapClickListener(l: TapListener?) {
        this.tapListener = l
    }

    /**
     * The listener is removed only by the lifecycle destroy handler, from whichever player is set
     * at that time.
     */
    fun setPlayer(player: ConfigurablePlayer?) {
        this.player = player
        this.player?.addListener2(playbackListener)
    }

    fun setLivePhotoEnabled(canPlayLivePhoto: Boolean) {
        // One flag controls both whether live photos can play and whether they play automatically.
        binding.mediaGalleryView.livePhotoConfig.canPlayLivePhoto = canPlayLivePhoto
        binding.mediaGalleryView.livePhotoConfig.autoPlayLivePhoto = canPlayLivePhoto
    }

    fun startAutoPlay() {
        startAutoPlayDelayed()
    }

    /**
     * time to start auto start after [delayMillis]
     * @param delayMillis default: the delay set through setAutoPlayDelay (2000 unless changed)
     */
    fun startAutoPlayDelayed(delayMillis: Long = autoPlayDelay) {
        // A call while auto play is running does nothing, so a new delay only takes effect after
        // `stopAutoPlay`. The `stopAutoPlay` call clears any leftover runnable.
        if (imageCount <= 1) return
        if (autoPlaying) return
        stopAutoPlay()
        // An explicit delayMillis replaces any value from setAutoPlayDelay. startAutoPlay and the
        // player listener pass the default, which keeps the configured delay.
        autoPlayDelay = delayMillis
        autoPlaying = true
        // Cleared so that a stale drag flag does not block the first tick.
        userDragging = false
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        autoPlayRunnable = object : Runnable {
            override fun run() {
                // Rechecks on each tick; when stopped or dragging, it returns without posting
                // again, which ends the loop.
                if (!autoPlaying) return
                if (userDragging) return
                if (imageCount > 1) {
                    val current = binding.mediaGalleryView.viewPager.currentItem
                    // Wraps to the first page: with 3 images, a current item of 2 gives 0. The
                    // second argument is false only for that wrap.
                    val next = if (current >= imageCount - 1) 0 else current + 1
                    binding.mediaGalleryView.scrollToPosition(next, next != 0)
                    // Reads `autoPlayDelay` on each tick, so the interval follows its current
                    // value.
                    handler?.postDelayed(this, autoPlayDelay)
                }
            }
        }
        handler?.postDelayed(autoPlayRunnable!!, autoPlayDelay)
    }

    fun stopAutoPlay() {
        autoPlaying = false
        // The Handler is kept for reuse; only the pending runnable is removed.
        autoPlayRunnable?.let { r -> handler?.removeCallbacks(r) }
        autoPlayRunnable = null
    }


    interface TapListener {
        fun onItemClick(index: Int)
        fun onItemTouch(index: Int, event: MotionEvent)
    }
}
