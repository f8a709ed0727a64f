/*
 * Tracks one touch gesture on a sticker. onTouchEvent records the first pointer's position,
 * updates drag and two-finger baselines according to the action, and invokes the caller's
 * callback. Only after that does it store the position as lastPoint, so deltaX and deltaY read
 * inside the callback give the movement since the previous event. A drag is detected once the
 * pointer leaves the touch slop around the down point. handleScaleRotate transforms the sticker
 * against the span and angle baselines and re-baselines after every call, so each step is
 * incremental.
 */
package com.netease.community.modules.edit.image.sticker

import android.content.Context
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.view.MotionEventCompat
import com.netease.community.modules.edit.image.tools.ImageGeometry
import com.netease.community.modules.edit.image.tools.TouchPointUtils
import kotlin.math.abs

/**
 * 贴纸触摸事件处理器
 *
 * 【核心功能】记录贴纸的手势状态（拖动、双指缩放、双指旋转）
 *
 * 【核心属性】
 * - isDragging: 是否正在拖动中
 * - currentX/Y: 当前触摸位置
 * - lastPoint: 上一次触摸位置（用于计算增量）
 * - midPoint: 双指中点
 * - touchSlop: 触摸滑动阈值（避免误触）
 *
 * 【工作流程】
 * 1. MotionEvent 事件到达
 * 2. onTouchEvent() 分析手势类型
 * 3. 更新触摸位置和状态
 * 4. 调用传入的 onTouchAction 回调
 * 5. 保存当前位置为 lastPoint（供下次使用）
 *
 * 【手势识别】
 * - ACTION_DOWN: 记录初始位置和指针ID
 * - ACTION_MOVE/ACTION_UP: 检测是否超过 touchSlop 阈值
 * - ACTION_POINTER_DOWN: 初始化双指缩放/旋转
 * - ACTION_POINTER_UP: 重置多指手势状态
 *
 * 【计算方法】
 * - deltaX/deltaY: 本次移动的增量（currentX - lastPoint.x/y）
 * - 缩放比例: 当前双指距离 / 上一次双指距离
 * - 旋转角度: 当前双指角度 - 上一次双指角度
 */
class StickerTouchHandler(context: Context) {

    companion object {
        private fun computeTouchSlop(context: Context): Int {
            return ViewConfiguration.get(context).scaledTouchSlop
        }
    }

    private var initialX = 0f
    private var initialY = 0f

    private var activePointerId: Int? = null
    /**
     * Becomes true once movement passes the slop and stays true until the next ACTION_DOWN.
     */
    var isDragging = false
        private set
    /**
     * Zero means there is no two-finger baseline, and handleScaleRotate then only records one; it
     * is set at ACTION_POINTER_DOWN and cleared at ACTION_POINTER_UP.
     */
    private var startSpan = 0f
    private var startRotation = 0f
    /**
     * handleScaleRotate never updates this, so its threshold of 10 measures the twist since the
     * second finger went down, not since the last event.
     */
    private var lastRotation = 0f

    var currentX = 0f
        private set
    var currentY = 0f
        private set
    val deltaX: Float
        get() = currentX - lastPoint.x
    val deltaY: Float
        get() = currentY - lastPoint.y

    private val lastPoint = PointF()

    private val touchDownPoint = PointF()

    private val touchSlop: Lazy<Int> = lazy { computeTouchSlop(context) }

    var midPoint = PointF()
        private set

    // 初始化贴纸位置
    fun setInitialPosition(x: Float, y: Float) {
        initialX = x
        initialY = y
    }

    /**
     * Reuses the midPoint object; with fewer than two pointers it is (0,0). Pointers at (100,200)
     * and (300,400) give (200,300).
     */
    private fun computeMidPoint(ev: MotionEvent?): PointF {
        if (ev == null || ev.getPointerCount() < 2) {
            midPoint.set(0f, 0f)
            return midPoint
        }
        try {
            val x = ev.getX(0) + ev.getX(1)
            val y = ev.getY(0) + ev.getY(1)
            midPoint.set(x / 2, y / 2)
        } catch (exception: IllegalArgumentException) {
            exception.printStackTrace()
        }
        return midPoint
    }

    /**
     * Each axis is checked on its own and strictly; with a slop of 8, a move of 8 stays within it
     * and 9 passes it.
     */
    private fun isBeyondSlop(
        touchDownX: Float,
        touchDownY: Float,
        actionMoveX: Float,
        actionMoveY: Float
    ): Boolean {
        return abs(touchDownX - actionMoveX) > getTouchSlop() ||
                abs(touchDownY - actionMoveY) > getTouchSlop()
    }

    private fun getTouchSlop(): Int {
        return touchSlop.value
    }

