/*
 * A swipeable media viewer that puts a ViewPager2 inside a gesture container and fills it with
 * LivePhotoItemInfo pages through MediaGalleryAdapter. In infinite mode the submitted list gets a
 * copy of the last item at the front and a copy of the first at the end. toInternalPosition and
 * toExternalPosition convert between caller positions and adapter positions, and
 * handlePageSelected moves the pager off a padding copy onto the matching real item. Each change
 * of selected item stops and releases the previous media, then starts the new page after 200 ms,
 * cancelling any start still waiting. An observed lifecycle stops the selected page on pause and
 * restarts it on resume.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.netease.newsreader.chat.util.dpToPx
import app.video2.FileItem
import app.video2.LivePhotoItemInfo
import app.video2.VideoItem
import com.github.chrisbanes.photoview.LongImageDisplayMode
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.bzplayer.elements.SourceStateCache
import com.netease.community.modules.edit.image.page.ImageEditPager

class MediaGalleryView : FrameLayout, ImageEditPager {

    companion object

    interface OnItemLongPressListener {
        fun onItemLongPress(pos: Int)
    }

    interface VideoItemListener {
        fun onVideoPlayingChanged(pos: Int, playing: Boolean)
        fun onDraggingChanged(dragging: Boolean)
    }

    interface ImageItemListener {
        fun onImageTouch(pos: Int, event: MotionEvent)
        fun onImageScale(pos: Int, scale: Float)
        fun onImageClick(pos: Int)
    }

    interface LivePhotoListener {
        fun onLivePhotoClick(pos: Int)
        fun onLivePhotoTouch(pos: Int, event: MotionEvent)
    }

    interface LivePhotoSwitchCallback {
        fun canPlayLivePhotoAt(pos: Int): Boolean
        fun onSwitchChanged(pos: Int, isOn: Boolean, fromUser: Boolean)
    }

    var onItemLongPressListener: OnItemLongPressListener? = null
    var videoItemListener: VideoItemListener? = null
    var imageItemListener: ImageItemListener? = null
    var livePhotoListener: LivePhotoListener? = null
    var livePhotoSwitchCallback: LivePhotoSwitchCallback? = null

    /**
     * Sits between this view and the pager; its long-press and slide-down callbacks are set here
     * and in setSlideDownCallback.
     */
    private val gestureContainer = MediaGalleryGestureContainer(context)
    val viewPager = ViewPager2(context)
    /**
     * The setter copies each new value into the adapter, so the adapter and this property stay in
     * step.
     */
    var livePhotoConfig = LivePhotoConfig()
        set(value) {
            field = value
            adapter.livePhotoConfig = value
        }

    var longImageDisplayMode: LongImageDisplayMode = LongImageDisplayMode.AUTO
        set(value) {
            field = value
            adapter.longImageDisplayMode = value
        }

    var videoAutoReplay: Boolean = true
        set(value) {
            field = value
            adapter.videoAutoReplay = value
        }

    /**
     * Read by submitData when padding and by isLoopActive on every position conversion, so it
     * should match the list last submitted.
     */
    var useInfiniteMode: Boolean = false

    /**
     * When true, each commit posts a check that reruns page selection if the item under the
     * current page is no longer currentMedia.
     */
    var checkCurrentItemChangeWhenSetData = false

    /**
     * Receives external positions from handlePageSelected; being a set, a callback registered
     * twice is called once.
     */
    internal val pageChangeCallbacks = mutableSetOf<OnPageChangeCallback>()

    private val adapter: MediaGalleryAdapter
    /**
     * Internal adapter position, NO_POSITION (-1) until the first selection; the play and stop
     * helpers ignore negative positions.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Compared with the newly selected item so that reselecting the same item does not restart
     * playback.
     */
    private var currentMedia: LivePhotoItemInfo? = null
    /**
     * The delayed play task, kept so a quick later selection can cancel it before it fires.
     */
    private var pendingRunnable: Runnable? = null


    /**
     * Reads ViewPager2's private mRecyclerView field by reflection on first use; if that fails it
     * stays null, and every view-holder lookup, play and stop call then does nothing.
     */
    private val innerRecyclerView by lazy {
        var mRecyclerView: RecyclerView? = null
        try {
            val mFiled = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            mFiled.isAccessible = true
            mRecyclerView = mFiled.get(viewPager) as RecyclerView
        } catch (e: Exception) {
        }
        mRecyclerView
    }

    /**
     * Takes an internal position and returns null for pages that are not currently laid out.
     */
    private fun findViewHolderAt(pos: Int): RecyclerView.ViewHolder? {
        return innerRecyclerView?.findViewHolderForAdapterPosition(pos)
    }

    /**
     * With the loop active the leading copy takes index 0, so caller position 0 maps to adapter
     * position 1.
     */
    fun toInternalPosition(pos: Int): Int {
        if (!isLoopActive) return pos
        return pos + 1
    }

    /**
     * Example with real items A,B,C: the adapter holds C,A,B,C,A (count 5), so 0 maps to 2, 4 maps
     * to 0 and 2 maps to 1.
     */
    fun toExternalPosition(pos: Int): Int {
        if (!isLoopActive) return pos
        if (pos == 0) {
            return internalItemCount - 3
        }
        if (pos == internalItemCount - 1) {
            return 0
        }
        return pos - 1
    }

    private val internalCurrentItem: Int
        get() = viewPager.currentItem

    private val internalItemCount: Int
        get() = adapter.itemCount

    /**
     * More than 3 adapter items means at least two real items plus the two copies; submitData
     * never pads a single item.
     */
    private val isLoopActive: Boolean
        get() = useInfiniteMode && internalItemCount > 3

    val currentItem: Int
        get() = toExternalPosition(internalCurrentItem)

    /**
     * Uses the internal page directly; a padding copy holds the same item as the real page it
     * mirrors.
     */
    val currentMediaItem: LivePhotoItemInfo?
        get() = adapter.getItemAt(internalCurrentItem)

    fun getMediaItemAt(pos: Int): LivePhotoItemInfo? {
        return adapter.getItemAt(toInternalPosition(pos))
    }

    /**
     * Pausing stops the selected page; resuming plays it again through playCurrent.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                stopAt(selectedPosition)
            }
            Lifecycle.Event.ON_RESUME -> {
                playCurrent()
            }
            else -> {}
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The adapter gets proxies bound to this view rather than the listener fields, and page
     * changes go through PageChangeForwarder.
     */
    init {
        addView(gestureContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        gestureContainer.addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        gestureContainer.onLongPressCallback = {
            onItemLongPressListener?.onItemLongPress(currentItem)
        }
        adapter = MediaGalleryAdapter(
            videoItemListener = VideoItemListenerProxy(this),
            imageItemListener = ImageItemListenerProxy(this),
            livePhotoListener = LivePhotoListenerProxy(this),
            livePhotoSwitchCallback = LivePhotoSwitchForwarder(this),
            livePhotoConfig = livePhotoConfig
        )
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(PageChangeForwarder(this))
    }

    fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Expects an internal position and acts only on holders that implement Playable.
     */
    fun playAt(pos: Int) {
        if (pos < 0) return
        val holder = findViewHolderAt(pos) ?: return
        if (holder is Playable) {
            holder.play(true)
        }
    }

    fun pauseCurrent() {
        val holder = findViewHolderAt(internalCurrentItem) ?: return
        if (holder is Playable) {
            holder.play(false)
        }
    }

    /**
     * Unlike playAt, this starts only the two video holder types, using the last selected internal
     * position.
     */
    private fun playCurrent() {
        if (selectedPosition < 0) return
        val holder = findViewHolderAt(selectedPosition) ?: return
        if (holder is MediaGalleryVideoViewHolder) {
            holder.play(true)
        } else if (holder is VideoItemViewHolder) {
            holder.play(true)
        }
    }

    fun stopAt(pos: Int) {
        if (pos < 0) return
        val holder = findViewHolderAt(pos) ?: return
        if (holder is Playable) {
            holder.stop()
        }
    }

    fun stopCurrent() {
        val holder = findViewHolderAt(internalCurrentItem) ?: return
        if (holder is Playable) {
            holder.stop()
        }
    }

    fun scrollToPosition(pos: Int, smoothScroll: Boolean) {
        viewPager.setCurrentItem(toInternalPosition(pos), smoothScroll)
    }

    /**
     * Works on internal positions and wraps to 0 after the last page; in loop mode landing on a
     * copy makes handlePageSelected jump to the real item.
     */
    override fun moveToNext() {
        val nextItem = internalCurrentItem.let { (if (it >= internalItemCount - 1) 0 else it + 1) }
        viewPager.setCurrentItem(nextItem, true)
    }

    override fun registerPageCallback(callback: OnPageChangeCallback) {
        pageChangeCallbacks.add(callback)
    }

    /**
     * Direction follows View.canScrollHorizontally: negative checks toward the start, positive
     * toward the end.
     */
    fun canScroll(direction: Int): Boolean {
        return viewPager.canScrollHorizontally(direction)
    }

    fun setSlideDownCallback(callback: SlideDismissListener) {
        gestureContainer.onSlideDownCallback = callback
    }

    fun setImgZoomEnabled(enabled: Boolean) {
        adapter.imgZoomEnabled = enabled
    }

    /**
     * Without looping, or with at most one item, the list goes in unchanged.
     */
    fun submitData(data: List<LivePhotoItemInfo>, commitCallback: Runnable?) {
        if (!useInfiniteMode || data.size <= 1) {
            adapter.submitList(data) {
                commitCallback?.run()
                scheduleCurrentItemCheck()
            }
            return
        }
        // Surround the real items with copies of the last and first ones so the pager can loop.
        val newList = data.toMutableList().apply {
            val firstItem = first()
            val lastItem = last()
            add(firstItem)
            add(0, lastItem)
        }
        // True only when nothing was committed before, so only the first padded list moves the
        // pager from the leading copy to the first real item; later lists keep the current page.
        val committed = adapter.currentList.isEmpty()
        adapter.submitList(newList) {
            if (committed) {
                viewPager.setCurrentItem(1, false)
            }
            commitCallback?.run()
            scheduleCurrentItemCheck()
        }
    }

    /**
     * Takes an external position; only the two image holder types expose a drawable, others give
     * null.
     */
    fun getImageDrawableAt(pos: Int): Drawable? {
        val pos = toInternalPosition(pos)
        val holder = findViewHolderAt(pos) ?: return null
        if (holder is ImageItemViewHolder) {
            return holder.binding.photoView.drawable
        } else if (holder is ImageFileViewHolder) {
            return holder.binding.photoView.drawable
        }
        return null
    }

    /**
     * Reports real items only, leaving out the two padding copies when looping.
     */
    override fun getItemCount(): Int {
        return if (isLoopActive) {
            internalItemCount - 2
        } else {
            internalItemCount
        }
    }

    /**
     * Posted so that the check runs after the pager has handled the list that was just committed.
     */
    private fun scheduleCurrentItemCheck() {
        if (!checkCurrentItemChangeWhenSetData) return
        viewPager.post {
            if (adapter.getItemAt(internalCurrentItem) != currentMedia) {
                NTLog.d("MediaGalleryView", "checkCurrentItemChanged: currentItem changed, pos=$internalCurrentItem")
                handlePageSelected(internalCurrentItem)
            }
        }
    }

    /**
     * Takes an internal position and drops the SourceStateCache entry for a video or file item's
     * media source; other item types have no entry.
     */
    private fun releaseSourceAt(pos: Int) {
        if (pos < 0) return
        val oldItem = adapter.currentList.getOrNull(pos) ?: return
        when (oldItem) {
            is VideoItem -> {
                SourceStateCache.getInstance().remove(oldItem.toMediaSource())
            }
            is FileItem -> {
                val mediaSource = oldItem.toPreviewSource()
                if (mediaSource != null) {
                    SourceStateCache.getInstance().remove(mediaSource)
                }
            }
            else -> {}
        }
    }

    /**
     * Selecting a padding copy only schedules a jump, and that jump raises a new selection of the
     * real page, which takes the normal path. Example with 3 real items: selecting position 4 sets
     * position 1 after 200 ms.
     */
    internal fun handlePageSelected(position: Int) {
        NTLog.d("MediaGalleryView", "onPageSelected: position = $position")
        if (isLoopActive) {
            if (position == 0) {
                viewPager.post {
                    jumpToLastRealItem()
                }
                return
            } else if (position == internalItemCount - 1) {
                viewPager.postDelayed({
                    jumpToFirstRealItem()
                }, 200)
                return
            }
        }
        // Callbacks below still get notified when the item is unchanged; only stopping, releasing
        // and replaying depend on the item changing.
        val lastPosition = selectedPosition
        selectedPosition = position
        val newItem = adapter.getItemAt(position)
        if (currentMedia != newItem) {
            stopAt(lastPosition)
            releaseSourceAt(lastPosition)
            currentMedia = newItem
            pendingRunnable?.let { viewPager.removeCallbacks(it) }
            // Playback starts 200 ms after selection; any earlier task was removed above, so only
            // the latest selection plays.
            object : Runnable {
                override fun run() {
                    pendingRunnable = null
                    playAt(position)
                }
            }.also { viewPager.postDelayed(it, 200) }.let { pendingRunnable = it }
        }
        pageChangeCallbacks.forEach {
            it.onPageSelected(toExternalPosition(position))
        }
    }

    /**
     * Moves without animation, so the switch from the trailing copy to the first real item is not
     * visible.
     */
    private fun jumpToFirstRealItem() {
        viewPager.setCurrentItem(1, false)
    }

    /**
     * With 3 real items (count 5) this goes to position 3, the last real item.
     */
    private fun jumpToLastRealItem() {
        viewPager.setCurrentItem(internalItemCount - 2, false)
    }

    /**
     * The margin defaults are converted from dp to pixels when an instance is created, and the var
     * flags can be changed after construction.
     */
    data class LivePhotoConfig(
        val topMargin: Int = dpToPx(70f).toInt(),
        val leftMargin: Int = dpToPx(16f).toInt(),
        val canClickPlayWhenSwitchClose: Boolean = true,
        val useGlobalSwitch: Boolean = true,
        var canPlayLivePhoto: Boolean = true,
        var autoPlayLivePhoto: Boolean = true,
        var showSwitch: Boolean = true,
    )
}
