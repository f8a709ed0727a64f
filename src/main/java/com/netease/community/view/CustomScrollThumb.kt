/*
 * A draggable scroll thumb drawn beside a RecyclerView; attachToRecyclerView hooks a scroll
 * listener on the list and a touch listener on this view. When the list starts moving, the thumb
 * becomes visible if the adapter has more than showThreshold items, and updateThumbPosition
 * follows the list. Going idle schedules a delayed hide. Pressing on the thumb starts a drag: the
 * thumb grows over 150 ms and its y position is mapped to an adapter position for
 * scrollToPosition, at most once every 16 ms. Releasing shrinks it and restarts the hide timer.
 * The dragging and scrolling flags are shared by all these paths and block list-driven moves and
 * hiding during a drag.
 */
package com.netease.community.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableIds
import app.util.res.dpToPxRounded
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CustomScrollThumb @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Set by a down event on the thumb and cleared on up or cancel. It picks the expanded bitmap
     * in onDraw.
     */
    private var dragging = false
    /**
     * Set on the first move of a drag; it decides whether release performs a final scroll.
     */
    private var scrolling = false
    /**
     * Top edge of the thumb in this view's pixels; drag moves clamp it to 0..height - thumbHeight.
     */
    private var thumbY = 0f

    /**
     * Time of the last scroll the throttle let through, in wall-clock milliseconds.
     */
    private var lastScrollTime = 0L

    private val throttleMillis = 16L // 限制滚动更新频率为60Hz (~16ms)

    private var animator: ValueAnimator? = null

    private var normalDrawable: Drawable? = null
    private var expandedDrawable: Drawable? = null

    private var normalBitmap: Bitmap? = null
    private var expandedBitmap: Bitmap? = null

    private var recyclerView: RecyclerView? = null

    /**
     * The thumb is shown only when the adapter's item count is strictly greater than this.
     */
    private var showThreshold = 10
    private var gravity: Int = Gravity.END
    /**
     * Sizes are kept in pixels; updateConfig takes dp and converts them.
     */
    private var normalWidth = 32.dpToPxRounded()
    private var normalHeight = 34.dpToPxRounded()
    private var expandedWidth = 44.dpToPxRounded()
    private var expandedHeight = 60.dpToPxRounded()
    private var autoHideDelayMs = 3000L
    /**
     * Current drawn size, moved between the normal and expanded sizes by the animators.
     */
    private var thumbWidth = normalWidth
    private var thumbHeight = normalHeight
    private val bounds = Rect()
    // Handler for auto-hide functionality
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Re-checks the flags when it runs, so a hide that comes due during a drag does nothing.
     */
    private val hideRunnable = Runnable {
        if (!dragging && !scrolling) {
            visibility = GONE
        }
    }

    init {
        // Builds the default bitmaps at the default sizes; the thumb stays hidden until the list
        // scrolls.
        setDrawableResources(DrawableIds.common_list_thumb, DrawableIds.common_list_thumb_expand)
        setVisibility(GONE)
    }

    /**
     * 处理触摸事件的主逻辑
     */
    private fun handleTouchEvent(event: MotionEvent): Boolean {
        // The return value is dragging. A down event that misses the thumb leaves it false, so the
        // gesture is not consumed and its move and up events never reach this handler.
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                if (isTouchOnThumb(event.x, event.y)) {
                    // 触摸到滚动条时，停止自动隐藏
                    cancelAutoHide()
                    dragging = true
                    animateToExpanded() // 拖动时放大滚动条

                }

            MotionEvent.ACTION_MOVE ->
                if (dragging) {
                    scrolling = true
                    // Centres the thumb on the finger. For example, a touch at y=500 with
                    // thumbHeight 60 gives 470, which is then clamped to the track. thumbHeight
                    // may still be animating here.
                    val rawY = event.y - (thumbHeight / 2f)
                    thumbY = max(0f, min((height - thumbHeight).toFloat(), rawY))
                    postInvalidate()
                    scrollRecyclerThrottled(thumbY)

                }


            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                if (dragging) {
                    // A final unthrottled scroll, so the list lands on the thumb's last position
                    // even if the last move was dropped by the throttle.
                    if (scrolling) scrollRecyclerTo(thumbY)
                    dragging = false
                    // dragging is cleared before shrinking, so onDraw switches to the normal
                    // bitmap at once while the size animates down.
                    animateToNormal() // 拖动结束时缩小滚动条
                    scrolling = false
                    // 拖动结束后，开始自动隐藏计时
                    scheduleAutoHide()
                }
        }
        return dragging
    }

    /**
     * 判断触摸点是否在拖拽区域内
     */
    private fun isTouchOnThumb(x: Float, y: Float): Boolean {
        // Uses the same horizontal placement as onDraw, so the hit box matches what is drawn; both
        // range ends count as hits.
        val left = when (gravity) {
            Gravity.LEFT, Gravity.START -> 0f
            Gravity.RIGHT, Gravity.END -> (width - thumbWidth).toFloat()
            else -> (width - thumbWidth) / 2f
        }
        val right = left + thumbWidth
        val top = thumbY
        val bottom = top + thumbHeight
        return x in left..right && y in top..bottom
    }

    /**
     * 根据滚动条位置计算对应RecyclerView内容位置并滚动
     */
    private fun scrollRecyclerTo(yPosition: Float) {
        // Turns the thumb's top into a 0..1 progress. For example, height 1000 and thumbHeight 60
        // give a track of 940, so thumbY 470 means 0.5. The pixel offset derived from it only
        // decides whether to move: changes of 10 px or less are skipped. The jump itself goes to
        // the adapter position for that same progress.
        recyclerView?.let { rv ->

            val scrollableRange = height - thumbHeight
            val scrollProgress = yPosition / scrollableRange
            val scrollRange =
                rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent()
            val scrollOffset = (scrollProgress * scrollRange).toInt()


            val currentOffset = rv.computeVerticalScrollOffset()
            val offsetThreshold = 10
            if (abs(scrollOffset - currentOffset) > offsetThreshold) {
                val position =
                    positionForProgress(scrollProgress)
                rv.scrollToPosition(position)
            }
        }
    }

    /**
     * 节流处理，限制滚动更新频率
     */
    private fun scrollRecyclerThrottled(yPosition: Float) {
        // Calls less than 16 ms after the last accepted one are dropped. The release handler makes
        // up for this with one last scrollRecyclerTo.
        val now = System.currentTimeMillis()
        if (now - lastScrollTime > throttleMillis) {
            scrollRecyclerTo(yPosition)
            lastScrollTime = now
        }
    }



    /**
     * 根据 RecyclerView 当前滚动位置更新滚动条位置
     */
    private fun updateThumbPosition() {
        // Skipped while hidden or dragging, so the list's own onScrolled callbacks, caused by
        // scrollToPosition, don't pull the thumb away from the finger.
        if (visibility != VISIBLE || scrolling || dragging) return
        recyclerView?.let { rv ->
            val scrollRange = rv.computeVerticalScrollRange()
            val scrollExtent = rv.computeVerticalScrollExtent()
            val scrollOffset = rv.computeVerticalScrollOffset()

            val scrollableRange = height - thumbHeight
            // maxOf(1, ...) avoids a division by zero when the content fits. For example, range
            // 5000, extent 1000 and offset 2000 give 0.5, and 0.5 times a track of 940 gives
            // thumbY 470.
            thumbY =
                scrollOffset.toFloat() / maxOf(1, scrollRange - scrollExtent) * scrollableRange
            postInvalidate()
        }
    }

    /**
     * 根据滚动百分比找到 RecyclerView 的目标 position
     */
    private fun positionForProgress(progress: Float): Int {
        // Returns 0 without an adapter or for layout managers other than LinearLayoutManager. For
        // example, 101 items at progress 0.5 give (0.5*100).toInt() = 50.
        val adapter = recyclerView?.adapter ?: return 0
        return when (recyclerView?.layoutManager) {
            is LinearLayoutManager -> {
                val count = adapter.itemCount
                minOf(count - 1, maxOf(0, (progress * (count - 1)).toInt()))
            }

            else -> 0
        }
    }

    /**
     * 如果 item 数量满足条件则显示滚动条
     */
    private fun showIfScrollable() {
        // The elvis binds tighter than the comparison, so a missing list or adapter counts as 0
        // items. This method only ever shows the thumb; hiding is left to hideRunnable.
        val shouldShow = recyclerView?.adapter?.itemCount ?: 0 > showThreshold
        if (shouldShow) {
            // 显示时取消任何待执行的自动隐藏
            cancelAutoHide()
            visibility = VISIBLE
        }
    }

    /**
     * Cancel any pending auto-hide runnable
     */
    private fun cancelAutoHide() {
        handler.removeCallbacks(hideRunnable)
    }

    /**
     * 恢复正常大小
     */
    private fun animateToNormal() {
        // Shrinking runs progress from 1 to 0, so it starts at the full expanded size. If an
        // expand is cut short, cancelling it fires its end listener, which snaps to expanded
        // first, matching that start.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 150
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener(::shrinkSizeFrame)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    thumbWidth = normalWidth
                    thumbHeight = normalHeight
                    invalidate()
                }
            })
            start()
        }
    }

    /**
     * Example: normal width 32 px, expanded 44 px and progress 0.5 give width 32 + 6 = 38.
     */
    private fun shrinkSizeFrame(anim: ValueAnimator) {
        val progress = anim.animatedValue as Float
        thumbWidth = normalWidth + ((expandedWidth - normalWidth) * progress).toInt()
        thumbHeight = normalHeight + ((expandedHeight - normalHeight) * progress).toInt()
        invalidate()
    }

    /**
     * 动画过渡到放大状态
     */
    private fun animateToExpanded() {
        // Cancelling an unfinished shrink snaps the size to normal through its end listener, which
        // is where this animation's progress 0 starts.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 150
            addUpdateListener(::expandSizeFrame)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    thumbWidth = expandedWidth
                    thumbHeight = expandedHeight
                    invalidate()
                }
            })
            start()
        }
    }

    /**
     * 更新放大动画帧
     */
    private fun expandSizeFrame(anim: ValueAnimator) {
        // The same interpolation as shrinkSizeFrame; only the direction of the progress differs.
        val progress = anim.animatedValue as Float
        thumbWidth = normalWidth + ((expandedWidth - normalWidth) * progress).toInt()
        thumbHeight = normalHeight + ((expandedHeight - normalHeight) * progress).toInt()
        invalidate()
    }

    /**
     * Each drawable is rendered once at its target size, so onDraw only has to copy a bitmap. A
     * null drawable leaves the previous bitmap in place. This runs again whenever the drawables or
     * sizes change.
     */
    private fun createBitmaps() {
        normalDrawable?.let {
            normalBitmap = Bitmap.createBitmap(normalWidth, normalHeight, Bitmap.Config.ARGB_8888)
            val normalCanvas = Canvas(normalBitmap!!)
            val normalBoundsSave = normalCanvas.save()
            try {
                it.setBounds(0, 0, normalWidth, normalHeight)
                it.draw(normalCanvas)
            } finally {
                normalCanvas.restoreToCount(normalBoundsSave)
            }
        }

        expandedDrawable?.let {
            expandedBitmap =
                Bitmap.createBitmap(expandedWidth, expandedHeight, Bitmap.Config.ARGB_8888)
            val expandedCanvas = Canvas(expandedBitmap!!)
            val expandedBoundsSave = expandedCanvas.save()
            try {
                it.setBounds(0, 0, expandedWidth, expandedHeight)
                it.draw(expandedCanvas)
            } finally {
                expandedCanvas.restoreToCount(expandedBoundsSave)
            }
        }
    }

    /**
     * Schedule auto-hide after a delay
     */
    fun scheduleAutoHide() {
        // Cancelling first keeps at most one pending hide, so repeated calls restart the countdown
        // instead of stacking up.
        cancelAutoHide()
        handler.postDelayed(hideRunnable, autoHideDelayMs)
    }

    fun setDrawables(normal: Drawable?, expanded: Drawable?) {
        normalDrawable = normal
        expandedDrawable = expanded
        createBitmaps()
        invalidate()
    }

    fun setDrawableResources(@DrawableRes normal: Int, @DrawableRes expanded: Int) {
        val normal = ContextCompat.getDrawable(context, normal)
        val extend = ContextCompat.getDrawable(context, expanded)
        setDrawables(normal, extend)
    }

    /**
     * Until this is called, nothing shows the thumb or handles touches. This call replaces any
     * touch listener already set on this view.
     */
    fun attachToRecyclerView(rv: RecyclerView) {
        recyclerView = rv

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                updateThumbPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Idle after a fling or programmatic scroll starts the hide countdown unless a
                    // drag is still in progress.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // 滚动停止，但如果正在拖动或滚动中，不启动自动隐藏
                        if (!dragging && !scrolling) {
                            scheduleAutoHide()
                        }
                    }

                    else -> {
                        // 只要有滚动行为就显示滚动条
                        showIfScrollable()
                    }
                }
            }
        })

        setOnTouchListener { _, event -> handleTouchEvent(event) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (visibility != VISIBLE) return


        // 根据 gravity 计算 thumb 的水平位置
        val horizontalPosition = when (gravity) {
            Gravity.LEFT, Gravity.START -> 0
            Gravity.RIGHT, Gravity.END -> width - thumbWidth
            else -> ((width - thumbWidth) / 2f).toInt()
        }

        // The bitmap is chosen by the dragging flag, not by size. The expanded bitmap is stretched
        // up from the small size while it grows, and the normal one is stretched down from the
        // large size while it shrinks.
        if (dragging) {
            expandedBitmap?.let {
                // A null source rectangle draws the whole bitmap scaled into bounds.
                bounds.set(horizontalPosition,  thumbY.toInt(), thumbWidth + horizontalPosition, (thumbY + thumbHeight).toInt())
                canvas.drawBitmap(it, null, bounds, null)
            }
        } else {
            normalBitmap?.let {
                bounds.set(horizontalPosition, thumbY.toInt(), thumbWidth + horizontalPosition, (thumbY + thumbHeight).toInt())
                canvas.drawBitmap(it, null, bounds, null)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is the larger of the two thumb widths, so expanding needs no relayout. The
        // height is simply the spec's size whatever the mode.
        val maxWidth = maxOf(normalWidth, expandedWidth)
        val desiredHeight = MeasureSpec.getSize(heightMeasureSpec)

        // 宽度取最大的 width
        val desiredWidth = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.AT_MOST -> minOf(maxWidth, MeasureSpec.getSize(widthMeasureSpec))
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
            else -> maxWidth
        }

        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    /**
     * 更新配置参数
     *
     * @param normalWidth 滚动条默认状态宽度（dp）
     * @param normalHeight 滚动条默认状态高度（dp）
     * @param expandedWidth 滚动条放大状态宽度（dp）
     * @param expandedHeight 滚动条放大状态高度（dp）
     * @param autoHideDelayMs 自动隐藏延时（ms）
     * @param showThumbThreshold 列表 item 数量超过该值时才显示滚动条
     * @param thumbGravity 滚动条显示位置，取值 Gravity.START / Gravity.CENTER_VERTICAL / Gravity.END
     */
    fun updateConfig(
        normalWidth: Int? = null,
        normalHeight: Int? = null,
        expandedWidth: Int? = null,
        expandedHeight: Int? = null,
        autoHideDelayMs: Long? = null,
        showThumbThreshold: Int? = null,
        thumbGravity: Int? = null,
    ) {
        // Changing a normal size also resets the current size immediately, even during a drag.
        // Expanded sizes take effect at the next expand.
        normalWidth?.let { this.normalWidth = it.dpToPxRounded(); this.thumbWidth = this.normalWidth }
        normalHeight?.let { this.normalHeight = it.dpToPxRounded(); this.thumbHeight = this.normalHeight }
        expandedWidth?.let { this.expandedWidth = it.dpToPxRounded() }
        expandedHeight?.let { this.expandedHeight = it.dpToPxRounded() }
        autoHideDelayMs?.let { this.autoHideDelayMs = it }
        showThumbThreshold?.let { this.showThreshold = it }
        thumbGravity?.let { this.gravity = it }

        // 重新生成 Bitmap
        createBitmaps()

        // 重新请求布局和重绘
        requestLayout()
        // requestLayout is needed because the measured width depends on the thumb widths, and
        // invalidate redraws with the new bitmaps.
        invalidate()
    }

}
