/*
 * Cuts a transparent circle out of a translucent mask covering the view. setMaskCircle stores the
 * circle's bounds in three fields and requests a redraw, and onDraw reads them. Nothing is drawn
 * until a positive diameter is set.
 */
package com.netease.community.biz.claw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import app.res.ColorRes2 as Colors

/**
 * Draws a translucent mask over the whole view with a circular "punch hole" to highlight the target avatar.
 */
class ClawFigureAvatarMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private var circleDiameter = 0f
    private var circleLeft = 0f
    private var circleTop = 0f

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context,Colors.bee_Black00_a50_no_dark)
    }

    /**
     * CLEAR makes covered pixels fully transparent, so the circle erases the mask rather than
     * painting over it.
     */
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    /**
     * left and top are the top-left corner of the circle's bounding square in view pixels, not its
     * centre.
     */
    fun setMaskCircle(left: Int, top: Int, diameterPx: Int) {
        circleLeft = left.toFloat()
        circleTop = top.toFloat()
        circleDiameter = diameterPx.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (width == 0 || height == 0 || circleDiameter <= 0f) return

        // The offscreen layer limits CLEAR to erasing the mask, leaving content drawn beneath this
        // view intact.
        val layerSaved = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)

        // For example, left 100, top 40 and diameter 60 give centre (130, 70) and radius 30.
        val radius = circleDiameter / 2f
        canvas.drawCircle(
            circleLeft + radius,
            circleTop + radius,
            radius,
            clearPaint,
        )
        canvas.restoreToCount(layerSaved)
    }
}
