/*
 * Adds two optional fade effects on top of a RecyclerView's normal drawing. Views registered with
 * addExcludedView get a top-to-bottom alpha gradient over their visible area, and the view set
 * with setMaskView has its area dimmed to maskAlpha. Each draw finds the visible rects first. Only
 * if at least one exists is the list drawn into an offscreen layer, so that the DST_IN passes
 * erase just this view's own pixels.
 */
package com.netease.newsreader.chat.session.basic.view.content

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChatMsgRecyclerView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * 绘制时在其可见区域叠加纵向渐变遮罩的View
     */
    private val excludedViews: MutableList<View> = mutableListOf<View>()
    /**
     * Rect pool that matches excludedViews in size, not by index; after countVisibleExcludedViews,
     * the first N entries hold the visible areas.
     */
    private val excludedRects: MutableList<Rect> = mutableListOf()
    private val gradientColors = intArrayOf(Color.TRANSPARENT, Color.BLACK)
    private val maskRect = Rect()
    /**
     * This view's screen position, refreshed on each draw and subtracted from the global rects.
     */
    private val location = intArrayOf(0, 0)
    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    private var maskView: View? = null

    /**
     * At 0 the masked area is fully cleared; at 1 it is left unchanged.
     */
    private var maskAlpha = 0f

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    fun setMaskView(view: View?) {
        maskView = view
        invalidate()
    }

    fun setMaskAlpha(alpha: Float) {
        maskAlpha = alpha.coerceIn(0f, 1f)
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        val mask = maskView
        getLocationOnScreen(location)
        val excludedViewCount = countVisibleExcludedViews()
        val localMaskRect = mask
            ?.takeIf { it.width > 0 && it.height > 0 }
            ?.let {
                maskRect.setEmpty()
                if (it.getGlobalVisibleRect(maskRect)) {
                    maskRect.offset(-location[0], -location[1])
                    maskRect
                } else {
                    null
                }
            }

        if (excludedViewCount == 0 && localMaskRect == null) {
            super.draw(canvas)
            return
        }

        val layerSaveCount =
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.draw(canvas)

        for (index in 0 until excludedViewCount) {
            drawGradientClip(canvas, excludedRects[index])
        }

        if (localMaskRect != null) {
            drawMaskRect(canvas, localMaskRect)
        }

        canvas.restoreToCount(layerSaveCount)
    }

    // 添加excludeView
    fun addExcludedView(view: View?) {
        if (view != null && !excludedViews.contains(view)) {
            excludedViews.add(view)
            invalidate()
        }
    }

    // 移除excludeView
    fun removeExcludedView(view: View?) {
        if (view != null && excludedViews.remove(view)) {
            invalidate()
        }
    }

    // child所在ViewHolder的bindingAdapterPosition位置, 如果是-1说明是非法的
    fun getAdapterPositionOf(child: View?): Int {
        return getChildViewHolderInt(child)?.bindingAdapterPosition ?: NO_POSITION
    }

    private fun getChildViewHolderInt(child: View?): ViewHolder? {
        if (child == null) {
            return null
        }
        // getChildViewHolder throws when the view is not a child of this RecyclerView.
        return getChildViewHolder(child)
    }

    /**
     * Packs the visible rects into the front of excludedRects. index advances only when a view is
     * visible and overlaps this view's bounds, so a hidden view's slot is reused by the next view.
     * intersect also trims each rect to those bounds.
     */
    private fun countVisibleExcludedViews(): Int {
        var index = 0
        for (excludedView in excludedViews) {
            val rect = if (index < excludedRects.size) {
                excludedRects[index]
            } else {
                Rect().also { excludedRects.add(it) }
            }
            if (!excludedView.getGlobalVisibleRect(rect)) {
                continue
            }
            rect.offset(-location[0], -location[1])
            if (rect.intersect(0, 0, width, height)) {
                index += 1
            }
        }
        return index
    }

    private fun drawGradientClip(canvas: Canvas, rect: Rect) {
        val saveCount = canvas.save()
        canvas.clipRect(rect)

        // The shader spans only this rect, so under DST_IN the content at its top edge is fully
        // erased and at its bottom edge fully kept.
        gradientPaint.shader = LinearGradient(
            0f,
            rect.top.toFloat(),
            0f,
            rect.bottom.toFloat(),
            gradientColors,
            null,
            Shader.TileMode.CLAMP
        )
        gradientPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        canvas.drawRect(rect, gradientPaint)
        // Cleared so the shared paint carries no state into the next call.
        gradientPaint.shader = null
        gradientPaint.xfermode = null

        canvas.restoreToCount(saveCount)
    }

    private fun drawMaskRect(canvas: Canvas, rect: Rect) {
        val saveCount = canvas.save()
        canvas.clipRect(rect)
        // Only the alpha byte matters for DST_IN; a maskAlpha of 0.5 gives 127 shl 24, that is
        // 0x7F000000, which keeps about half of the content's alpha.
        maskPaint.color = ((maskAlpha * 255).toInt() shl 24)
        canvas.drawRect(rect, maskPaint)
        canvas.restoreToCount(saveCount)
    }
}
