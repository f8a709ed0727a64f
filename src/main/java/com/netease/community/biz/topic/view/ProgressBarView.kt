/*
 * Draws a horizontal progress bar as two rounded rectangles: a full-width background and a
 * foreground whose width is the given percent of the measured width. The background color comes
 * from a color resource id that is resolved again on each theme refresh, while the progress color
 * is a fixed color int. setProgress stores the value and requests a redraw.
 */
package com.netease.community.biz.topic.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.ColorRes
import app.util.res.intToDpPx
import com.netease.newsreader.common.base.view.image.ThemeImageView

@SuppressLint("ViewConstructor")
internal class ProgressBarView : ThemeImageView {
    private var progress: Int = 0
    /**
     * Holds a color resource id, not a resolved color, so refreshTheme can look it up again for
     * the current theme.
     */
    private var bgColor: Int = 0
    private var cornerRadius: Float
    private var bgPaint: Paint
    private val progressPaint: Paint
    private val bgRect: RectF
    private val progressRect: RectF

    constructor(ctx: Context, @ColorRes bgColorId: Int, progressColor: Int) : super(ctx) {
        bgColor = bgColorId
        cornerRadius = 4.intToDpPx()
        bgPaint = Paint().apply {
            isAntiAlias = true
            color = resources.getColor(bgColor)
        }
        progressPaint = Paint().apply {
            isAntiAlias = true
            color = progressColor
        }
        bgRect = RectF()
        progressRect = RectF()
    }

    override fun onDraw(canvas: Canvas) {
        val w = measuredWidth
        val h = measuredHeight

        bgRect.set(0f, 0f, w.toFloat(), h.toFloat())

        // Progress is a percent used as given, with no clamping: width 200 and progress 40 give an
        // 80px bar.
        val progressWidth = w.toFloat() * progress / 100
        progressRect.set(0f, 0f, progressWidth, h.toFloat())

        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint)

        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint)
    }

    override fun refreshTheme() {
        super.refreshTheme()
        bgPaint.color = resources.getColor(bgColor)
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }
}
