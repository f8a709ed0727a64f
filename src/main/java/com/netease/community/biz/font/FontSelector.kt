/*
 * Draws from fontSizeArray and position. stepX spaces the steps evenly across the width inside
 * 24dp of padding, and onDraw puts the line, step marks, labels and dot at those x values.
 * nearestStep maps a touch x back to a step index. The list setter and setDefaultPosition both
 * keep position inside the list's range, and onTouchEvent moves it during a drag and restores it
 * on cancel.
 */
package com.netease.community.biz.font

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A slider over the font size steps: one label per step above a line, and a dot on the chosen
 * step. Dragging or tapping moves the dot to the nearest step; the listener hears the new step
 * when the finger lifts.
 */
class FontSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var fontSizeArray: List<String> = emptyList()
        set(value) {
            field = value
            // Shrinking the list pulls the dot back: position 4 with a new three-item list becomes
            // 2. coerceAtLeast(0) keeps an empty list from giving the range 0..-1, which coerceIn
            // would reject.
            position = position.coerceIn(0, (value.size - 1).coerceAtLeast(0))
            invalidate()
        }

    private var position = 0
    /**
     * The step at ACTION_DOWN, put back on ACTION_CANCEL.
     */
    private var downPosition = 0
    private var listener: ((Int) -> Unit)? = null
    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.LTGRAY
        strokeWidth = 2 * density
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 14 * density
        textAlign = Paint.Align.CENTER
    }

    fun setOnPositionChangedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    /**
     * Moves the dot without telling the listener.
     */
    fun setDefaultPosition(position: Int) {
        this.position = position.coerceIn(0, (fontSizeArray.size - 1).coerceAtLeast(0))
        invalidate()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled view is drawn at 40% alpha, and onTouchEvent ignores its touches.
        alpha = if (enabled) 1f else 0.4f
    }

    private fun stepX(index: Int): Float {
        val count = fontSizeArray.size
        val padding = 24 * density
        // One step, or none, sits in the centre, which also avoids dividing by count - 1 = 0.
        if (count <= 1) return width / 2f
        // With width 1000 px and density 2, padding is 48, so five steps fall at 48, 274, 500, 726
        // and 952.
        return padding + (width - 2 * padding) * index / (count - 1)
    }

    private fun nearestStep(x: Float): Int {
        var best = 0
        for (i in fontSizeArray.indices) {
            // Strict < keeps the lower index on a tie, so a touch exactly halfway between two
            // steps picks the left one.
            if (Math.abs(stepX(i) - x) < Math.abs(stepX(best) - x)) best = i
        }
        return best
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height asks for 64dp within the spec, and width takes what the parent offers.
        val wanted = (64 * density).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (fontSizeArray.isEmpty()) return
        // The line sits at 70% of the height and the label baselines at 35%.
        val lineY = height * 0.7f
        canvas.drawLine(stepX(0), lineY, stepX(fontSizeArray.size - 1), lineY, linePaint)
        for (i in fontSizeArray.indices) {
            canvas.drawCircle(stepX(i), lineY, 3 * density, linePaint)
            canvas.drawText(fontSizeArray[i], stepX(i), height * 0.35f, textPaint)
        }
        canvas.drawCircle(stepX(position), lineY, 8 * density, dotPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false here refuses the gesture, so no later events of it arrive.
        if (!isEnabled || fontSizeArray.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (event.action == MotionEvent.ACTION_DOWN) downPosition = position
                position = nearestStep(event.x)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                position = nearestStep(event.x)
                invalidate()
                // The listener is called on every release, even when the step is the same as at
                // ACTION_DOWN.
                listener?.invoke(position)
            }
            MotionEvent.ACTION_CANCEL -> {
                // Cancel puts the dot back where the gesture started and does not call the
                // listener.
                position = downPosition
                invalidate()
            }
        }
        return true
    }
}
