/*
 * Draws a text-selection overlay made of highlight rectangles and two handles, each handle being a
 * thin rounded bar plus a circle. Callers set highlightRects, startPoint and endPoint, and each
 * setter triggers a redraw. Touch events go to touchHandler, which can use hitTestHandle and
 * isPointInHighlight to decide whether a touch grabs a handle or lands on the selection. The view
 * sizes itself to its parent's content area once the parent has been measured.
 */
package com.netease.newsreader.chat.session.basic.view.selection

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.netease.cm.core.utils.DensityUtils

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import app.res.ColorRes2

/**
 * isNormalChatSentBubble is fixed at construction and chooses the color pair used by both paints.
 */
class ChatTextSelectionOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val isNormalChatSentBubble: Boolean = false,
) : View(context, attrs, defStyleAttr) {

    companion object {}

    enum class HandleType {
        NONE, START, END
    }

    var highlightRects: List<RectF> = emptyList()
        set(value) {
            field = value
            invalidate()
        }

    var startPoint: PointF? = null
        set(value) {
            field = value
            invalidate()
        }

    var endPoint: PointF? = null
        set(value) {
            field = value
            invalidate()
        }

    var touchHandler: ((MotionEvent) -> Boolean)? = null

    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // MULTIPLY multiplies the highlight color with whatever is already drawn beneath it,
        // instead of painting over it opaquely.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        color = if (isNormalChatSentBubble) {
            ContextCompat.getColor(context, ColorRes2.bee_im_text_selection_highlight_paint_nodark)
        } else {
            ContextCompat.getColor(context, ColorRes2.bee_light_Medium_Yellow)
        }
        style = Paint.Style.FILL
    }

    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = if (isNormalChatSentBubble) {
            ContextCompat.getColor(context, ColorRes2.bee_im_text_selection_nodark)
        } else {
            ContextCompat.getColor(context, ColorRes2.bee_dark_Medium_Yellow)
        }
        style = Paint.Style.FILL
    }

    private val handleLength = DensityUtils.dp2px(18f)
    private val handleStrokeWidth = DensityUtils.dp2px(2f)
    private val handleRadius = DensityUtils.dp2px(5f)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentView = parent as? View
        // Measures to the parent's size minus its padding, clamped at zero. For example, a parent
        // 300px wide with 12px padding on each side gives 276px. If the parent is not a View or
        // has not been measured yet, the sizes from the specs are used instead.
        if (parentView != null && parentView.measuredWidth > 0 && parentView.measuredHeight > 0) {
            setMeasuredDimension(
                (parentView.measuredWidth - parentView.paddingLeft - parentView.paddingRight).coerceAtLeast(0),
                (parentView.measuredHeight - parentView.paddingTop - parentView.paddingBottom).coerceAtLeast(0),
            )
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no handler set, this returns false, so the touch is not consumed.
        return touchHandler?.invoke(event) ?: false
    }

    fun hitTestHandle(x: Float, y: Float): HandleType {
        val hitSlop = DensityUtils.dp2px(22f)
        val start = startPoint
        // The start handle's circle sits above the anchor and its bar runs down by handleLength.
        // The touch zone therefore spans from 2*handleRadius above the anchor to handleLength
        // below it, widened by hitSlop. START is checked first, so it wins wherever the two zones
        // overlap.
        if (start != null &&
            y >= start.y - 2 * handleRadius - hitSlop &&
            y <= start.y + handleLength + hitSlop &&
            abs(x - start.x) <= hitSlop
        ) {
            return HandleType.START
        }
        val end = endPoint
        // This zone mirrors the start handle's, because the end handle's bar runs up and its
        // circle sits below the anchor.
        if (end != null &&
            y >= end.y - handleLength - hitSlop &&
            y <= end.y + 2 * handleRadius + hitSlop &&
            abs(x - end.x) <= hitSlop
        ) {
            return HandleType.END
        }
        return HandleType.NONE
    }

    fun isPointInHighlight(x: Float, y: Float): Boolean =
        highlightRects.any { rect -> x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        highlightRects.forEach { rect ->
            canvas.drawRect(rect, highlightPaint)
        }
        startPoint?.let { drawHandle(canvas, it, top = true) }
        endPoint?.let { drawHandle(canvas, it, top = false) }
    }

    private fun drawHandle(canvas: Canvas, anchor: PointF, top: Boolean) {
        // Example in dp with the anchor at y=100: the top handle has its circle at 95 and its bar
        // from 95 to 118, while the bottom handle has its circle at 105 and its bar from 82 to
        // 105.
        val circleY = anchor.y + if (top) -handleRadius else handleRadius
        val lineEndY = anchor.y + if (top) handleLength else -handleLength
        val half = handleStrokeWidth / 2f
        // min and max keep top below bottom for either handle direction, and a corner radius of
        // half the width rounds the bar's ends.
        canvas.drawRoundRect(
            anchor.x - half,
            min(circleY, lineEndY),
            anchor.x + half,
            max(circleY, lineEndY),
            half,
            half,
            handlePaint,
        )
        canvas.drawCircle(anchor.x, circleY, handleRadius, handlePaint)
    }
}
