/*
 * Draws a two-colour vertical background gradient, 80dp tall, behind the items of a RecyclerView.
 * In AI_ENTRY_CARD mode, the gradient's top is pinned to the first attached
 * UploadStatusViewHolder. In FIRST_RECORD_CARD mode, it starts at the top of the list content and
 * moves up by the scroll offset that a lazily added scroll listener records. Both modes share one
 * cached Paint, which is rebuilt only when the theme colours change. They also share one Matrix,
 * which moves the shader onto the drawn rectangle.
 */
package com.netease.community.modules.record.list

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes2 as AppColors
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DensityUtils
import theme.ThemeManager

/**
 * 在记录列表顶部绘制背景渐变
 */
class RecordFirstCardGradientDecoration(
    private val anchorMode: AnchorMode = AnchorMode.FIRST_RECORD_CARD,
) : RecyclerView.ItemDecoration() {

    /**
     * The chosen mode decides, on every onDraw, where the top edge of the gradient band is placed.
     */
    enum class AnchorMode {
        /** 以列表内容的滚动距离为基准，渐变跟随列表滚动 */
        FIRST_RECORD_CARD,

        /** 以第一个 [UploadStatusAdapter.UploadStatusViewHolder] 的顶部为基准锚点 */
        AI_ENTRY_CARD,
    }

    /**
     * Height in pixels, converted once from 80dp at construction; it is both the drawn band height
     * and the shader's span, so the colours run across exactly the drawn rectangle.
     */
    private val gradientHeight = DensityUtils.dp2px(80f).toInt()

    private var gradientPaint: Paint? = null
    /**
     * These hold the colours the cached paint was built with; their starting 0 never matters
     * because gradientPaint is null until the first build.
     */
    private var lastTopColor = 0
    private var lastBottomColor = 0

    // ---- FIRST_RECORD_CARD 模式专用：手动追踪 RecyclerView 内容总滚动距离 ----
    private var scrollOffset = 0
    /**
     * This ensures the scroll listener is added only once for the lifetime of this decoration.
     */
    private var listenerAttached = false

    private val matrix = Matrix()

    /**
     * 在第一帧绘制时注册滚动监听，记录 RecyclerView 内容偏移量。
     * 仅首次调用有效。
     */
    private fun attachScrollListener(recyclerView: RecyclerView) {
        if (listenerAttached) return
        listenerAttached = true
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The absolute offset is read instead of summing dy, so the value cannot drift; it
            // only changes when a scroll event fires, so it stays 0 until the first scroll.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 读取当前内容滚动距离
                scrollOffset = recyclerView.computeVerticalScrollOffset()
            }
        })
    }

    private fun getOrCreateGradientPaint(parent: RecyclerView): Paint {
        val context = Core.context()
        val theme = ThemeManager.getInstance()
        // Colours are resolved from the current theme on every draw, which is how a theme switch
        // reaches the paint.
        val topColor = theme.resolveColorStateList(context, AppColors.bee_BG_FF).defaultColor
        val bottomColor = theme.resolveColorStateList(context, AppColors.bee_BG_FF_A0).defaultColor

        // 颜色未变化时复用已创建的画笔
        gradientPaint?.let {
            if (topColor == lastTopColor && bottomColor == lastBottomColor) {
                return it
            }
        }

        lastTopColor = topColor
        lastBottomColor = bottomColor

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The shader covers y = 0..gradientHeight in its own space, and CLAMP repeats the edge
        // colours beyond that; onDraw shifts it with a local matrix instead of building a new
        // shader each frame.
        paint.shader = LinearGradient(
            0f, 0f, 0f, gradientHeight.toFloat(),
            topColor, bottomColor,
            Shader.TileMode.CLAMP
        )
        gradientPaint = paint
        return paint
    }

    /**
     * 遍历子 View 查找第一个 [UploadStatusAdapter.UploadStatusViewHolder] 对应的 View。
     */
    private fun findAnchorView(parent: RecyclerView): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Children are checked in index order, stopping at the first match; the result is null
            // when no such holder is attached, and onDraw then draws nothing.
            if (parent.getChildViewHolder(child) is UploadStatusAdapter.UploadStatusViewHolder) {
                return child
            }
        }
        return null
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        when (anchorMode) {
            AnchorMode.AI_ENTRY_CARD -> {
                val anchorView = findAnchorView(parent) ?: return
                // The decorated top includes the item's decoration inset; the raw view top is used
                // when no layout manager is set.
                val top = parent.layoutManager?.getDecoratedTop(anchorView) ?: anchorView.top
                val bottom = top + gradientHeight

                // Drawing is skipped when the band lies fully above the list, e.g. top = -100 with
                // a height of 80 gives bottom = -20.
                if (bottom <= 0) return

                val paint = getOrCreateGradientPaint(parent)
                val left = parent.paddingLeft.toFloat()
                val right = (parent.width - parent.paddingRight).toFloat()

                // Translating by the band's top lines the top colour up with the rectangle's top
                // edge; otherwise the gradient would stay fixed at canvas y = 0.
                matrix.setTranslate(0f, top.toFloat())
                paint.shader.setLocalMatrix(matrix)
                c.drawRect(left, top.toFloat(), right, bottom.toFloat(), paint)
            }

            AnchorMode.FIRST_RECORD_CARD -> {
                // 懒注册：首次绘制时开始追踪 RecyclerView 的总滚动量
                attachScrollListener(parent)

                // 渐变顶部随列表向上滚出 scrollOffset 像素
                val gradientTop = -scrollOffset
                val gradientBottom = gradientTop + gradientHeight

                // If gradientHeight is 240px, a scrollOffset of 300 gives a band of -300..-60, so
                // nothing is drawn; a scrollOffset of 100 gives -100..140, showing only the lower
                // part of the gradient.
                if (gradientBottom <= 0) return

                val paint = getOrCreateGradientPaint(parent)
                val left = parent.paddingLeft.toFloat()
                val right = (parent.width - parent.paddingRight).toFloat()

                matrix.setTranslate(0f, gradientTop.toFloat())
                paint.shader.setLocalMatrix(matrix)
                c.drawRect(left, gradientTop.toFloat(), right, gradientBottom.toFloat(), paint)
            }
        }
    }
}
