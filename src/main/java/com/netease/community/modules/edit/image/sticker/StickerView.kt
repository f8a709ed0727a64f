/*
 * Keeps a stack of stickers drawn over an image and turns touches into selection, dragging,
 * two-finger scale/rotate and tap callbacks. Each event first passes through the touch handler,
 * which then calls handleTouchEvent. A down event hit-tests from the top sticker, makes the hit
 * sticker current and raises it. Move events translate the sticker or scale and rotate it, and up
 * events either deselect or report a click. stickerList is the draw order, and after every add or
 * hit it is reordered so non-mark-user stickers come first and mark-user stickers come last.
 * Mark-user stickers are pulled back inside StickerConfig.padding after every move, and GIF
 * drawables are started when added and stopped when removed.
 */
package com.netease.community.modules.edit.image.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.MotionEventCompat

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.netease.community.modules.edit.image.tools.ImageGeometry
import com.netease.newsreader.common.bean.SimpleUserInfo

import kotlin.math.min

class StickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Set by handleTouchEvent. It becomes TOUCHING_INSIDE after a down on a sticker and
     * TOUCHING_OUTSIDE after a miss. It becomes DOUBLE_TOUCH after a second pointer while a
     * non-mark-user sticker is selected, and DOUBLE_TOUCH falls back to TOUCHING_INSIDE on
     * ACTION_UP.
     */
    private var touchState = StickerTouchState.TOUCHING_OUTSIDE

    /**
     * Selected sticker, drawn with a border. It is set by hitTestSticker and updateTextSticker,
     * and cleared by addSticker, removal, cancel, a release outside every sticker, or a second tap
     * on a sticker that was already selected.
     */
    var currentSticker: Sticker? = null
        private set

    /**
     * Recomputed on each move and reset on down and cancel; true means move deltas translate the
     * current sticker.
     */
    private var dragging = false
    /**
     * Back-to-front order for drawing and hit-testing, so the last entry is the topmost sticker.
     */
    private val stickerList = mutableListOf<Sticker>()
    /**
     * Captured on a down that hits a sticker, so ACTION_UP can turn a tap on the already selected
     * sticker into deselection instead of a click.
     */
    private var wasSelected = false
    private var moveAnimator: StickerMoveAnimator? = null

    private val outLineDrawer by lazy { StickerBorderRenderer() }
    private val touchHandler by lazy { StickerTouchHandler(context) }
    private var dragListener: TouchListener? = null
    private var clickListener: ActiveListener? = null
    private var canHandleTouchEvent = true
    private val tempRegion by lazy { Region() }
    private val warningLineController by lazy { StickerAlignHelper(context).apply { setStickerView(this@StickerView) } }
    /**
     * Invalidates the view so each GIF frame is redrawn. It is attached in setStickerState and
     * detached in releaseGif.
     */
    private val gifCallback: Drawable.Callback by lazy { MainHandler.createCallback { invalidate() } }

    // 将贴纸限制在容器边距之内，需要平移时通过 translateFunc 回调
    fun clampSticker(
        stickerRectF: RectF,
        containerWidth: Int,
        containerHeight: Int,
        edgeThreshold: Float,
        translateFunc: (Float, Float) -> Unit
    ) {
        // Each axis is corrected on its own. Example: container width 1000, edgeThreshold 20,
        // sticker left 10 and right 300 gives translateX = 20 - 10 = 10. A sticker wider than 960
        // is instead aligned to left = 20 and is left overflowing on the right.
        var translateX = 0f
        var translateY = 0f
        val containerW = containerWidth.toFloat()
        val containerH = containerHeight.toFloat()

        // 检查水平方向越界情况
        if (containerW < stickerRectF.width() + 2 * edgeThreshold) {
            // 宽度过大时贴左边移动
            translateX = -stickerRectF.left + edgeThreshold
        } else if (stickerRectF.left < edgeThreshold) {
            translateX = edgeThreshold - stickerRectF.left
        } else if (stickerRectF.right > containerW - edgeThreshold) {
            // Example: right 990 in a 1000-wide container with threshold 20 gives translateX =
            // 1000 - 20 - 990 = -10.
            translateX = containerW - edgeThreshold - stickerRectF.right
        }

        // 检查垂直方向越界情况
        if (containerH < stickerRectF.height() + 2 * edgeThreshold) {
            // 高度过大时贴上边移动
            translateY = -stickerRectF.top + edgeThreshold
        } else if (stickerRectF.top < edgeThreshold) {
            translateY = edgeThreshold - stickerRectF.top
        } else if (stickerRectF.bottom > containerH - edgeThreshold) {
            translateY = containerH - edgeThreshold - stickerRectF.bottom
        }

        // 补位
        if (translateX != 0f || translateY != 0f) {
            // The callback runs only when a correction is needed, so stickers already in bounds
            // keep their matrix untouched.
            translateFunc(translateX, translateY)
        }
    }

    /**
     * Runnable that reposts itself until duration ms have passed. Each run interpolates the target
     * point from start to end by elapsed time and moves the sticker by the change since the
     * previous run. Going through moveSticker means mark-user stickers are still clamped on every
     * step.
     */
    private inner class StickerMoveAnimator(
        private val startX: Float,
        private val startY: Float,
        private val endX: Float,
        private val endY: Float,
        private val sticker: Sticker,
        private val duration: Long
    ) : Runnable {

        private val startTime = System.currentTimeMillis()
        private var currentX = startX
        private var currentY = startY
        private var elapsed = 0f

        override fun run() {
            if (elapsed < duration) {
                val now = System.currentTimeMillis()
                // elapsed is capped at duration, so the last run uses the full duration and no
                // further repost follows.
                elapsed = min(duration, now - startTime).toFloat()
                val newX = ImageGeometry.lerpByTime(elapsed, duration.toFloat(), startX, endX)
                val newY = ImageGeometry.lerpByTime(elapsed, duration.toFloat(), startY, endY)
                val deltaX = newX - currentX
                val deltaY = newY - currentY
                moveSticker(sticker, deltaX, deltaY)
                currentX = newX
                currentY = newY
                invalidate()
                post(this)
            }
        }
    }

    /**
     * The cast lets a null argument through; null matches no element, so the list stays unchanged.
     */
    fun removeSticker(sticker: Sticker?) {
        @Suppress("UNCHECKED_CAST")
        (stickerList as MutableCollection<Sticker?>).remove(sticker)
        releaseGif(sticker)
        if (sticker != null && sticker === currentSticker) {
            currentSticker = null
        }
        invalidate()
    }

    /**
     * Only GIFs inside DrawableStickers are affected. Clearing the callback stops a removed GIF
     * from invalidating this view.
     */
    private fun releaseGif(sticker: Sticker?) {
        ((sticker as? DrawableSticker)?.getDrawable() as? GifDrawable)?.let {
            it.stop()
            it.callback = null
        }
    }

    /**
     * Same centring as onLayout does; it is only meaningful after the view has been measured.
     */
    fun centerTouchHandler() {
        touchHandler.setInitialPosition(
            measuredWidth.toFloat() / 2.0f, measuredHeight
                .toFloat() / 2.0f
        )
    }

    fun isDoubleTouch(): Boolean {
        return touchState == StickerTouchState.DOUBLE_TOUCH
    }

    fun setStickerVisible(sticker: Sticker?, visible: Boolean) {
        sticker ?: return
        sticker.setVisible(visible)
        invalidate()
    }

    /**
     * 将指定贴纸移动到容器中心（带平滑动画）。
     *
     * @param sticker 需要移动的目标贴纸
     */
    fun animateStickerToCenter(sticker: Sticker?) {
        sticker ?: return

        val containerCenterX = measuredWidth.toFloat() / 2.0f
        val containerCenterY = measuredHeight.toFloat() / 2.0f
        // The sticker centre is the midpoint of the points stored at indices 0/1 and 4/5 of
        // stickerPos2.
        val stickerCenterX = (sticker.stickerPos2[0] + sticker.stickerPos2[4]) / 2f
        val stickerCenterY = (sticker.stickerPos2[1] + sticker.stickerPos2[5]) / 2f

        moveAnimator = StickerMoveAnimator(stickerCenterX, stickerCenterY, containerCenterX, containerCenterY, sticker, 80L)
        post(moveAnimator)
    }

    /**
     * The old sticker is removed at once, and the rebuilt one arrives through the factory
     * callback. isHasStickerPos is set so drawStickers keeps the copied matrix instead of
     * recentring the sticker. If the callback delivers null, nothing replaces the removed sticker.
     */
    fun replaceSticker(sticker: MirrorSticker, userInfo: SimpleUserInfo) {
        val matrix = sticker.matrix
        removeSticker(sticker)
        StickerFactory.createNewSticker(context, sticker.itemData.copy(markUserInfo = userInfo), false) {
            if (it != null) {
                it.isHasStickerPos = true
                it.setMatrix(matrix)
                addSticker(it)
                invalidate()
            }
        }
    }

    /**
     * Old GIFs are stopped before the list is swapped. The new stickers are then reordered, and
     * each gets a visibility listener and a started GIF.
     */
    fun setStickers(newStickers: List<Sticker>) {
        stickerList.forEach { releaseGif(it) }
        stickerList.clear()
        stickerList.addAll(newStickers)
        reorderStickers()
        stickerList.forEach { sticker ->
            setStickerState(sticker)
        }
        invalidate()
    }

    val isInteracting: Boolean
        get() = dragging || touchState == StickerTouchState.DOUBLE_TOUCH

    /**
     * 获取当前画面中的动图数量。
     *
     * @return 动图数量
     */
    val dynamicSticksCount: Int
        get() = stickerList.filter { it.itemData.resourceType == "gif" }.size

    val markUserSticksCount: Int
        get() = stickerList.filter { it.itemData.isMarkUserType() }.size

    /**
     * 获取当前画面中的所有 Sticker。
     *
     * @return Sticker 列表
     */
    val stickers: List<Sticker>
        get() = stickerList.toList()

    /**
     * The listener repaints the view whenever the sticker's visibility changes. A GIF drawable
     * gets the shared callback and starts animating.
     */
    private fun setStickerState(sticker: Sticker) {
        sticker.addVisibilityListener(object : VisibilityListener {
            override fun onVisibilityChanged(isVisible: Boolean) {
                invalidate()
            }
        })
        (sticker as? DrawableSticker)?.getDrawable()?.let {
            if (it is GifDrawable) {
                it.callback = gifCallback
                it.start()
            }
        }
    }

    /**
     * Reads touchHandler's currentX/currentY, midPoint and deltas, and its return value decides
     * whether this view keeps the gesture.
     */
    private fun handleTouchEvent(motionEvent: MotionEvent): Boolean {
        when (MotionEventCompat.getActionMasked(motionEvent)) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                // hitTestSticker can replace currentSticker, so the previous selection is captured
                // first.
                val nowSticker = currentSticker
                if (hitTestSticker(
                        touchHandler.currentX,
                        touchHandler.currentY
                    )
                ) {
                    // Example: A is selected and the finger lands on A, so wasSelected is true. If
                    // the finger lands on B, it is false.
                    wasSelected = nowSticker != null && nowSticker === currentSticker
                    touchState = StickerTouchState.TOUCHING_INSIDE
                    invalidate()
                } else {
                    touchState = StickerTouchState.TOUCHING_OUTSIDE
                }
            }

            // A second finger only starts scale/rotate when a non-mark-user sticker is selected,
            // so mark-user stickers never enter DOUBLE_TOUCH.
            MotionEvent.ACTION_POINTER_DOWN -> if (this.hasNonMarkUserSelection()) {
                touchState = StickerTouchState.DOUBLE_TOUCH
            }

            MotionEvent.ACTION_MOVE -> {
                var scaleAction = false
                if (touchState == StickerTouchState.DOUBLE_TOUCH) {
                    var focusX = touchHandler.midPoint.x
                    var focusY = touchHandler.midPoint.y
                    currentSticker?.let {
                        // The outline is clipped to the view bounds before testing whether the
                        // two-finger midpoint lies inside it.
                        tempRegion.setPath(
                            it.outline,
                            Region(0, 0, measuredWidth, measuredHeight)
                        )
                        // 双指中点不在贴纸内时，以贴纸中心为缩放旋转中心
                        if (!tempRegion.contains(focusX.toInt(), focusY.toInt())) {
                            val center = ImageGeometry.getCenterOfCorners(it.stickerPos2)
                            focusX = center.x
                            focusY = center.y
                        }
                    }
                    // A true result means scale/rotate was applied, and dragging is then forced
                    // false so the same move does not also translate.
                    scaleAction = touchHandler.handleScaleRotate(
                        motionEvent,
                        currentSticker,
                        focusX,
                        focusY
                    )
                }
                dragging = if (scaleAction) {
                    false
                } else {
                    // Dragging is also allowed for a touch that began outside any sticker, as long
                    // as a non-mark-user sticker is selected.
                    touchState == StickerTouchState.TOUCHING_INSIDE || this.hasNonMarkUserSelection()
                }
                if (dragging && touchHandler.isActivePointer(motionEvent)) {
                    moveSticker(currentSticker, touchHandler.deltaX, touchHandler.deltaY)
                }
                // The drag listener gets raw screen coordinates on every move while the handler
                // reports a drag.
                if (touchHandler.isDragging) {
                    currentSticker?.let {
                        dragListener?.onTouchDown(motionEvent.getRawX(), motionEvent.getRawY(), it)
                    }
                }
                warningLineController.updateWarningLines(currentSticker)
                invalidate()
            }

            // Branch order matters. A release outside every sticker deselects. A release on a
            // sticker that was already selected deselects, as a toggle. A fresh tap without a drag
            // reports a click.
            MotionEvent.ACTION_UP -> {
                val isDraggingState = touchHandler.isDragging
                if (isDraggingState) {
                    dragListener?.onTouchUp(
                        motionEvent.getRawX(),
                        motionEvent.getRawY(),
                        currentSticker
                    )
                }
                // This hit test also reselects and raises whatever sticker lies under the release
                // point.
                if (!hitTestSticker(touchHandler.currentX, touchHandler.currentY)) {
                    touchState = StickerTouchState.TOUCHING_OUTSIDE
                    currentSticker = null
                    invalidate()
                } else if (wasSelected) {
                    currentSticker = null
                    invalidate()
                } else if (!isDraggingState) {
                    currentSticker?.let {
                        // wasSelected is false here because the true case was handled by the
                        // branch above.
                        clickListener?.onActiveChanged(it, wasSelected)
                    }
                }
                if (touchState == StickerTouchState.DOUBLE_TOUCH) {
                    touchState = StickerTouchState.TOUCHING_INSIDE
                }
                warningLineController.clearWarningLines()
            }

            // Unlike ACTION_UP, cancel reports onTouchUp whether or not a drag happened, and it
            // always clears the selection.
            MotionEvent.ACTION_CANCEL -> {
                dragListener?.onTouchUp(motionEvent.getRawX(), motionEvent.getRawY(), currentSticker)
                dragging = false
                currentSticker = null
                warningLineController.clearWarningLines()
                invalidate()
            }
        }
        // The gesture is declined only when the touch is outside every sticker and no
        // non-mark-user sticker is selected.
        return !(touchState == StickerTouchState.TOUCHING_OUTSIDE && !this.hasNonMarkUserSelection())
    }

    private fun hasNonMarkUserSelection(): Boolean {
        return (currentSticker?.itemData?.isNotMarkUserType() == true)
    }

    // 从最上层开始查找命中的贴纸，命中后将其移到最上层
    private fun hitTestSticker(evX: Float, evY: Float): Boolean {
        var i = stickerList.size - 1
        while (true) {
            if (i < 0) return false

            val sticker = stickerList[i]
            // A fresh region per sticker is clipped to the view, so parts of a sticker outside the
            // view cannot be hit.
            val region = Region()
            val clipRect = Region(0, 0, this.measuredWidth, this.measuredHeight)
            region.setPath(sticker.outline, clipRect)

            if (region.contains(evX.toInt(), evY.toInt())) {
                currentSticker = sticker
                // Moving the sticker to the end puts it on top, and reorderStickers then moves
                // mark-user stickers back behind the group. Example: [A, B, M] with A hit becomes
                // [B, M, A] and then [B, A, M].
                stickerList.remove(sticker)
                stickerList.add(sticker)
                reorderStickers()
                return true
            }
            i--
        }
    }

    // 普通贴纸在前，标记用户的贴纸排在后面
    private fun reorderStickers() {
        // stickers returns a copy, so clearing stickerList does not empty the lists being
        // filtered. filter keeps the relative order within each group.
        val all = this.stickers
        val normal = all.filter { it.itemData.isNotMarkUserType() }
        val marked = all.filter { it.itemData.isMarkUserType() }
        stickerList.clear()
        stickerList.addAll(normal + marked)
    }

    /**
     * The sticker is translated first. Only mark-user stickers are then pushed back inside
     * StickerConfig.padding, with the correction applied to the matrix and the stored corner
     * positions.
     */
    private fun moveSticker(sticker: Sticker?, dx: Float, dy: Float) {
        if (sticker == null) return
        sticker.translate(dx, dy)
        if (sticker.itemData.isMarkUserType()) {
            clampSticker(
                ImageGeometry.getBounds(sticker.stickerPos2),
                measuredWidth,
                measuredHeight,
                StickerConfig.padding
            ) { translateX, translateY ->
                sticker.matrix.postTranslate(translateX, translateY)
                sticker.onTranslated(translateX, translateY)
                sticker.syncStickerPos()
            }
        }
    }

    /**
     * Warning lines are drawn after all stickers, so they appear on top of them.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawStickers(canvas)
        currentSticker?.let {
            warningLineController.drawWarningLines(canvas, it)
        }
    }

    private fun drawStickers(canvas: Canvas) {
        stickerList.forEach { sticker ->
            if (!sticker.isHasStickerPos) {
                val startX = sticker.getWidth().toFloat()
                val startY = sticker.getHeight().toFloat()
                sticker.matrix.postScale(startX / sticker.getWidth(), startX / sticker.getWidth())
                sticker.matrix.postTranslate(
                    (width - startX) / 2f + StickerConfig.randomOffset(),
                    (height - startY) / 2f + StickerConfig.randomOffset()
                )
                sticker.syncStickerPos()
                sticker.isHasStickerPos = true
            }
            // Hidden stickers are skipped entirely, and only the current sticker gets a border.
            if (sticker.isVisible()) {
                sticker.draw(canvas)
                if (sticker === this@StickerView.currentSticker) {
                    this@StickerView.outLineDrawer.drawBorder(canvas, sticker)
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The touch handler's position is reseeded to the view centre after each layout.
        touchHandler.setInitialPosition(
            measuredWidth.toFloat() / 2.0f,
            measuredHeight.toFloat() / 2.0f
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When touch handling is disabled, the event is not consumed and handleTouchEvent never
        // runs.
        if (!this.canHandleTouchEvent) return false

        return touchHandler.onTouchEvent(event) {
            handleTouchEvent(event)
        }
    }

    fun setCanHandleTouchEvent(value: Boolean) {
        this.canHandleTouchEvent = value
    }

    fun setOnDragListener(dragListener: TouchListener) {
        this.dragListener = dragListener
    }

    fun setOnStickerClickListener(clickListener: ActiveListener) {
        this.clickListener = clickListener
    }

    fun addSticker(sticker: Sticker) {
        // After reordering, a new normal sticker sits on top of the other normal ones but below
        // every mark-user sticker.
        stickerList.add(sticker)
        reorderStickers()
        setStickerState(sticker)
        currentSticker = null
        invalidate()
    }

    fun clearCurrentSticker() {
        currentSticker = null
        invalidate()
    }

    fun clearStickers() {
        stickerList.forEach { releaseGif(it) }
        stickerList.clear()
        invalidate()
    }

    fun updateTextSticker(textInfo: TextInfo?, textSticker: TextSticker?) {
        textInfo ?: return
        textSticker ?: return
        // Empty text removes the sticker instead of updating it.
        if (TextUtils.isEmpty(textInfo.textContent)) {
            removeSticker(textSticker)
            return
        }
        // The position is synced after the text changes, and the sticker is then made current.
        textSticker.setTextInfo(textInfo, false)
        textSticker.syncStickerPos()
        currentSticker = textSticker
        invalidate()
    }
}
