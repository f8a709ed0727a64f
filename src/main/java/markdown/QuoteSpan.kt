/*
 * Reserves a fixed leading margin on every line of a quote and fills a bar inside it, quoteWidth
 * wide and starting one quoteWidth in from the margin edge.
 */
package markdown

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import kotlin.math.max
import kotlin.math.min

class QuoteSpan(
    private val margin: Int,
    private val quoteWidth: Int,
    private val quoteColor: Int
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean) = margin

    private val paint = Paint()

    override fun drawLeadingMargin(
        c: Canvas, p: Paint, x: Int, dir: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence?, start: Int, end: Int,
        first: Boolean, layout: Layout?
    ) {
        paint.color = quoteColor
        paint.style = Paint.Style.FILL

        // dir is +1 for left-to-right and -1 for right-to-left. With x=0 and quoteWidth=6, LTR
        // gives 6..12 and RTL gives -12..-6, and min/max put the edges in order.
        val rectLeft = x + dir * quoteWidth
        val rectRight = x + dir * quoteWidth * 2

        c.drawRect(
            min(rectLeft, rectRight).toFloat(),
            top.toFloat(),
            max(rectLeft, rectRight).toFloat(),
            bottom.toFloat(),
            paint
        )
    }
}
