/*
 * Reserves a gap above one adapter position and draws a bold centered heading there, with a short
 * line on each side and an optional smaller tip line. getItemOffsets and onDraw both ask getLabel,
 * so the gap and the drawing always appear on the same row. Paint colors come from ThemeManager
 * through the context when the paints are built, and the bold typeface is added afterwards in
 * init.
 */
package app.ranking.score

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes2
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.utils.DimensionUtils
import theme.ThemeManager

class RankScoreDecoration(
    private val context: Context?,
    // 未进入高/低分榜评分的position，小于0时不显示
    private val position: Int,
    private val tip: String?
): RecyclerView.ItemDecoration() {
    /**
     * Inset from the item edge for LEFT or RIGHT alignment. CENTER ignores it.
     */
    private var labelInset = 0
    /**
     * Each text paint is set to LEFT first, then its style function changes it to CENTER, so
     * labels end up centered on the item.
     */
    private val tipPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
        styleTip()
    }
    private val titlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
        styleTitle()
    }
    private val linePaint: Paint = Paint().apply {
        styleLine()
    }

    /**
     * Gap of 20 + 50 + 23 = 93 dp, converted to pixels.
     */
    private val gapHeight = DimensionUtils.dipToPx(20f + 50 + 23).toInt()
    /**
     * Decides whether the gap and label sit above the item (top offset) or below it (bottom
     * offset).
     */
    private var atTop = true

    init {
        titlePaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    private fun getLabelX(itemView: View, align: Paint.Align): Int {
        return when (align) {
            Paint.Align.LEFT -> itemView.left + labelInset
            Paint.Align.RIGHT -> itemView.right - labelInset
            Paint.Align.CENTER -> (itemView.left + itemView.right) / 2
            else -> itemView.left
        }
    }

    fun applyNoOffset(outRect: Rect) {
        setOffsetRect(outRect, 0, 0)
    }

    fun applyGapOffset(outRect: Rect) {
        setOffsetRect(outRect, 0, gapHeight)
    }

    /**
     * Only the configured position gets a label. A negative configured position turns the label
     * off, so RecyclerView's NO_POSITION (-1) never matches.
     */
    fun getLabel(adapterPosition: Int) : String{
        if (adapterPosition == this.position && position >= 0) {
            return "未进入高/低分榜评分"
        }
        return ""
    }

    /**
     * Middle of the gap. For example, a 279px gap over an item whose top is at 500 gives 500 - 139
     * = 361.
     */
    fun getLabelY(itemView: View): Int {
        return if (atTop) itemView.top - gapHeight / 2 else itemView.bottom + gapHeight / 2
    }

    fun Paint.styleLine() {
        color = ThemeManager.getInstance().resolveColorStateList(context, ColorRes2.milk_blackDD).defaultColor
        strokeWidth = DimensionUtils.dipToPx(1f)
    }

    fun Paint.styleTitle() {
        color = ThemeManager.getInstance().resolveColorStateList(context, ColorRes2.milk_black33).defaultColor
        textSize = DensityUtils.dp2px(16f)
        textAlign = Paint.Align.CENTER
    }

    fun Paint.styleTip() {
        color = ThemeManager.getInstance().resolveColorStateList(context, ColorRes2.milk_black99).defaultColor
        textSize = DimensionUtils.spToPx(context, 12f)
        textAlign = Paint.Align.CENTER
    }

    /**
     * Rect.set(left, top, right, bottom) in operator form. It gives (0, y, x, 0) at the top and
     * (0, 0, x, y) otherwise.
     */
    fun setOffsetRect(rect: Rect, x: Int, y: Int) {
        if (atTop) {
            rect[0, y, x] = 0
        } else {
            rect[0, 0, x] = y
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // This check matches the one in onDraw, so the reserved gap and the drawn label always go
        // to the same row.
        if (getLabel(position).isEmpty()) {
            applyNoOffset(outRect)
            return
        }
        applyGapOffset(outRect)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        canvas.save()
        // Only attached children are visited, so the label shows only while its item is laid out.
        for (itemView in parent.children) {
            val adapterPosition = parent.getChildAdapterPosition(itemView)
            val label = getLabel(adapterPosition)
            if (label.isNotEmpty()) {
                // The title sits 24dp below the middle of the gap, and the tip sits 23dp above it.
                val y = (getLabelY(itemView) + DimensionUtils.dipToPx(24f)).toInt()
                val x = getLabelX(itemView, titlePaint.textAlign).toFloat()
                // Adding translationY keeps the label moving with the item during animations.
                val translationY = y + itemView.translationY
                val fontMetrics = titlePaint.fontMetrics
                // Subtracting half of (top + bottom) from the font metrics places the text's
                // visual center on translationY.
                canvas.drawText(label,
                    x,
                    translationY - (fontMetrics.bottom + fontMetrics.top) / 2f,
                    titlePaint)
                // 绘制两侧的线
                val start = x - titlePaint.measureText(label) / 2
                // 线长+和间隙
                val lineWidth = DimensionUtils.dipToPx(36f)
                // On each side there is a 12dp gap from the text, then a 36dp line at the text's
                // vertical center.
                val padding = DimensionUtils.dipToPx(12f)
                // 左侧线
                canvas.drawLine(
                    start - lineWidth - padding,
                    translationY,
                    start - padding,
                    translationY,
                    linePaint
                )
                canvas.drawLine(
                    start + titlePaint.measureText(label) + padding,
                    translationY,
                    start + titlePaint.measureText(label) + padding + lineWidth,
                    translationY,
                    linePaint
                )
                // 绘制添加高低分榜副标题
                if (!tip.isNullOrEmpty()) {
                    val tipY = (getLabelY(itemView) - DimensionUtils.dipToPx(23f)).toInt()
                    val tipX = getLabelX(itemView, tipPaint.textAlign).toFloat()
                    val tipTY = tipY + itemView.translationY
                    val tipFontMetrics = tipPaint.fontMetrics
                    canvas.drawText(tip,
                        tipX,
                        tipTY - (tipFontMetrics.bottom + tipFontMetrics.top) / 2f,
                        tipPaint)

                }

            }
        }
        canvas.restore()
    }
}
