/*
 * Styles inline code and paints a rounded background behind just the code characters, on each
 * laid-out line they occupy. As a MetricAffectingSpan it applies the theme's code text style but
 * keeps the surrounding text size, so measuring and drawing use the same font. As a
 * LineBackgroundSpan it is called per line. It intersects that line with its own span range, then
 * measures the prefix and the code to place a rectangle drawn through RoundRectDrawer.
 */
package markdown

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LineBackgroundSpan
import android.text.style.MetricAffectingSpan
import io.noties.markwon.core.MarkwonTheme

/**
 * 行内代码 Span。
 *
 * 1. 只按行内代码文字宽度绘制圆角背景，不延伸到整行
 * 2. 支持在从行中间开始的续行上正确绘制
 * 3. 由 theme 自动应用代码字体，保留原字号
 *
 * @param theme          Markwon 主题，用于应用代码字体/样式
 * @param cornerRadius   圆角半径
 * @param verticalPadding 背景与文字之间的垂直间距（向上/向下扩展）
 * @param bgColor        自定义背景色，null 时使用 theme 提供的代码背景色
 */
class InlineCodeSpan(
    private val theme: MarkwonTheme,
    private val cornerRadius: Float,
    private val verticalPadding: Float,
    private val bgColor: Int?
) : MetricAffectingSpan(), LineBackgroundSpan {

    // 水平 padding 为圆角的一半
    private val horizontalPadding: Float = cornerRadius / 2f

    // ==========================================================================
    // Theme 应用
    // ==========================================================================

    private fun applyThemeToPaint(tp: TextPaint) {
        // The size is captured first because applyCodeTextStyle may change it; restoring it keeps
        // code the same size as the surrounding text.
        val originalSize = tp.textSize
        theme.applyCodeTextStyle(tp)
        tp.textSize = originalSize
    }

    // ==========================================================================
    // LineBackgroundSpan — 绘制行背景
    // ==========================================================================

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lineNumber: Int
    ) {
        if (text !is Spanned) return

        // 找到 Span 在整个文本中的边界
        val spanStart = text.getSpanStart(this)
        val spanEnd = text.getSpanEnd(this)
        // A negative bound means this span is not attached to the given text, so there is no range
        // to draw.
        if (spanStart < 0 || spanEnd < 0) return

        // 计算当前行与 Span 的交集范围
        val overlapStart = maxOf(start, spanStart)
        val overlapEnd = minOf(end, spanEnd)
        // Example: the line covers 10..30 and the span covers 25..40, giving an overlap of 25..30.
        // A line that ends before the span starts gives end <= start and draws nothing.
        if (overlapEnd <= overlapStart) {
            // 无交集，不绘制
            return
        }

        // 保存当前 Paint 状态
        val origTypeface = paint.typeface
        val origTextSize = paint.textSize
        val origColor = paint.color

        // 行首到代码起点的前缀使用正文字体测量
        val xStart = left + paint.measureText(text, start, overlapStart)

        // 应用 theme 样式到 Paint（字体/字号），确保测量与 updateMeasureState 一致
        if (paint is TextPaint) {
            applyThemeToPaint(paint)
        }

        // 计算代码文字的结束 x 坐标
        val xEnd = xStart + paint.measureText(text, overlapStart, overlapEnd)

        // 获取行高度信息
        val metrics = paint.fontMetricsInt
        // Ascent and descent are read after the code style is applied, so the box follows the code
        // font's metrics around the baseline, not the full line box.
        val ascent = baseline + metrics.ascent
        val descent = baseline + metrics.descent

        // 背景向上/向下扩展：verticalPadding
        val bgTop = ascent - verticalPadding
        val bgBottom = descent + verticalPadding

        // An explicit color wins; the theme's code background color is used only when none was
        // passed in.
        val finalBgColor = bgColor ?: theme.getCodeBackgroundColor(paint)

        // 背景向左/右扩展：horizontalPadding
        RoundRectDrawer.drawRoundRect(
            canvas, finalBgColor,
            xStart - horizontalPadding, bgTop, xEnd + horizontalPadding, bgBottom,
            cornerRadius
        )

        // 恢复 Paint 状态（后续文字渲染依赖 Paint 的状态）
        paint.typeface = origTypeface
        paint.textSize = origTextSize
        paint.color = origColor
    }

    // ==========================================================================
    // MetricAffectingSpan — 修改文字样式
    // ==========================================================================

    override fun updateDrawState(tp: TextPaint) {
        applyThemeToPaint(tp)
    }

    override fun updateMeasureState(tp: TextPaint) {
        applyThemeToPaint(tp)
    }
}
