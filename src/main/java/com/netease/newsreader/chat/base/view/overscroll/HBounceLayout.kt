/*
 * Adds a rubber-band horizontal overscroll around a nested-scrolling child. Scroll the child
 * cannot use, and flings that reach its edge, move a virtual pull distance, currentDistance, which
 * scrollToDistance maps through BounceInterpolator to a scrollX that rises ever more slowly toward
 * referenceWidth. When the gesture stops, rebound animates the distance back to zero, and a new
 * nested scroll cancels any running rebound or fling first. While displaced, scrolls heading back
 * to rest are consumed here before the child sees them.
 */
package com.netease.newsreader.chat.base.view.overscroll

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.OverScroller
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import app.anim.EaseOutQuintInterpolator
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.pow

class HBounceLayout : FrameLayout, NestedScrollingParent2 {

    companion object {}

    private val parentHelper = NestedScrollingParentHelper(this)

    private val interpolator = BounceInterpolator(0.3f)

    private val scroller = OverScroller(context, EaseOutQuintInterpolator())

    private var currentDistance: Int = 0
    private var reboundAnimator: ValueAnimator? = null
    private var flingDirection: Int = 0
    private var maxDistance: Int = 0
    private var flingRunnable: FlingRunnable? = null
    private var scrollAxis = 0
    /**
     * Fixed at 600 px by both constructors; maxDistance is six times this, 3600, the distance at
     * which scrollX reaches 0.91 of referenceWidth.
     */
    private val referenceWidth: Int

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        referenceWidth = 600
        initMaxDistance()
    }

    private fun initMaxDistance() {
        maxDistance = referenceWidth * 6
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        referenceWidth = 600
        initMaxDistance()
    }

    /**
     * Works backward from scroll position to distance: scrollX + dx = 300 gives k = 0.5,
     * inverseInterpolation about 0.288, so currentDistance about 1036, which scrollToDistance maps
     * back to 300.
     */
    private fun scrollWithResistance(dx: Int) {
        val k = (scrollX + dx).toFloat() / referenceWidth

        var d = (interpolator.inverseInterpolation(abs(k)) * maxDistance).toInt()
        currentDistance = if (k < 0) {
            -d
        } else {
            d
        }
        scrollBy(dx, 0)
    }

    private fun startFling(velocity: Float) {
        flingRunnable?.cancel()
        flingRunnable = FlingRunnable(velocity, currentDistance)
        flingRunnable?.schedule()
    }

    private fun applyDelta(dx: Int) {
        scrollToDistance(currentDistance + dx)
    }

    /**
     * The curve is symmetric; only the sign of distance picks the side.
     */
    private fun scrollToDistance(distance: Int) {
        currentDistance = distance
        if (distance < 0) {
            scrollTo((-referenceWidth * interpolator.getInterpolation(abs(distance.toFloat() / maxDistance))).toInt(), 0)
        } else {
            scrollTo((referenceWidth * interpolator.getInterpolation(abs(distance.toFloat() / maxDistance))).toInt(), 0)
        }
    }

    fun rebound() {
        reboundAnimator?.cancel()
        // Animates the distance, not scrollX, so the return follows the same resistance curve.
        reboundAnimator = ValueAnimator.ofInt(currentDistance, 0)
        reboundAnimator?.interpolator = DecelerateInterpolator()
        reboundAnimator?.duration = 250
        reboundAnimator?.addUpdateListener {
            scrollToDistance(it.animatedValue as Int)
        }
        reboundAnimator?.start()
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return false
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        flingDirection = if (velocityX < 0) -1 else 1
        // Runs a separate fling with unbounded limits only to track how the velocity decays;
        // returning false lets the child fling as usual.
        scroller.forceFinished(true)
        scroller.fling(
                0,
                0,
                velocityX.toInt(),
                0,
                -Int.MAX_VALUE,
                Int.MAX_VALUE,
                -Int.MAX_VALUE,
                Int.MAX_VALUE
        )
        return false
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Only scrolls heading back to rest are consumed, capped at reaching zero: scrollX 40 with
        // dx -100 consumes -40 and leaves -60 for the child.
        if (scrollX > 0 && dx < 0) {
            if (scrollX + dx < 0) {
                val d = -scrollX
                scrollWithResistance(d)
                consumed[0] = d
            } else {
                consumed[0] = dx
                scrollWithResistance(dx)
            }
        } else if (scrollX < 0 && dx > 0) {
            if (scrollX + dx > 0) {
                val d = -scrollX
                scrollWithResistance(d)
                consumed[0] = d
            } else {
                consumed[0] = dx
                scrollWithResistance(dx)
            }
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        // Must equal horizontal exactly; a start with both axes flagged is ignored here.
        if (scrollAxis == View.SCROLL_AXIS_HORIZONTAL) {
            if (dxUnconsumed != 0) {
                if (type == ViewCompat.TYPE_NON_TOUCH) {
                    if (currentDistance == 0) {
                        scroller.computeScrollOffset()
                        // currVelocity has no sign, so flingDirection from onNestedPreFling
                        // restores it.
                        startFling(scroller.currVelocity * flingDirection)
                    } else {
                        applyDelta(dxUnconsumed)
                    }
                    // Stops the child's own fling once it reaches the edge so it does not keep
                    // feeding deltas.
                    ViewCompat.stopNestedScroll(target, type)
                } else {
                    applyDelta(dxUnconsumed)
                }
            }
        }
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        scrollAxis = axes
        reboundAnimator?.cancel()
        flingRunnable?.cancel()
        // Accepts any axes while enabled; onNestedScroll filters for horizontal.
        return isEnabled
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        parentHelper.onStopNestedScroll(target)
        if (currentDistance != 0) {
            rebound()
        }
    }

    inner class FlingRunnable(velocity: Float, startX: Int) : Runnable {
        private val interval = 10
        /**
         * Deceleration of 90000 px/s² opposes the velocity; duration is the time until velocity
         * reaches zero, e.g. 3000 px/s stops after 33 ms.
         */
        private var acceleration = if (velocity < 0) 9 * 10000 else -9 * 10000
        private var velocity: Float = velocity
        private var duration: Int = (-velocity / acceleration * 1000).toInt()
        private var startDistance: Int = startX
        private var elapsed: Int = 0
        private var cancelled = false

        fun schedule() {
            postDelayed(this, interval.toLong())
        }

        fun cancel() {
            cancelled = true
            removeCallbacks(this)
        }

        override fun run() {
            if (cancelled) {
                return
            }
            elapsed += interval
            val t = elapsed.toFloat() / 1000
            // s = s0 + v·t + a·t²/2 in distance units with t in seconds; at 3000 px/s the first 10
            // ms step adds 30 - 4.5 = 25.
            val pixels = (startDistance + velocity * t + acceleration * 1.0 / 2 * t * t).toInt()
            scrollToDistance(pixels)
            // Ends when the velocity would reverse or the distance passes twice referenceWidth,
            // then springs back.
            if (elapsed >= duration || abs(pixels) >= referenceWidth * 2) {
                rebound()
            } else {
                removeCallbacks(this)
                postDelayed(this, interval.toLong())
            }
        }
    }

    /**
     * getInterpolation is 1 - factor^(2x): with 0.3, x = 0.5 gives 0.7 and x = 1 gives 0.91;
     * inverseInterpolation solves it for x and needs input below 1.
     */
    inner class BounceInterpolator(private val factor: Float) : Interpolator {

        fun inverseInterpolation(input: Float): Float {
            return ln((1 - input).toDouble()).toFloat() / ln(factor.toDouble()).toFloat() / 2
        }

        override fun getInterpolation(input: Float): Float {
            return 1.0f - factor.toDouble().pow(2.0 * input).toFloat()
        }
    }
}
