/*
 * Draws a View as the leading margin of a paragraph's first line, so the text on that line starts
 * after the view. The view is measured once when the span is made and measured again when the font
 * scale changes. Its measured width sets the indent, and its measured height is used to centre it
 * on the line.
 */
package com.netease.newsreader.chat.session.basic.view.input

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import android.view.View
import android.view.ViewGroup
import com.netease.community.biz.font.FontScaleListener
import com.netease.community.biz.font.FontScaleUtil

class ViewLeadingMarginSpan(private val view: View, private val flag: Int) : LeadingMarginSpan, FontScaleListener {

    init {
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // UNSPECIFIED specs let the view take its wrap-content size, which getLeadingMargin then
        // reads as measuredWidth.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(100,0,100 + view.measuredWidth,view.measuredHeight)
    }

    override fun getLeadingMargin(first: Boolean): Int {
        // Only the first line is indented; later lines of the paragraph start at zero.
        return if (first) {
            view.measuredWidth
        } else {
            0
        }
    }

    override fun drawLeadingMargin(c: Canvas?, p: Paint?, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence?, start: Int, end: Int, first: Boolean, layout: Layout?) {
        if (!first) {
            return
        }
        val fontMetrics = p?.fontMetrics
        //y偏移量，使view处于行的竖直方向居中
        val transY = (fontMetrics?.descent!! + baseline.toFloat() + baseline.toFloat() + fontMetrics?.ascent!!) / 2f - view.measuredHeight / 2f
        // save and restore keep the translation from moving text that is drawn after the view.
        c?.save()
        c?.translate(x.toFloat(), transY)
        if (c != null) view.draw(c)
        c?.restore()
    }

    override fun onScaleChanged(changeScale: Float) {
        FontScaleUtil.applyFontScale(this.view, changeScale)
        // Re-measuring after the scale change makes the indent and centring use the view's new
        // size.
        this.view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        this.view.layout(0,0,this.view.getMeasuredWidth(),this.view.measuredHeight)
    }
}
