/*
 * Draws a circular progress ring made of a background disc, an unfinished arc and a finished arc,
 * plus an optional percentage label. The init block reads every styled attribute once and routes
 * max and progress through their setters, so XML values pass the same checks as later calls.
 * setMax and setProgress store the value and invalidate, and onDraw recomputes the geometry from
 * the current size on each draw.
 */
package com.netease.newsreader.chat.session.basic.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.res.StyleableIds
import kotlin.math.min

/**
 * A ring that fills clockwise with the progress of a file transfer, with the percentage in its
 * middle. Colours, stroke widths, max, start angle and text come from the DonutProgress
 * attributes.
 */
class DonutProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val finishedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val unfinishedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val oval = RectF()

    private var max = 100f
    private var progress = 0f
    private var startingDegree = -90
    private var showText = true

    init {
        val a = context.obtainStyledAttributes(attrs, StyleableIds.DonutProgress, defStyleAttr, 0)
        try {
            finishedPaint.color = a.getColor(StyleableIds.DonutProgress_donut_finished_color, Color.rgb(66, 145, 241))
            unfinishedPaint.color = a.getColor(StyleableIds.DonutProgress_donut_unfinished_color, Color.rgb(204, 204, 204))
            finishedPaint.strokeWidth = a.getDimension(StyleableIds.DonutProgress_donut_finished_stroke_width, 3 * density)
            unfinishedPaint.strokeWidth = a.getDimension(StyleableIds.DonutProgress_donut_unfinished_stroke_width, 3 * density)
            // Only the finished arc gets rounded ends; the unfinished arc keeps the paint's
            // default cap.
            if (a.getBoolean(StyleableIds.DonutProgress_donut_cap_round, false)) {
                finishedPaint.strokeCap = Paint.Cap.ROUND
            }
            backgroundPaint.color = a.getColor(StyleableIds.DonutProgress_donut_background_color, Color.TRANSPARENT)
            textPaint.color = a.getColor(StyleableIds.DonutProgress_donut_text_color, Color.rgb(66, 145, 241))
            textPaint.textSize = a.getDimension(StyleableIds.DonutProgress_donut_text_size, 12 * density)
            showText = a.getBoolean(StyleableIds.DonutProgress_donut_show_text, true)
            startingDegree = a.getInt(StyleableIds.DonutProgress_donut_circle_starting_degree, -90)
            // Max is set before progress so that the progress clamp uses the XML max. In the other
            // order, a progress of 150 with a max of 200 would first be cut to the default 100.
            setMax(a.getInt(StyleableIds.DonutProgress_donut_max, 100).toFloat())
            setProgress(a.getFloat(StyleableIds.DonutProgress_donut_progress, 0f))
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle()
        }
    }

    fun getMax(): Float = max

    /** A max of 0 or less is ignored. */
    fun setMax(max: Float) {
        if (max > 0) {
            this.max = max
            invalidate()
        }
    }

    fun getProgress(): Float = progress

    /** Clamped to 0..max; NaN counts as 0. */
    fun setProgress(progress: Float) {
        this.progress = if (progress.isNaN()) 0f else progress.coerceIn(0f, max)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting by half the wider stroke keeps both arcs inside the view. For example, width
        // 100, height 80 and stroke 6 give size 80, left 13 and top 3, so the oval spans 13..87 by
        // 3..77.
        val stroke = maxOf(finishedPaint.strokeWidth, unfinishedPaint.strokeWidth)
        val size = min(width, height).toFloat()
        val left = (width - size) / 2 + stroke / 2
        val top = (height - size) / 2 + stroke / 2
        oval.set(left, top, left + size - stroke, top + size - stroke)
        // The disc's radius matches the ring's centre line, so the background reaches the middle
        // of the stroke.
        canvas.drawCircle(width / 2f, height / 2f, (size - stroke) / 2, backgroundPaint)
        val sweep = progress / max * 360f
        // The unfinished arc starts where the finished one ends. Canvas angles run clockwise from
        // 3 o'clock, so progress 25 of 100 from -90 sweeps 90 degrees up to 0, and the grey arc
        // covers the remaining 270.
        canvas.drawArc(oval, startingDegree + sweep, 360f - sweep, false, unfinishedPaint)
        canvas.drawArc(oval, startingDegree.toFloat(), sweep, false, finishedPaint)
        if (showText) {
            // The ascent is negative and the descent positive, so subtracting half their sum
            // centres the glyphs vertically. For example, ascent -11 and descent 3 put the
            // baseline 4 px below the middle.
            val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
            // toInt truncates, so 99.9 percent shows as "99%".
            canvas.drawText("${(progress / max * 100).toInt()}%", width / 2f, baseline, textPaint)
        }
    }
}
