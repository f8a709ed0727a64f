/*
 * Draws a thin horizontal divider under each list row except the loading footer. getItemOffsets
 * reserves dividerHeight below every child, and onDraw paints a rectangle into that gap, starting
 * after a left inset chosen by indented.
 */
package app.search.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes2
import com.netease.cm.core.Core
import com.netease.newsreader.chat.base.list.FooterViewHolder
import com.netease.newsreader.chat.util.toPx
import theme.ThemeManager
import kotlin.math.roundToInt

class ListDividerDecoration: RecyclerView.ItemDecoration() {
    private val itemBounds = Rect()
    private val dividerPaint: Paint
    private var indented = false

    init {
        val paint = Paint()
        // The colour is resolved once, when the decoration is constructed.
        paint.color = ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.blackF5).defaultColor
        paint.style = Paint.Style.FILL
        dividerPaint = paint
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Sets left, top and right to 0 and bottom to dividerHeight. The footer also gets this
        // gap, though no line is drawn in it.
        outRect[0, 0, 0] = dividerHeight
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left: Int
        val right: Int

        // With clipToPadding, lines stop at the padding and the clip keeps them out of it. save
        // and restore confine the clip to this draw.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, itemBounds)
            val viewHolder = parent.getChildViewHolder(child)
            // 底部加载栏不绘制分割线
            if (viewHolder is FooterViewHolder) {
                continue
            }
            // Adding translationY keeps the line with rows that are animating. E.g. bottom 300
            // with dividerHeight 2 draws from 298 to 300.
            val bottom = itemBounds.bottom + child.translationY.roundToInt()
            val top = bottom - dividerHeight
            // The left edge is left plus 61 or 19 (converted with toPx), depending on indented.
            canvas.drawRect(left + if (indented) avatarInset.toFloat() else defaultInset.toFloat(), top.toFloat(), right + 0f, bottom.toFloat(), dividerPaint!!)
        }
        canvas.restore()
    }

    companion object {
        /**
         * Sizes are converted once, when the class loads.
         */
        private val dividerHeight =  0.5.toPx().toInt()

        private val defaultInset = 19.toPx().toInt()

        private val avatarInset = 61.toPx().toInt()
    }
}
