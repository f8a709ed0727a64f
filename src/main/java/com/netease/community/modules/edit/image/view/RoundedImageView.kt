/*
 * Draws the image clipped to a rounded rectangle that covers the whole view, with a fixed 4dp
 * corner radius, then strokes an optional border over it. Setting either border property redraws
 * the view.
 */
package com.netease.community.modules.edit.image.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.netease.cm.core.utils.DensityUtils

/**
 * Image clipped to rounded corners, with a border of borderWidth dp in borderColor drawn on top
 * (a width of 0 draws none).
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var borderColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var borderWidth: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private val radius = DensityUtils.dpToPx(context, 4f)
    private val clipPath = Path()
    private val rect = RectF()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // The save and restore pair limits the clip to the image, so the border drawn afterwards
        // is not clipped.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
        if (borderWidth > 0f) {
            // borderWidth is in dp and is converted to pixels on each draw.
            val stroke = DensityUtils.dpToPx(context, borderWidth)
            borderPaint.color = borderColor
            borderPaint.strokeWidth = stroke
            // A stroke is centred on its path, so insetting by half its width keeps the whole
            // border inside the view. For example, a 2dp border at density 3 gives a 6px stroke,
            // inset 3px on each side.
            rect.inset(stroke / 2, stroke / 2)
            canvas.drawRoundRect(rect, radius, radius, borderPaint)
        }
    }
}
