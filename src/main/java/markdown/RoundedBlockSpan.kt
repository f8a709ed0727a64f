/*
 * Styles a fenced code block and paints its rounded background from the leading-margin callback,
 * which runs once per line of the block. It applies the theme's code-block text style but keeps
 * the text size, and it reserves the theme's code-block margin. For each line it decides whether
 * the line is the block's first, last, both or neither, and draws only the matching slice. The
 * first line gets rounded top corners, the last gets rounded bottom corners, and middle lines get
 * plain rectangles, so the stacked slices join into one rounded box.
 */
package markdown

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.MetricAffectingSpan
import io.noties.markwon.core.MarkwonTheme

class RoundedBlockSpan(
    private val theme: MarkwonTheme,
    private val cornerRadius: Float,
    private val bgColor: Int
) : MetricAffectingSpan(), LeadingMarginSpan {

    // ==========================================================================
    // Theme 应用
    // ==========================================================================

    private fun applyThemeToPaint(paint: TextPaint) {
        val textSize = paint.textSize
        theme.applyCodeBlockTextStyle(paint)
        paint.textSize = textSize
    }

    // ==========================================================================
    // LeadingMarginSpan — 圆角矩形背景绘制
    // ==========================================================================

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int,
        first: Boolean, layout: Layout
    ) {
        // RTL 感知的边界计算
        val rectLeft: Float
        val rectRight: Float
        // The background runs from the margin origin x to the canvas edge in the text direction,
        // so it covers the full width past the margin, not only the text.
        if (dir > 0) {
            rectLeft = x.toFloat()
            rectRight = canvas.width.toFloat()
        } else {
            rectLeft = (x - canvas.width).toFloat()
            rectRight = x.toFloat()
        }

        // 使用 Span 边界而非段落边界；text 不是 Spanned 时退回当前行边界
        val spanned = text as? Spanned
        val spanStart = spanned?.getSpanStart(this) ?: start
        val spanEnd = spanned?.getSpanEnd(this) ?: end

        // 判断当前行在 Span 中的位置
        val spanFirstLine = layout.getLineForOffset(spanStart)
        // spanEnd is exclusive, so spanEnd - 1 is the last character inside the span. maxOf stops
        // an empty span from pointing before its start.
        val spanLastLine = layout.getLineForOffset(maxOf(spanEnd - 1, spanStart))
        val isFirst = layout.getLineForOffset(start) == spanFirstLine
        // Both checks use the line that holds start, which is the current line's first character.
        // A one-line block is both first and last.
        val isLast = layout.getLineForOffset(start) == spanLastLine

        val r = cornerRadius
        // Half the radius insets the box horizontally on both sides and vertically at the block's
        // outer top and bottom. Example: with r=8 the inset is 4, and the top arcs begin 4px below
        // the first line's top.
        val hr = r / 2f

        // 圆角矩形背景画笔
        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            this@RoundedBlockSpan.bgColor.let { this.color = it }
        }

        val l = rectLeft + hr
        val rgt = rectRight - hr
        val t = top.toFloat()
        val b = bottom.toFloat()

        val path = Path()
        when {
            isFirst && isLast -> {
                // A one-line block gets a fully rounded rectangle, inset at both top and bottom.
                path.addRoundRect(RectF(l, t + hr, rgt, b - hr), r, r, Path.Direction.CW)
            }
            isFirst -> {
                // The open path runs from bottom-left up to the top-left arc, across the top, and
                // down the right side. Filling closes it along the bottom edge, so only the top
                // corners are rounded and the slice meets the next line flush.
                path.moveTo(l, b)
                path.lineTo(l, t + r)
                path.arcTo(RectF(l, t + hr, l + 2 * r, t + hr + 2 * r), 180f, 90f, false)
                path.lineTo(rgt - r, t + hr)
                path.arcTo(RectF(rgt - 2 * r, t + hr, rgt, t + hr + 2 * r), 270f, 90f, false)
                path.lineTo(rgt, b)
            }
            isLast -> {
                // This mirrors the first-line shape: it starts at the top, rounds both bottom
                // corners, and ends at the top right, so the slice joins the line above without a
                // seam.
                path.moveTo(l, t)
                path.lineTo(l, b - hr - r)
                path.arcTo(RectF(l, b - hr - 2 * r, l + 2 * r, b - hr), 180f, -90f, false)
                path.lineTo(rgt - r, b - hr)
                path.arcTo(RectF(rgt - 2 * r, b - hr - 2 * r, rgt, b - hr), 90f, -90f, false)
                path.lineTo(rgt, t)
            }
            else -> {
                // Middle lines fill the full line height so they meet the slices above and below
                // without a gap.
                path.addRect(l, t, rgt, b, Path.Direction.CW)
            }
        }
        canvas.drawPath(path, bgPaint)
    }

    // ==========================================================================
    // LeadingMarginSpan — 只需提供 left margin
    // ==========================================================================

    override fun getLeadingMargin(first: Boolean): Int {
        // The value comes from the theme's codeBlockMargin, which MarkdownUtils sets to 4dp.
        return theme.getCodeBlockMargin()
    }

    // ==========================================================================
    // MetricAffectingSpan — 修改文字样式
    // ==========================================================================

    override fun updateDrawState(tp: TextPaint) { applyThemeToPaint(tp) }
    override fun updateMeasureState(tp: TextPaint) { applyThemeToPaint(tp) }
}