    /**
     * Length of a one-segment path, which is the straight distance; (0,0) to (3,4) gives 5.
     */
    private fun measureDistance(
        point1X: Float,
        point1Y: Float,
        point2X: Float,
        point2Y: Float
    ): Float {
        val path = Path()
        path.moveTo(point1X, point1Y)
        path.lineTo(point2X, point2Y)
        return PathMeasure(path, false).length
    }

    // 检测是否触发滑动
    fun isDraggedFromDown(): Boolean {
        return isBeyondSlop(touchDownPoint.x, touchDownPoint.y, currentX, currentY)
    }

    // 确认当前指针 ID 是否为活动指针
    fun isActivePointer(event: MotionEvent): Boolean {
        // Only the pointer at index 0 is compared.
        return event.getPointerId(0) == activePointerId
    }

    // 传入 onTouchEvent
    fun onTouchEvent(
        event: MotionEvent,
        onTouchAction: (MotionEvent) -> Boolean
    ): Boolean {
        // Index 0 is used for every action, including another finger going down or up.
        currentX = event.getX(0)
        currentY = event.getY(0)
        when (MotionEventCompat.getActionMasked(event)) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = false
                touchDownPoint.x = currentX
                touchDownPoint.y = currentY
                activePointerId = event.getPointerId(0)
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) {
                    isDragging = isDraggedFromDown()
                }
            }

            // Checking again on ACTION_UP catches a release position past the slop when no earlier
            // move crossed it.
            MotionEvent.ACTION_UP -> {
                if (!isDragging) {
                    isDragging = isDraggedFromDown()
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // 多点触控中有任意一点按下, 会第一时间调用
                midPoint = computeMidPoint(event)
                // 记录初始双指距离
                startSpan = ImageGeometry.pointerDistance(event)
                // 记录初始双指角度
                startRotation = ImageGeometry.pointerAngle(event)
                lastRotation = startRotation
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // 多点触控中有任意一点抬起, 会第一时间调用
                startSpan = 0f
                startRotation = 0f
                lastRotation = 0f
            }
        }
        // lastPoint still holds the previous event here, which the deltas depend on.
        val finalCall = onTouchAction.invoke(event)
        lastPoint.x = currentX
        lastPoint.y = currentY
        return finalCall
    }

    /**
     * 处理双指缩放和旋转
     */
    fun handleScaleRotate(
        event: MotionEvent,
        sticker: Sticker?,
        pivotX: Float,
        pivotY: Float
    ): Boolean {


        val stickerPos2 = sticker?.stickerPos2 ?: return false

        // 处理双指缩放和旋转
        if (event.pointerCount < 2  ) return false


        // Half the distance between corners 0 and 2 of stickerPos2, read as flattened x,y pairs;
        // the shrink branch compares it with halfDiagonal.
        val centerDistance = measureDistance(
            (stickerPos2[0] + stickerPos2[4]) / 2f,
            (stickerPos2[1] + stickerPos2[5]) / 2f,
            stickerPos2[4],
            stickerPos2[5]
        )
        val spanLength = ImageGeometry.pointerDistance(event)
        val currentRotation = ImageGeometry.pointerAngle(event)


        if (startSpan != 0f) {
            // 已经存在双指,有移动,计算缩放和旋转
            val matrix = sticker.matrix
            // The ratio of new to previous span is applied only while ratio times sticker.scale
            // stays within StickerConfig.borderWidth. Within that cap, growth always applies, and
            // shrinking applies only while centerDistance exceeds halfDiagonal; going from
            // startSpan 200 to span 220 gives 1.1.
            if (spanLength / startSpan * sticker.scale <= StickerConfig.borderWidth) {
                if (spanLength - startSpan > 0) {
                    val scale = spanLength / startSpan
                    matrix.postScale(scale, scale, pivotX, pivotY)
                    sticker.scale(scale, pivotX, pivotY)
                } else if (centerDistance > sticker.halfDiagonal) {
                    // 缩小时仅在中心到角点的距离大于 halfDiagonal 时生效
                    val scale = spanLength / startSpan
                    matrix.postScale(scale, scale, pivotX, pivotY)
                    sticker.scale(scale, pivotX, pivotY)
                }
            }
            if (abs(currentRotation - lastRotation) > 10f) {
                // Because startRotation is re-baselined on each call, the applied angle is the
                // change since the previous call.
                val angel = currentRotation - startRotation
                matrix.postRotate(angel, pivotX, pivotY)
                sticker.rotate(angel, pivotX, pivotY)
            }
            sticker.syncStickerPos()
        }
        startSpan = spanLength
        startRotation = currentRotation
        return true
    }
}
