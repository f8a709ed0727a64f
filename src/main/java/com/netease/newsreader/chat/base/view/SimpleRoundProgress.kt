/*
 * Draws a ring in the ring color and, over it, an arc in the progress color whose sweep is
 * progress as a share of max; one Paint serves both. All styling comes from XML attributes read
 * once at construction, and setSimpleRoundProgress updates progress and schedules a redraw.
 */
package com.netease.newsreader.chat.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.res.StyleableIds

class SimpleRoundProgress : View {
    companion object {}

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadAttributes(attrs)
    }

    /**
     * Created in loadAttributes; onDraw draws nothing while it is null.
     */
    private var paint : Paint? = null

    //圆环的颜色
    private var roundColor = 0

    //进度的颜色
    private var progressColor = 0

    private var roundWidth = 0f

    private var progressWidth = 0f

    private var max = 0
    private var progress = 0

    //圆环样式
    private var style = 0
    private var startAngle = 0
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val center = width / 2 //获取圆心的x坐标
        // Inset by half the ring stroke so the stroke stays inside the view; width alone sets both
        // center coordinates.
        val radius = (center - roundWidth / 2).toInt() //圆环的半径

        paint?.let {
            it.strokeJoin = Paint.Join.ROUND
            it.strokeCap = Paint.Cap.ROUND
            it.strokeWidth = roundWidth
            it.color = roundColor
            it.isAntiAlias = true
            // Style 0 outlines the ring and draws a plain arc; style 1 fills the circle and draws
            // the arc as a wedge through the center; other values keep whatever style the Paint
            // already has.
            when (style) {
                0 -> {
                    it.style = Paint.Style.STROKE
                }
                1 -> {
                    it.style = Paint.Style.FILL_AND_STROKE
                }
                else -> {}
            }
            canvas.drawCircle(center.toFloat(), center.toFloat(), radius.toFloat(), it)
            it.strokeWidth = progressWidth
            it.color = progressColor
            val oval = RectF((center - radius).toFloat(), (center - radius).toFloat(),
                    (center + radius).toFloat(), (center + radius).toFloat())

            // Integer math: progress 25 of max 100 gives 25 * 360 / 100 = 90 degrees.
            val sweepAngle = progress * 360 / max //根据进度，计算需要绘制的角度
            if (style == 0) {
                canvas.drawArc(oval, startAngle.toFloat(), sweepAngle.toFloat(), false, it)
            } else {
                canvas.drawArc(oval, startAngle.toFloat(), sweepAngle.toFloat(), true, it)
            }
        }
    }

    fun setSimpleRoundProgress(p: Int) {
        // Only values above max are clamped; postInvalidate allows calls off the UI thread.
        progress = if (p > max) max else p
        postInvalidate()
    }


    private fun loadAttributes(attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, StyleableIds.SimpleRoundProgress)
        paint = Paint()
        roundColor = typeArray.getColor(StyleableIds.SimpleRoundProgress_srp_roundColor, 0)
        roundWidth = typeArray.getDimension(StyleableIds.SimpleRoundProgress_srp_roundWidth, 0f)
        progressColor = typeArray.getColor(StyleableIds.SimpleRoundProgress_srp_progressColor, 0)
        progressWidth = typeArray.getDimension(StyleableIds.SimpleRoundProgress_srp_progressWidth, 0f)
        max = typeArray.getInteger(StyleableIds.SimpleRoundProgress_srp_max, 100)
        style = typeArray.getInt(StyleableIds.SimpleRoundProgress_srp_style, 0)
        // Canvas angles run clockwise from 3 o'clock, so the default 90 starts the arc at the
        // bottom.
        startAngle = typeArray.getInt(StyleableIds.SimpleRoundProgress_srp_startAngle, 90)
        typeArray.recycle()
    }
}
