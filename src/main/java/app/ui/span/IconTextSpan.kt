/*
 * Draws a tag inside text in place of the span's characters: a rounded, filled and bordered box
 * holding a 12dp icon and then a label in 10dp text. getSize gives the width the layout reserves.
 * draw paints the box through drawTagBox, which reuses getSize for the box width. It then places
 * the icon and text at offsets built from the same padding, iconTextMargin and innerSpace values,
 * so they line up inside that width. The span's own paint draws the label, and the box is drawn
 * with the paint the layout passes in.
 */
package app.ui.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.text.style.ReplacementSpan
import com.netease.community.utils.DimensionUtils

/**
 * 带图标、背景和边框的文字标签
 */
class IconTextSpan(
    private val icon: Drawable,
    private val text: String,
    private val padding: Int,
    private val iconTextMargin: Int,
    private val borderWidth: Int,
    private val borderColor: Int,
    private val textColor: Int,
    private val backgroundColor: Int
) :
    ReplacementSpan() {
    /**
     * Paint for the label only, configured once in init and read by both draw and getSize.
     */
    private val paint: Paint
    private val innerSpace = DimensionUtils.dipToPx(2f).toInt() // 标签前后加2dp的空格
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // 绘制文本框
        drawTagBox(canvas, x, top, bottom, paint);
        // Icon bounds are fixed at 12dp square in init, so this is the icon's size.
        val textRect = icon.bounds
        // Centers the icon between line top and bottom; for example top 0, bottom 40 and icon
        // height 30 give an offset of 5.
        val transition = (top + bottom - textRect.height()) / 2 // 图标垂直居中
        canvas.save()
        // The icon starts padding past the box's left edge, since the box itself begins innerSpace
        // in from x.
        canvas.translate(padding + x + innerSpace, transition.toFloat())
        icon.draw(canvas)
        canvas.restore()
        // 文字的位置
        val realX = x + padding + icon.bounds.width() + iconTextMargin + innerSpace
        val metrics = this.paint.fontMetricsInt
        // Starts from a baseline that centers the label's ascent-to-descent height on y, then
        // moves it up by a third of that height and by 1dp.
        var realY = ((metrics.descent - metrics.ascent) / 2 - metrics.descent + y).toFloat()
        // ====微调text中的数字以最优的位置显示
        realY -= (metrics.descent - metrics.ascent) / 3f
        realY -= DimensionUtils.dipToPx(1f)
        canvas.drawText(this.text, realX, realY, this.paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Measures this span's own text with its own paint and ignores the passed paint and range,
        // so the width depends only on constructor values.
        val measureText = this.paint.measureText(
            this.text
        )
        return if (TextUtils.isEmpty(this.text)) {
            padding + icon.bounds.width() + DimensionUtils.dipToPx(4f).toInt() + measureText.toInt() + padding
        } else {
            // The width is padding on both sides plus icon, gap, label and innerSpace at each end;
            // drawTagBox then insets the box by innerSpace at both ends.
            padding + icon.bounds.width() + iconTextMargin + measureText.toInt() + padding + innerSpace * 2
        }
    }

    private fun drawTagBox(
        canvas: Canvas,
        x: Float,
        top: Int,
        bottom: Int,
        paint: Paint
    ) {
        // 绘制文本框背景和边框
        val rectWidth = getSize(paint, null, 0, 0, null).toFloat()
        // The box runs from x+innerSpace to x+width-innerSpace and fills the full line height from
        // top to bottom.
        var rectX = x + innerSpace
        var rectTop = top.toFloat()
        var rectRight = x + rectWidth - innerSpace
        var rectBottom = bottom.toFloat()
        val rect = RectF(rectX, rectTop, rectRight, rectBottom)
        // 绘制背景
        paint.isAntiAlias = true
        paint.color = backgroundColor
        paint.style = Paint.Style.FILL
        val radius = DimensionUtils.dipToPx(4f)
        canvas.drawRoundRect(rect, radius, radius, paint)

        // 绘制边框
        paint.color = borderColor
        paint.strokeWidth = borderWidth.toFloat()
        paint.style = Paint.Style.STROKE
        // The border is stroked over the same rectangle after the fill, so it lies on top of the
        // background's edge.
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    /**
     * @param icon 图标
     * @param text 文字内容
     * @param padding 左右的边距
     * @param iconTextMargin 图标和文字之间的边距
     * @param borderWidth 文本框边框宽度 与【borderColor】一起使用
     * @param borderColor 文本框边框颜色 与【borderWidth】一起使用
     * @param textColor 文本颜色
     * @param backgroundColor 背景颜色
     */
    init {
        paint = Paint()
        paint.color = textColor
        paint.textSize = DimensionUtils.dipToPx(10f)
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.LEFT
        val iconSize = DimensionUtils.dipToPx(12f).toInt()
        // Bounds are set here because draw and getSize both read icon.bounds.
        icon.setBounds(0, 0, iconSize, iconSize)
    }
}
