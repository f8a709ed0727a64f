/*
 * Draws a capsule-shaped outline with two moving glows that run along its edge. When the size
 * changes, onSizeChanged rebuilds the outline path and loads it into a shared PathMeasure. onDraw
 * then draws a faint base stroke and two glows. Each glow is a chain of short overlapping path
 * pieces positioned by percentage of the path length. The caller drives the animation by calling
 * setElapsed repeatedly. That call turns elapsed time into the two start percentages and
 * invalidates the view. Nothing is drawn until a size change has produced a path with non-zero
 * length.
 */
package com.netease.community.biz.feed.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.PathInterpolator

import androidx.compose.runtime.internal.StabilityInferred

import com.netease.newsreader.common.base.view.ThemeView

import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

@StabilityInferred(parameters = 0)
class CapsuleOutlineGlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeView(context, attrs, defStyleAttr) {

    companion object {
        private const val SEGMENT_COUNT = 72
        private val INTERPOLATOR = PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
    }

    /**
     * outlinePath and pathMeasure are rebuilt together in updatePath; segmentPath is scratch space
     * reused for every glow piece.
     */
    private val outlinePath = Path()
    private val segmentPath = Path()
    private val pathMeasure = PathMeasure()
    private val arcRect = RectF()

    // 描边画笔：dp(0.5) 描边粗细
    private val basePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    // 光效画笔：dp(0.7) 粗细
    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }

    /** 是否显示底层白色描边，由外部控制 */
    var baseStrokeVisible: Boolean = true

    /**
     * These start values match setElapsed at progress 0, so the glows sit at opposite halves of
     * the path before any time is passed in.
     */
    private var primaryOffset = 50f
    private var secondaryOffset = 0f

    private fun dp(value: Float): Float =
        value * resources.displayMetrics.density

    /**
     * Insets by half of the thicker (0.7dp) glow stroke so neither stroke is clipped at the view
     * bounds. The path then runs from the top edge down the left side, along the bottom and up the
     * right side, and PathMeasure distances grow in that order.
     */
    private fun updatePath(w: Float, h: Float) {
        // 描边线宽一半，path 向内缩进半径
        val half = maxOf(dp(0.7f), dp(0.5f)) / 2f
        val left   = half
        val top    = half
        val right  = w - half
        val bottom = h - half
        // 圆角半径：约等于高度的一半（胶囊形态）
        val corner = minOf((bottom - top) / 2f, (right - left) / 2f)

        outlinePath.reset()
        outlinePath.moveTo(left + corner, top)

        arcRect.set(left, top, left + corner * 2, top + corner * 2)
        // Each arc sweeps -90 degrees, so the corners are traced in the same turning direction as
        // the straight edges between them.
        outlinePath.arcTo(arcRect, 270f, -90f, false)

        outlinePath.lineTo(left, bottom - corner)
        arcRect.set(left, bottom - corner * 2, left + corner * 2, bottom)
        outlinePath.arcTo(arcRect, 180f, -90f, false)

        outlinePath.lineTo(right - corner, bottom)
        arcRect.set(right - corner * 2, bottom - corner * 2, right, bottom)
        outlinePath.arcTo(arcRect, 90f, -90f, false)

        outlinePath.lineTo(right, top + corner)
        arcRect.set(right - corner * 2, top, right, top + corner * 2)
        outlinePath.arcTo(arcRect, 0f, -90f, false)

        outlinePath.lineTo(left + corner, top)
        outlinePath.close()
        pathMeasure.setPath(outlinePath, true)
    }

    /**
     * Places SEGMENT_COUNT pieces stepping back from startPercent toward lower percentages. With
     * trailPercent 45, the step is 0.625% and each piece is max(1.75, 0.8) = 1.75% long, so
     * neighbouring pieces overlap into one continuous streak.
     */
    private fun drawGlowSegments(
        canvas: Canvas,
        trailPercent: Float,
        startPercent: Float,
        opacityScale: Float
    ) {
        val totalLen = pathMeasure.length
        val stepPercent = trailPercent / SEGMENT_COUNT
        val segLenPct = maxOf(2.8f * stepPercent, 0.8f)
        glowPaint.strokeWidth = dp(0.7f)

        for (index in 0 until SEGMENT_COUNT) {
            val stepRatio = (index + 0.5f) / SEGMENT_COUNT
            val edgeFade = stepRatio * 0.28f + 0.72f
            // Opacity comes from a sine hump that peaks mid-chain, scaled by a fade that rises
            // from about 0.72 to 1 along the index. For example, index 35 with scale 0.6 gives 255
            // × 0.6 × ~1 × 0.858 ≈ 131.
            val bodyFade = sin(stepRatio * PI).pow(1.45).toFloat()
            val opacity = (255f * opacityScale * bodyFade * edgeFade)
                .toInt().coerceIn(0, 255)
            // Near the ends the hump makes opacity round to 0. Index 0 gives about 0.4, which
            // becomes 0 and is skipped instead of drawn.
            if (opacity == 0) continue
            glowPaint.alpha = opacity
            drawSegment(canvas, startPercent - index * stepPercent - segLenPct / 2f, segLenPct, totalLen)
        }
    }

    /**
     * Converts a percentage window into path distances. A window that runs past the closing point
     * is drawn as two pieces. For example, start 99% with length 1.75% draws 99–100% and then
     * 0–0.75%.
     */
    private fun drawSegment(canvas: Canvas, startPercent: Float, segmentPercent: Float, totalLen: Float) {
        val startDist = normalizePercent(startPercent) / 100f * totalLen
        val endDist   = startDist + segmentPercent / 100f * totalLen
        if (endDist <= totalLen) {
            segmentPath.reset()
            if (pathMeasure.getSegment(startDist, endDist, segmentPath, true)) {
                canvas.drawPath(segmentPath, glowPaint)
            }
            return
        }
        segmentPath.reset()
        if (pathMeasure.getSegment(startDist, totalLen, segmentPath, true)) {
            canvas.drawPath(segmentPath, glowPaint)
        }
        segmentPath.reset()
        if (pathMeasure.getSegment(0f, endDist - totalLen, segmentPath, true)) {
            canvas.drawPath(segmentPath, glowPaint)
        }
    }

    /**
     * Kotlin's % keeps the sign of the dividend, so -10 gives -10, and adding 100 maps it to 90;
     * results always lie in [0, 100).
     */
    private fun normalizePercent(percent: Float): Float {
        var v = percent % 100f
        if (v < 0f) v += 100f
        return v
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A zero-length path means onSizeChanged has not built the outline yet, so nothing is
        // drawn.
        if (pathMeasure.length <= 0f) return
        if (baseStrokeVisible) {
            basePaint.strokeWidth = dp(0.5f)
            basePaint.alpha = 63
            canvas.drawPath(outlinePath, basePaint)
        }
        drawGlowSegments(canvas, trailPercent = 45f, startPercent = primaryOffset, opacityScale = 0.6f)
        drawGlowSegments(canvas, trailPercent = 45f, startPercent = secondaryOffset, opacityScale = 0.564f)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath(w.toFloat(), h.toFloat())
        invalidate()
    }

    /** 外部传入已经过的时间（毫秒） */
    fun setElapsed(elapsedMs: Float) {
        val delayMs = 333f   // 开始前等待 333ms
        val durationMs = 1000f // 持续 1000ms

        val progress = when {
            elapsedMs < delayMs -> 0f
            elapsedMs < delayMs + durationMs -> ((elapsedMs - delayMs) / durationMs).coerceIn(0f, 1f)
            else -> 1f
        }

        // 进度曲线：0 → 1，用 Bezier 缓动
        val curved = INTERPOLATOR.getInterpolation(progress)
        // 总偏移量：50% 路径长度
        val totalOffset = curved * 50f

        // 主白点起点从 50 向 0 走，副白点从 0 向 -50 走
        primaryOffset   = normalizePercent(50f - totalOffset)
        secondaryOffset = normalizePercent(0f  - totalOffset)
        invalidate()
    }
}
