/*
 * Replaces a range of text with a View drawn inline, using the view's measured width plus optional
 * left and right margins. The view is measured and laid out at the origin when the span is made,
 * and again when the font scale changes. When drawing, the view's centre is lined up with the
 * vertical centre of the surrounding text.
 */
package com.netease.newsreader.chat.session.basic.view.input

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewGroup
import com.netease.community.biz.font.FontScaleListener
import com.netease.community.biz.font.FontScaleUtil
import textspan.ColorSpan

open class ViewReplacementSpan @JvmOverloads constructor(private val view: View, private val flag: Int, private val rightMargin: Int = 0, private val leftMargin: Int = 0)
    : ReplacementSpan(), ColorSpan, FontScaleListener {

    init {
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0,0,view.measuredWidth,view.measuredHeight)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // The width covers both margins and the view. getSize leaves fm unchanged, so the
        // surrounding text sets the line height.
        return rightMargin + view.measuredWidth + leftMargin
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val textFontMetrics = paint.fontMetrics
        // textY2 is the midpoint between y+ascent and y+descent, with y as the baseline.
        val textY2 = (textFontMetrics.ascent + y + y + textFontMetrics.descent) / 2f
        // 使view中心与文字中心对齐
        val transY = (textY2 - (view.top + view.bottom) / 2f).toInt()
        canvas.save()
        // Shifting by leftMargin puts the left gap before the view; the right gap stays as the
        // trailing part of the width from getSize.
        canvas.translate(leftMargin + x, transY.toFloat())
        view.draw(canvas)
        canvas.restore()

    }

    override fun onScaleChanged(changeScale: Float) {
        FontScaleUtil.applyFontScale(this.view, changeScale)
        // Measure and layout are both redone so that getSize and the centring in draw use the
        // rescaled view.
        this.view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        this.view.layout(0,0,this.view.getMeasuredWidth(),this.view.measuredHeight)
    }

}
