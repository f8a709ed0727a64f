/*
 * Shows a list of stickers drawn straight onto this FrameLayout's canvas. A tap selects a sticker,
 * one finger moves it, and two fingers scale and rotate it. A long press, or dragging the selected
 * sticker off itself, hands it to a floating-drag listener instead. Each MotionEvent goes through
 * StickerTouchHandler, which tracks positions and deltas, and then into handleTouchEvent. That
 * method keeps the gesture state in the pressed, previous and current stickers, touchState,
 * dragging and longPressed. Stickers come only from setStickers, which hooks up GIF frame
 * callbacks, visibility listeners and live photo child views. Hit tests walk the list backwards,
 * the reverse of draw order, so the sticker drawn on top wins.
 */
package com.netease.community.modules.edit.image.pintu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.view.MotionEventCompat
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.netease.community.livephoto.view.LivePhotoView
import com.netease.community.modules.edit.image.sticker.MainHandler
import com.netease.community.modules.edit.image.sticker.StickerTouchHandler
import com.netease.community.modules.edit.image.sticker.StickerTouchState
import com.netease.community.modules.edit.image.sticker.VisibilityListener
import com.netease.community.modules.edit.image.tools.ImageGeometry
import video.player.DefaultVideoCallbacks

@SuppressLint("ClickableViewAccessibility")
class PinTuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    // 贴纸状态的回调
    var onStickerStateListener: PintuLoadCallback? = null

    // 贴纸长按拖动的回调
    var onStickerFloatingListener: StickerTouchListener? = null

    // 贴纸列表
    private val stickers = mutableListOf<DrawableSticker>()

    // 当前选中的贴纸
    private var currentSticker: DrawableSticker? = null
        set(value) {
            // Listeners hear only real changes. indexOf gives -1 for null or for a sticker not in
            // the list, so clearing the selection reports -1.
            val old = field
            field = value
            if (old != value) {
                onStickerStateListener?.onIndexChanged(stickers.indexOf(value))
            }
        }

    // 监听gif帧回调
    private val gifCallback: Drawable.Callback by lazy {
        // The stickers are not child views, so every GIF frame has to redraw the whole view.
        MainHandler.createCallback {
            invalidate()
        }
    }

    // 触摸事件的处理对象
    private val touchHandler: StickerTouchHandler by lazy { StickerTouchHandler(context) }

    // 当前处于touch状态的贴纸
    private var pressedSticker: DrawableSticker? = null

    // 标记前一次状态选择的贴纸
    private var previousSticker: DrawableSticker? = null

    /**
     * Reused on every two-finger move so the move path does not build a new Region each time.
     */
    private val tempRegion: Region by lazy { Region() }

    private var dragging = false
    private var longPressed = false
    /**
     * Posted on ACTION_DOWN with the system long-press timeout. It is removed on a second pointer,
     * on UP or CANCEL, or once the touch handler reports dragging.
     */
    private val longPressRunnable = Runnable { onLongPressTimeout() }
    private var touchState: StickerTouchState = StickerTouchState.TOUCHING_OUTSIDE

    /**
     * Clears no flags and adds anti-aliasing and bitmap filtering to every sticker drawn in
     * onDraw.
     */
    private val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    init {
        // FrameLayout skips onDraw by default, and without this the stickers would never be drawn.
        setWillNotDraw(false)
    }

    private fun onLongPressTimeout() {
        // The flag stops a second notification when the drag path in ACTION_MOVE has already
        // started floating mode.
        if (!longPressed) {
            notifyFloatingSize()
            longPressed = true
        }
    }

    fun clearStickerSelection() {
        currentSticker = null
        invalidate()
    }

    fun getCurrentSticker(): DrawableSticker? = currentSticker

    /**
     * Gives back a copy, so callers cannot change the internal list.
     */
    fun getStickers(): List<DrawableSticker> = stickers.toList()

    private fun hasCurrentSticker(): Boolean {
        return currentSticker != null
    }

    /**
     * The result goes back through touchHandler.onTouchEvent. It is false only when the touch is
     * outside every sticker and nothing is selected.
     */
    private fun handleTouchEvent(event: MotionEvent): Boolean {
        when (MotionEventCompat.getActionMasked(event)) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                longPressed = false
                removeCallbacks(longPressRunnable)
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                // Saved before any auto-select below, so ACTION_UP can tell whether this tap
                // landed on the sticker that was already selected.
                previousSticker = currentSticker
                pressedSticker = findStickerAt(touchHandler.currentX, touchHandler.currentY)
                if (pressedSticker != null) {
                    // Auto-selects only when nothing is selected. If another sticker is current,
                    // the press leaves it in place and ACTION_UP decides.
                    if (currentSticker == null) currentSticker = pressedSticker

                    touchState = StickerTouchState.TOUCHING_INSIDE
                    invalidate()
                } else {
                    touchState = StickerTouchState.TOUCHING_OUTSIDE
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                if (hasCurrentSticker()) touchState = StickerTouchState.DOUBLE_TOUCH
                removeCallbacks(longPressRunnable)
            }

            MotionEvent.ACTION_MOVE -> {
                if (longPressed) {
                    onStickerFloatingListener?.onTouchMove(touchHandler.currentX, touchHandler.currentY)
                } else {
                    // The pivot is the midpoint of the two fingers. If that midpoint falls outside
                    // the current sticker's clip path, the pivot moves to the centre of the
                    // sticker's stickerPos2 corners.
                    val scaleRotate = if (touchState == StickerTouchState.DOUBLE_TOUCH) {
                        var x = touchHandler.midPoint.x
                        var y = touchHandler.midPoint.y

                        // 处理两点都在外面的特殊情况
                        currentSticker?.let { sticker ->
                            tempRegion.setPath(sticker.clipPath, Region(0, 0, measuredWidth, measuredHeight))
                            if (!tempRegion.contains(x.toInt(), y.toInt())) {
                                val center = ImageGeometry.getCenterOfCorners(sticker.stickerPos2)
                                x = center.x
                                y = center.y
                            }
                        }

                        // 旋转和缩放
                        touchHandler.handleScaleRotate(event, currentSticker, x, y)
                    } else {
                        false
                    }

                    // 双指触摸不会产生拖动
                    dragging = when {
                        scaleRotate -> {
                            onStickerStateListener?.onComplete()
                            false
                        }

                        touchState == StickerTouchState.TOUCHING_INSIDE -> true
                        hasCurrentSticker() -> true
                        else -> false
                    }

                    if (dragging) {
                        val currentTouch = findStickerAt(touchHandler.currentX, touchHandler.currentY)
                        // The press began on the selected sticker and the finger is no longer over
                        // it. For example, press on selected A and move onto empty space: the hit
                        // is null, not A, so floating mode starts instead of translating A.
                        if (currentTouch != currentSticker && pressedSticker == currentSticker) {
                            removeCallbacks(longPressRunnable)
                            longPressed = true
                            notifyFloatingSize()
                        } else if (touchHandler.isActivePointer(event)) {
                            currentSticker?.translate(touchHandler.deltaX, touchHandler.deltaY)
                        }
                    }
                }
                
                if (touchHandler.isDragging) removeCallbacks(longPressRunnable)
                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                // 长按则不变更选中的贴纸
                removeCallbacks(longPressRunnable)
                if (longPressed) {
                    // In floating mode the release goes to the floating listener and the selection
                    // is left unchanged.
                    onStickerFloatingListener?.onTouchDown(touchHandler.currentX, touchHandler.currentY)
                } else {
                    val stickerHit = findStickerAt(touchHandler.currentX, touchHandler.currentY)
                    if (stickerHit != null) {
                        // 当前接触点触摸到贴纸，且不是dragging则选中这个贴纸
                        currentSticker = if (touchHandler.isDragging || stickerHit == previousSticker) {
                            null
                        } else {
                            stickerHit
                        }
                    } else {
                        // 不在贴纸内部抬起
                        touchState = StickerTouchState.TOUCHING_OUTSIDE
                        currentSticker = null
                    }
                }
            }

            // Clears the selection. The floating listener hears onTouchUp only if floating mode
            // had started.
            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                currentSticker = null
                removeCallbacks(longPressRunnable)
                invalidate()

                if (longPressed) onStickerFloatingListener?.onTouchUp()
            }
        }
        return !(touchState == StickerTouchState.TOUCHING_OUTSIDE && !hasCurrentSticker())
    }

    /**
     * Fits the drawable's intrinsic size inside the edge lengths of the sticker's viewPortPos
     * using centerInView, then reports that size and the touch point. It returns early when
     * itemData or viewPortPos is null.
     */
    private fun notifyFloatingSize() {
        currentSticker?.drawable?.let { drawable ->
            val edgeLength = ImageGeometry.getEdgeLengths(currentSticker?.itemData?.viewPortPos ?: return)
            val maxWindow = RectF(0f, 0f, edgeLength[0], edgeLength[1])
            val size = ImageGeometry.centerInView(RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat()), maxWindow)
            onStickerFloatingListener?.onStickerChanged(currentSticker!!, Size(size.width().toInt(), size.height().toInt()), touchHandler.currentX, touchHandler.currentY)
        }
    }

    /**
     * Runs once per sticker from setStickers. A visibility change redraws the view, and a GIF
     * starts playing with its frames routed to gifCallback. A live photo view is added as a child,
     * and its playback errors go to onFailed.
     */
    private fun setStickerState(sticker: DrawableSticker) {
        sticker.addVisibilityListener(object : VisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) {
                invalidate()
            }
        })
        (sticker.drawable as? GifDrawable)?.apply {
            callback = gifCallback
            start()
        }
        (sticker as? LivePhotoSticker)?.createLivePhotoView()?.let {
            it.showDefaultToastWhenError = false
            addView(it)
            it.videoListener = object : DefaultVideoCallbacks() {
                override fun onError(exception: Exception) {
                    onStickerStateListener?.onFailed(exception)
                }
            }
        }
    }

    override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
        // Live photo views are kept as children but skipped in child drawing, while other children
        // draw as usual.
        if (child is LivePhotoView) return false
        return super.drawChild(canvas, child, drawingTime)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawFilter = drawFilter
        // Drawn in list order, so later stickers cover earlier ones, which matches the reversed
        // search in findStickerAt.
        stickers.forEach { sticker ->
            sticker.draw(canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Resets the touch handler's start position to the view centre after every layout pass.
        touchHandler.setInitialPosition(measuredWidth / 2f, measuredHeight / 2f)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return touchHandler.onTouchEvent(event) { it ->
            this@PinTuView.handleTouchEvent(it)
        }
    }

    fun setIndexedStickerSelected(index: Int) {
        // getOrNull turns an out-of-range index into null, which clears the selection.
        currentSticker = stickers.getOrNull(index)
    }

    fun setStickers(stickers: List<DrawableSticker>) {
        // The old stickers' live photo views are removed before the list is replaced, so they do
        // not pile up as children.
        this.stickers.forEach { (it as? LivePhotoSticker)?.removeLivePhotoView() }

        this.stickers.clear()
        this.stickers.addAll(stickers)
        this.stickers.forEach { setStickerState(it) }
        invalidate()
    }

    fun findStickerAt(evX: Float, evY: Float): DrawableSticker? {
        // Searches from the end of the list, the sticker drawn last, so overlapping stickers
        // resolve to the visible one. The clip path is limited to the view bounds, and the
        // coordinates are truncated to whole pixels.
        for (sticker in stickers.asReversed()) {
            val region = Region()
            region.setPath(sticker.clipPath, Region(0, 0, measuredWidth, measuredHeight))
            if (region.contains(evX.toInt(), evY.toInt())) return sticker
        }
        return null
    }

    companion object
}
