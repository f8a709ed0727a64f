/*
 * Drives a pan-and-zoom transform of targetView inside containerView. One Matrix maps the target's
 * untransformed bounds (targetRect) onto its current bounds (currentRect), and that rect is copied
 * onto the view as pivot-0 scale plus translation. Gesture code calls postScale, translateBy or
 * fitToRect; each updates the matrix, recomputes currentRect at once and pushes it to the view on
 * the next animation frame. fitBounds and animateRect compute a destination rect and reach it
 * through doTransformAnim, which replays the same postScale and translateBy calls in small
 * per-frame steps. Only one animation runs at a time, and the container and target sizes are read
 * once, at construction.
 */
package com.netease.newsreader.chat.session.basic.medianew.preview

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.util.Log
import android.view.View
import com.netease.community.utils.RangeUtils
import android.animation.AnimatorListenerAdapter
import kotlin.math.max

class ViewTransformHelper(
    private val targetView: View,
    private val containerView: View
) {
    companion object {
        /**
         * Returns the view's bounds in screen coordinates: its on-screen top-left from
         * getLocationOnScreen, plus its current width and height.
         */
        fun getScreenRect(view: View): RectF {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            return RectF(
                location[0].toFloat(),
                location[1].toFloat(),
                location[0].toFloat() + view.width,
                location[1].toFloat() + view.height
            )
        }

        /**
         * Scales imageRect uniformly by the smaller of the two axis ratios so it fits entirely
         * inside viewRect, then centres it there. Example: a 100x200 image in a 400x400 view gives
         * aspects 0.5 and 1, so scale is 400/200 = 2, the scaled size is 200x400 and the result is
         * (100, 0, 300, 400).
         */
        fun calculateFitCenterRect(imageRect: RectF, viewRect: RectF): RectF {
            // 图片的宽高
            val imageWidth = imageRect.width()
            val imageHeight = imageRect.height()
            // 视图的宽高
            val viewWidth = viewRect.width()
            val viewHeight = viewRect.height()
            // 计算宽高比
            val imageAspect = imageWidth / imageHeight
            val viewAspect = viewWidth / viewHeight
            // 计算缩放比例
            val scale = if (imageAspect > viewAspect) {
                // 图片宽度较大，按宽度缩放
                viewWidth / imageWidth
            } else {
                // 图片高度较大，按高度缩放
                viewHeight / imageHeight
            }
            // 计算缩放后的实际宽高
            val scaledWidth = imageWidth * scale
            val scaledHeight = imageHeight * scale
            // 计算居中位置
            val left = viewRect.left + (viewWidth - scaledWidth) / 2
            val top = viewRect.top + (viewHeight - scaledHeight) / 2
            val right = left + scaledWidth
            val bottom = top + scaledHeight

            return RectF(
                left,
                top,
                right,
                bottom,
            ).also {
                Log.i("ViewTransformHelper", "calculateFitCenterRect: $it")
            }
        }
    }

    /**
     * Both rects start at (0,0) and use only the views' sizes at construction. All clamping
     * therefore treats the target's untransformed top-left as the container's top-left, and a view
     * with zero size here yields empty rects.
     */
    private val containerRect = RectF(0f, 0f, containerView.width.toFloat(), containerView.height.toFloat())
    private val targetRect = RectF(0f, 0f, targetView.width.toFloat(), targetView.height.toFloat())
    /**
     * The target's bounds after the matrix; every applyMatrixToTarget call rewrites it in place.
     */
    private val currentRect = RectF(targetRect)
    /**
     * The fit-center rect that clampToBounds snaps back to whenever the content is smaller than
     * the container on both axes.
     */
    private val fitRect = calculateFitCenterRect(targetRect, containerRect)

    /**
     * Cumulative transform from targetRect to currentRect; it starts as identity and is changed
     * only by postScale, translateBy and fitToRect.
     */
    private val matrix = Matrix()

    private var animating = false

    /**
     * do a combined transformation
     * @param dx delta x
     * @param dy delta y
     * @param scale delta scale
     * @param scaleCenter allow anchor scale center point, default is the center point of the target view
     * @param onAnimEnd callback when animation end
     */
    private fun doTransformAnim(
        dx: Float,
        dy: Float,
        scale: Float,
        scaleCenter: PointF?,
        onAnimEnd: (() -> Unit)?
    ) {
        // While another animation runs, the new request is dropped and its onAnimEnd is never
        // called.
        if (animating) {
            Log.d("ViewTransformHelper", "doTransformAnim: is animating return")
            return
        }
        Log.d("ViewTransformHelper", "doTransformAnim: dx = $dx, dy = $dy, scale = $scale, rect = ${currentRect}")
        animating = true
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.duration = 250
        anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            // start values
            private var currentScale = 1f
            private var lastX = 0f
            private var lastY = 0f

            override fun onAnimationUpdate(animator: ValueAnimator) {
                // apply scale
                val newScale = RangeUtils.lerp(animator.animatedFraction, 1f, scale)
                // Posting the ratio rather than newScale keeps the product of all posted factors
                // equal to the interpolated value. If newScale goes 1.5 then 2, the posted factors
                // are 1.5 and 1.333, which multiply to 2.
                val scaleDiff = newScale / currentScale
                // Without an explicit center, scaling is around the current rect center, which
                // scaling leaves in place, so the rect center moves only by the translation steps.
                postScale(scaleDiff, scaleCenter?.x ?: currentRect.centerX(), scaleCenter?.y ?: currentRect.centerY())
                currentScale = newScale
                // apply translations

                val nx = RangeUtils.lerp(animator.animatedFraction, 0f, dx)
                // Translation works the same way: the per-frame deltas sum to the requested dx and
                // dy by the last frame.
                val dx = nx - lastX
                val ny = RangeUtils.lerp(animator.animatedFraction, 0f, dy)
                val dy = ny - lastY
                translateBy(dx, dy)
                lastX = nx
                lastY = ny
            }
        })
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                // Animator.cancel also delivers onAnimationEnd, so the end callback still runs
                // after a cancel.
                animating = false
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                targetView.post { logEnd() }
                onAnimEnd?.invoke()
                animating = false
            }

            private fun logEnd() {
                Log.d("ViewTransformHelper", "onAnimationEnd: $currentRect")
            }
        })
        anim.start()
    }

    private fun clampToBounds(rect: RectF): RectF {
        val ret = RectF()
        ret.set(rect)
        val iw = rect.width()
        val ih = rect.height()
        val bw = containerRect.width()
        val bh = containerRect.height()

        // When the rect is smaller than the container on both axes, the shared fitRect instance
        // itself is returned, not a copy, and any position or scale is discarded.
        if (iw < bw && ih < bh) {
            // image will be fit in, return the initial fitCenter rect
            return fitRect
        }

        val dx: Float
        // On an axis where the rect is at least as large as the container, the edges are pulled
        // flush: a gap on the left is closed by moving left, otherwise a gap on the right by
        // moving right. With container width 1000, rect 50..1250 gives mr 50 and dx -50, so it
        // becomes 0..1200. Rect -300..900 gives mr -300, ml 100 and dx 100, so it becomes
        // -200..1000.
        if (iw >= bw) {
            // larger than bounds, move right edge
            val mr = rect.left - containerRect.left
            val ml = containerRect.right - rect.right
            dx = if (mr > 0) -mr else max(0f, ml)
        }
        else {
            // smaller than bounds, align center
            dx = containerRect.centerX() - rect.centerX()
        }

        val dy: Float
        if (ih >= bh) {
            // larger than bounds, move top edge
            val mt = rect.top - containerRect.top
            val mb = containerRect.bottom - rect.bottom
            dy = if (mt > 0) -mt else max(0f, mb)
        }
        else {
            // smaller than bounds, align center
            dy = containerRect.centerY() - rect.centerY()
        }

        // position changes only
        ret.offset(dx, dy)
        return ret
    }

    private fun computeScale(rect: RectF, target: RectF): Float {
        // Width alone serves as the scale for both axes, which assumes the matrix scales
        // uniformly.
        return rect.width() / target.width()
    }

    private fun applyMatrixToTarget() {
        // currentRect is updated synchronously so later calls in the same frame see it, while the
        // view properties are written on the next animation frame.
        matrix.mapRect(currentRect, targetRect)
        targetView.postOnAnimation {
            applyTransformToView()
        }
    }

    private fun applyTransformToView() {
        val scale = computeScale(currentRect, targetRect)
        // A zero-width targetRect gives 0/0 here, and the view is then left untouched.
        if (scale.isNaN()) return

        with (targetView) {
            // With the pivot at 0,0 the scale grows from the view's top-left, so the translation
            // is just how far the mapped top-left moved from the original.
            pivotX = 0f
            pivotY = 0f
            scaleX = scale
            scaleY = scale
            translationX = currentRect.left - targetRect.left
            translationY = currentRect.top - targetRect.top
        }
    }

    private fun scaleRect(rect: RectF, scale: Float, px: Float, py: Float): RectF {
        // Works on a copy, so the caller's rect, often currentRect, is not changed.
        val ret = RectF(rect)
        val s = Matrix()
        s.postScale(scale, scale, px, py)
        s.mapRect(ret)
        return ret
    }

    fun fitBounds(
        scale: Float = 1f,
        scaleCenter: PointF? = null,
        onFinish: (() -> Unit)? = null
    ) {
        // With scale 1, currentRect is passed in directly; clampToBounds copies it, so currentRect
        // is not mutated.
        val scaledRect = if (scale == 1f) {
            currentRect
        } else {
            val px = scaleCenter?.x ?: currentRect.centerX()
            val py = scaleCenter?.y ?: currentRect.centerY()
            scaleRect(currentRect, scale, px, py)
        }
        val fitBoundsRect = clampToBounds(scaledRect)
        // RectF equality compares coordinates, so an already-clamped rect finishes at once and
        // still runs onFinish.
        if (fitBoundsRect == currentRect) {
            Log.d("ViewTransformHelper", "doFitBoundsAnim: already fit bounds")
            onFinish?.invoke()
            return
        }
        Log.d("ViewTransformHelper", "doFitBoundsAnim: fitBoundsRect=$fitBoundsRect")
        // scaleCenter only shapes the destination rect. The animation itself scales about the
        // moving current center and translates between centers, which lands on the same rect.
        animateRect(currentRect, fitBoundsRect, onFinish)
    }

    fun animateRect(src: RectF, dst: RectF, onAnimEnd: (() -> Unit)?) {
        val dx = dst.centerX() - src.centerX()
        val dy = dst.centerY() - src.centerY()
        // Scale comes from widths alone, assuming src and dst share an aspect ratio. Example: src
        // 100 wide centred at x 50 and dst 200 wide centred at x 300 give dx 250 and scale 2.
        val scale = dst.width() / src.width()
        doTransformAnim(dx, dy, scale, null, onAnimEnd)
    }

    fun postScale(scale: Float, px: Float?, py: Float?) {
        // With no anchor point, the matrix scales about the origin, which is the target's
        // untransformed top-left.
        if (px != null && py != null)
            matrix.postScale(scale, scale, px, py)
        else
            matrix.postScale(scale, scale)
        applyMatrixToTarget()
    }

    fun translateBy(dx: Float, dy: Float) {
        matrix.postTranslate(dx, dy)
        applyMatrixToTarget()
    }

    fun fitToRect(rect: RectF) {
        // FILL maps targetRect exactly onto rect, stretching each axis separately if the aspects
        // differ, while applyTransformToView applies the width ratio to both axes.
        matrix.setRectToRect(targetRect, rect, Matrix.ScaleToFit.FILL)
        applyMatrixToTarget()
    }
}
