/*
 * Clips its children's drawing to a rounded rectangle with the set corner radius. Setting
 * cornerRadius redraws only when the value changes, and dispatchDraw rebuilds the path on every
 * draw.
 */
package com.netease.community.modules.record.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 按圆角半径裁剪子视图内容。
 */
class RecordRoundClipLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val clipPath = Path()
    private val clipRect = RectF()
    private var cornerRadiusValue = 0f

    var cornerRadius: Float
        get() = cornerRadiusValue
        set(value) {
            if (cornerRadiusValue == value) return
            cornerRadiusValue = value
            invalidate()
        }

    override fun dispatchDraw(canvas: Canvas) {
        // With no size or no radius, children draw without clipping.
        if (width <= 0 || height <= 0 || cornerRadiusValue <= 0f) {
            super.dispatchDraw(canvas)
            return
        }
        val restoreCount = canvas.save()
        try {
            // The rectangle comes from the canvas size, not from width and height.
            clipRect.set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
            clipPath.reset()
            clipPath.addRoundRect(clipRect, cornerRadiusValue, cornerRadiusValue, Path.Direction.CW)
            canvas.clipPath(clipPath)
            super.dispatchDraw(canvas)
        } finally {
            // Restoring in finally removes the clip even if a child's draw throws.
            canvas.restoreToCount(restoreCount)
        }
    }
}
