/*
 * Masks what lies beneath it in its parent with a white radial alpha gradient, drawn in DST_IN
 * mode so underlying pixels survive only where the gradient is opaque. startReveal runs a 400 ms
 * animation that moves the gradient's center upward, fades the mask in over the first tenth, and
 * then raises every stop to full opacity at the end. The view then hides, resets its parent's
 * layer type and calls onEnd.
 */
package com.netease.newsreader.chat.session.personal.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * 径向透明度渐变遮罩。
 */
internal class ClawCircularRevealMaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * DST_IN keeps the destination only where this paint has alpha, so the gradient alone decides
     * what shows through.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    companion object {}

    /**
     * Opaque out to 63% of the radius, then falling to transparent at the edge.
     */
    private val stopPositions = floatArrayOf(
        0f, 0.63f, 0.70f, 0.77f, 0.85f, 0.93f, 1.00f
    )
    private val stopAlphas = floatArrayOf(
        1.00f, 1.00f, 0.92f, 0.76f, 0.50f, 0.22f, 0.00f
    )

    private var centerX = 0f
    private var radius = 0f
    private var startRadius = 0f
    private var endRadius = 0f
    private var maxRadius = 0f

    private var fadeInProgress = 0f
    private var fadeOutProgress = 0f

    private var animator: ValueAnimator? = null

    private fun computeRadii(w: Int, h: Int) {
        val width = w.toFloat()
        val height = h.toFloat()
        // Example: a 1000x300 view gives maxRadius 1720, endRadius 1462 and startRadius 1562, so
        // the center rises by 100px.
        maxRadius = max(height * 0.80f, width * 1.72f)
        // 渐变圆心位于视图下方，动画中从 startRadius 移向 endRadius
        centerX = width * 0.50f
        startRadius = maxRadius * 0.85f + height / 3.0f
        endRadius = maxRadius * 0.85f
        radius = startRadius
    }

    /**
     * Smoothstep 3x²−2x³ on a clamped input.
     */
    private fun smoothStep(t: Float): Float {
        val x = t.coerceIn(0f, 1f)
        return x * x * (3f - 2f * x)
    }

    fun startReveal(onEnd: () -> Unit) {
        fadeInProgress = 0f
        fadeOutProgress = 0f
        visibility = VISIBLE
        // Before layout the size is zero, so the call is retried from the message queue.
        if (width == 0 || height == 0) {
            post { startReveal(onEnd) }
            return
        }
        computeRadii(width, height)
        radius = startRadius
        invalidate()

        // Listeners are removed before cancelling so the old run's end callback does not fire.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400L
            interpolator = null
            addUpdateListener { anim ->
                val t = anim.animatedFraction
                // Quadratic easing: the center moves slowly at first and faster near the end.
                val u = t * t
                radius = startRadius + (endRadius - startRadius) * u

                // 线性分段后再 smoothStep
                fadeInProgress = smoothStep((t / 0.10f).coerceIn(0f, 1f))

                // The fade-out covers the last 12% of the run; at t=0.94 it equals
                // smoothStep(0.5)=0.5.
                fadeOutProgress = smoothStep(((t - 0.88f) / (1f - 0.88f)).coerceIn(0f, 1f))

                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = GONE
                    (parent as? ViewGroup)?.setLayerType(View.LAYER_TYPE_NONE, null)
                    onEnd()
                }
            })
            start()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        computeRadii(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        val w = width
        val h = height
        if (w == 0 || h == 0) return

        if (maxRadius <= 0f) return

        val revealAlphas = IntArray(stopAlphas.size) { i ->
            val baseAlpha = stopAlphas[i]
            val revealAlpha = baseAlpha * fadeInProgress
            // The fade-out lifts every stop toward full alpha, so at the end the mask is uniformly
            // opaque.
            val effectiveAlpha = maxOf(revealAlpha, fadeOutProgress)
            Color.argb((effectiveAlpha * 255).toInt().coerceIn(0, 255), 255, 255, 255)
        }

        // The gradient is rebuilt each frame with the animated radius as its center y.
        paint.shader = RadialGradient(
            centerX, radius, maxRadius,
            revealAlphas, stopPositions, Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), paint)
    }
}
