/*
 * Wraps a ViewPager2 in a FrameLayout to page through image edit items, translating between outer
 * positions seen by callers and inner adapter positions. In infinite mode, setData pads the list
 * with a copy of the last item in front and of the first at the end; landing on either pad posts a
 * jump to the real twin. Each page selection goes through dispatchPageSelected, which waits 200
 * ms, deactivates the previously selected holder, activates the new one with eventManager and
 * reports the outer position to every registered callback. Holder lookup needs the inner
 * RecyclerView read by reflection; if that read fails, no holder is found or activated.
 */
package com.netease.community.modules.edit.image.page

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.edit.image.core.ImageEditView
import app.events.EventBus
import app.imageedit.ImageEditItem

/**
 * 封装[ViewPager2]的图片编辑画廊
 *
 * 1. 支持[useInfiniteMode]无限滚动
 * 2. 实现对每个[ImageEditView]的事件管理（绑定/解绑eventManager事件分发器）
 */
class ImageEditGalleryView : FrameLayout, ImageEditPager {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        private const val TAG = "ImageEditGalleryView"
    }

    /** notify图片数据更新时，判断之前页面可视区对应的图片是否改变，决定是否触发select回调 */
    var checkCurrentItemChangeWhenSetData = false

    /** 无限滚动模式（CurrentItem首尾相连） */
    var useInfiniteMode: Boolean = false

    /**
     * Pending delayed selection, kept so a newer selection or setCurrentPosition can cancel it
     * before it runs.
     */
    private var callSelectRunnable: Runnable? = null
    private val viewPager: ViewPager2 = ViewPager2(context)

    val pageCallbacks = mutableSetOf<ViewPager2.OnPageChangeCallback>()
    /**
     * Item the last completed selection was made for; checkCurrentItemChanged compares it by
     * originImage.uniqueId and by identity to tell a refreshed object from a different image.
     */
    private var currentEditItem: ImageEditItem? = null
    private var pendingSelectPos: Int = -1 // 用于remove上一次的callSelectRunnable.
    /**
     * Inner position whose holder is active, or -1 when none; the next selection deactivates this
     * holder.
     */
    private var selectedPosition: Int = -1

    /** 分发事件，实现绑定/解绑eventManager */
    var eventManager: EventBus? = null

    /**
     * Reflection is deferred until first use, and its result, null included, is cached.
     */
    private val innerRecyclerViewLazy = lazy { findInnerRecyclerView() }
    private val innerRecyclerView: RecyclerView? by innerRecyclerViewLazy

    private val internalCurrentItem: Int get() = viewPager.currentItem

    private val internalItemCount get() = adapter.itemCount

    /**
     * Inner 1 is the first real image, because inner 0 holds the copy of the last one.
     */
    private val jumpToFirstRunnable = Runnable {
        viewPager.setCurrentItem(1, false)
    }

    /**
     * internalItemCount - 2 is the last real image; the final slot holds the copy of the first.
     */
    private val jumpToLastRunnable = Runnable {
        viewPager.setCurrentItem(internalItemCount - 2, false)
    }

    private fun findHolderAt(position: Int): RecyclerView.ViewHolder? {
        return innerRecyclerView?.findViewHolderForAdapterPosition(position)
    }

    /// 无限模式开始使用（图片数量>=4）
    private fun isInfiniteModeActive() = useInfiniteMode && adapter.itemCount > 3

    fun dispatchPageSelected(position: Int) {
        NTLog.d(TAG, "onPageSelected: position = $position, isScrolling${isScrolling()}")
        // On a padding slot no selection happens; the jump triggers a fresh onPageSelected for the
        // twin. E.g. with 3 images (5 inner slots), selecting inner 4 jumps to inner 1.
        if (isInfiniteModeActive()) {
            if (position == 0) {
                viewPager.postDelayed(jumpToLastRunnable, 200L)
                return
            } else if (position == adapter.itemCount - 1) {
                viewPager.postDelayed(jumpToFirstRunnable, 200L)
                return
            }
        }

        NTLog.d(TAG, "removeCallbacks: position=$position, pendingSelectPos=$pendingSelectPos, callSelectRunnable=$callSelectRunnable")
        // Cancels the earlier pending selection, so during fast swipes only the last page settled
        // on is committed.
        viewPager.removeCallbacks(callSelectRunnable)
        pendingSelectPos = position

        val callSelect = Runnable {
            callSelectRunnable = null
            pendingSelectPos = -1

            val item = adapter.getItemAt(position)
            val oldPos = selectedPosition
            // The old holder is deactivated when the position moved, or when the same position now
            // holds a different item object, e.g. after setData replaced the list.
            if (oldPos >= 0 && (oldPos != position || this.currentEditItem !== item)) {
                NTLog.d(TAG, "before unselect: oldPos=$oldPos, newPos=$position")
                releaseHolder(oldPos)
            }
            this.currentEditItem = item
            // A null item, e.g. for an out-of-range position, leaves nothing selected.
            selectedPosition = if (item != null) position else -1
            NTLog.d(TAG, "before select: position=$position")
            bindEventManager(position)
            pageCallbacks.forEach { it.onPageSelected(toOuterPosition(position)) }
        }
        viewPager.postDelayed(callSelect, 200L)
        callSelectRunnable = callSelect
    }

    private fun bindEventManager(position: Int) {
        val editHolder = findHolderAt(position) as? ImageEditGalleryItemHolder
        val eventManager = eventManager ?: return
        editHolder?.activate(eventManager)
    }

    private fun releaseHolder(position: Int) {
        findHolderAt(position)?.let { viewHolder ->
            if (viewHolder is ImageEditGalleryItemHolder) {
                viewHolder.deactivate()
            }
        }
    }

    private val adapter: ImageEditGalleryAdapter = ImageEditGalleryAdapter()

    /**
     * 获取ViewPager2内部真实的mRecyclerView，
     * 一些功能需要依赖这个RecyclerView实现。
     */
    @SuppressLint("PrivateApi")
    private fun findInnerRecyclerView(): RecyclerView? {
        try {
            // Reads the private mRecyclerView field; any failure yields null, which turns off
            // holder lookup, stopInnerScroll and the item animator removal.
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            return recyclerViewField.get(viewPager) as RecyclerView
        } catch (e: Exception) {
        }
        return null
    }

    init {
        addView(viewPager, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Keeps one neighbour on each side bound, so adjacent holders exist before they are
        // selected.
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(ImageEditGalleryPageChangeCallback())
        // Without an item animator, list updates rebind items without change animations.
        innerRecyclerView?.itemAnimator = null
    }

    /**
     * [checkCurrentItemChangeWhenSetData]为true时，提交数据后异步检查current item是否变化，
     * 变化时触发select回调。
     */
    private fun scheduleCurrentItemCheck() {
        if (checkCurrentItemChangeWhenSetData) {
            // Posted, not run inline, so the check reads currentItem after the commit callback has
            // returned.
            viewPager.post { checkCurrentItemChanged() }
        }
    }

    /**
     * setData后异步调用，检查当前位置对应的图片是否发生变化，触发select回调。
     */
    private fun checkCurrentItemChanged() {
        val currentItem = adapter.getItemAt(internalCurrentItem)
        // A different uniqueId means another image now sits under the visible page, so a full
        // selection runs; the same image in a new object only updates currentEditItem, without
        // reactivating the holder.
        if (currentItem?.originImage?.uniqueId != currentEditItem?.originImage?.uniqueId) {
            NTLog.d(TAG, "checkCurrentItemChanged: currentItem changed, pos=${internalCurrentItem}")
            dispatchPageSelected(internalCurrentItem)
        } else if (currentItem !== currentEditItem) {
            currentEditItem = currentItem
        }
    }

    inner class ImageEditGalleryPageChangeCallback : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            dispatchPageSelected(position)
        }
    }

    override fun moveToNext() {
        // Works on inner positions and wraps from the last slot to 0 with a smooth scroll; it does
        // not go through toInnerPosition.
        val nextPosition = if (internalCurrentItem >= internalItemCount - 1) 0 else internalCurrentItem + 1
        viewPager.setCurrentItem(nextPosition, true)
    }

    override fun registerPageCallback(callback: ViewPager2.OnPageChangeCallback) {
        pageCallbacks.add(callback)
    }

    /**
     * Skips the leading padding slot when infinite mode is active.
     */
    fun toInnerPosition(pos: Int) = if (isInfiniteModeActive()) pos + 1 else pos

    /**
     * E.g. with 3 images (inner count 5): inner 0 maps to 2, inner 4 to 0, and inner 1..3 to 0..2.
     */
    fun toOuterPosition(pos: Int) = when {
        isInfiniteModeActive() -> when (pos) {
            0 -> internalItemCount - 3
            internalItemCount - 1 -> 0
            else -> pos - 1
        }
        else -> pos
    }

    fun isScrolling() = viewPager.scrollState != ViewPager2.SCROLL_STATE_IDLE

    /**
     * 设置当前选中位置（外部Position）
     *
     * @param pos 外部坐标
     * @param smoothScroll 是否平滑滚动
     */
    fun setCurrentPosition(pos: Int, smoothScroll: Boolean) {
        // Pending edge jumps are cancelled so they cannot override the requested page; a pending
        // selection is kept only if it already targets the same inner position.
        viewPager.removeCallbacks(jumpToFirstRunnable)
        viewPager.removeCallbacks(jumpToLastRunnable)
        if (toInnerPosition(pos) != pendingSelectPos) {
            viewPager.removeCallbacks(callSelectRunnable)
            pendingSelectPos = -1
        }
        viewPager.setCurrentItem(toInnerPosition(pos), smoothScroll)
    }

    fun stopInnerScroll() {
        innerRecyclerView?.stopScroll()
    }

    /**
     * Padding slots hold the same item as their twins, so when the first or last real image is
     * edited, the matching edge copy is rebound too.
     */
    fun notifyEdgeItemChanged(editItem: ImageEditItem) {
        if (isInfiniteModeActive()) {
            if (adapter.getItemAt(0) == editItem) {
                viewPager.post {
                    adapter.notifyItemChanged(0)
                }
            }
            if (adapter.getItemAt(internalItemCount - 1) == editItem) {
                viewPager.post {
                    adapter.notifyItemChanged(internalItemCount - 1)
                }
            }
        }
    }

    fun getCurrentEditView(): ImageEditView? {
        val holder = findHolderAt(internalCurrentItem) as? ImageEditGalleryItemHolder
        return holder?.editView
    }

    fun getCurrentImageEditItem(): ImageEditItem? {
        return adapter.getItemAt(internalCurrentItem)
    }

    /** 外部索引，非InnerPosition */
    fun getCurrentItem(): Int = toOuterPosition(internalCurrentItem)

    override fun getItemCount(): Int {
        // Excludes the two padding slots, so callers see only real images.
        return if (isInfiniteModeActive()) internalItemCount - 2 else internalItemCount
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN) {
            val viewPagerScrollState = viewPager.scrollState
            val recyclerViewScrollState = innerRecyclerView?.scrollState
            NTLog.d(TAG, "onInterceptTouchEvent: viewPagerScrollState=$viewPagerScrollState, recyclerViewScrollState=$recyclerViewScrollState")
            // A touch while the pager is idle but the inner RecyclerView is still settling stops
            // that fling, so the new gesture starts from rest.
            if (viewPagerScrollState == ViewPager2.SCROLL_STATE_IDLE && recyclerViewScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                stopInnerScroll()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    fun setData(data: List<ImageEditItem>, commitCallback: Runnable?) {
        // A single image is never padded, and with under four inner slots isInfiniteModeActive
        // stays false.
        if (useInfiniteMode && data.size > 1) {
            val infiniteList = data.toMutableList()
            val first = infiniteList.first()
            val last = infiniteList.last()
            // Appending the first item and then inserting the last at index 0 gives [last,
            // items..., first].
            infiniteList.add(first)
            infiniteList.add(0, last)
            val emptyViewPager = adapter.currentList.isEmpty()
            adapter.submitList(infiniteList) {
                // Only a pager that was empty is moved to inner 1, the first real image; otherwise
                // the current inner position is kept.
                if (emptyViewPager) {
                    viewPager.setCurrentItem(1, false)
                }
                commitCallback?.run()
                scheduleCurrentItemCheck()
            }
        } else {
            adapter.submitList(data) {
                commitCallback?.run()
                scheduleCurrentItemCheck()
            }
        }
    }
}
