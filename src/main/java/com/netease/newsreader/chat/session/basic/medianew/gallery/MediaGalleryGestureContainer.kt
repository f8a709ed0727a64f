/*
 * Lets the user drag the first child down to dismiss it, and reports long presses. Every touch
 * event goes to a GestureDetector before normal dispatch. Its onScroll adds up the drag, fixes a
 * direction once the touch slop is passed, and moves the child while a downward slide is active,
 * during which onInterceptTouchEvent takes the gesture from the children. On up or cancel, the
 * child either animates out and onDismiss is called, or springs back to zero. onDown clears all
 * drag state for the next gesture.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import anim.AnimatorEndListener
import app.util.res.dpToPx
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class MediaGalleryGestureContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var onLongPressCallback: (() -> Unit)? = null

    var onSlideDownCallback: SlideDismissListener? = null

    private var slidingDown = false
    private var directionLocked = false
    private var offsetX = 0f
    /**
     * Running sums of onScroll distances since the last down. Because distanceY is the previous
     * position minus the current one, a downward drag makes offsetY negative.
     */
    private var offsetY = 0f

    private var slideDownAnimator: Animator? = null
    private var resetAnimator: Animator? = null

    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Downward drag in pixels, never negative: an offsetY of -120 gives 120, and an offsetY of 40
     * gives 0.
     */
    private val currentSlideDis: Int get() = max(0, -offsetY.toInt())

    /**
     * End point of the slide-out animation and divisor of the progress ratio: the view height, or
     * 160dp while the height is still 0.
     */
    private val maxSlideDownDistance: Int
        get() {
            return if (height > 0) {
                height * 1f
            } else {
                160f.dpToPx()
            }.toInt()
        }

    private val targetView: View?
        get() {
            if (childCount == 0) {
                return null
            }

            return getChildAt(0)
        }

    /**
     * A slide may start only if a callback exists and agrees, there is a child to move, no
     * animation is running, the drag points down and no leaf view can still scroll up.
     */
    private val isSlideDownAllowed: Boolean
        get() {
            val callback = onSlideDownCallback ?: return false
            if (!callback.canDismiss()) {
                return false
            }

            if (targetView == null) {
                return false
            }

            if (isAnimating) {
                return false
            }

            if (offsetY >= 0) {
                return false
            }

            if (hasScrollableChild(this@MediaGalleryGestureContainer)) {
                return false
            }

            return true
        }

    /**
     * Recurses into nested groups but asks only non-group views whether they can scroll up
     * (direction -1). A view with room to scroll up therefore keeps the vertical drag.
     */
    private fun hasScrollableChild(viewGroup: ViewGroup): Boolean {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ViewGroup) {
                if (hasScrollableChild(child)) {
                    return true
                }
            } else {
                if (child.canScrollVertically(-1)) {
                    return true
                }
            }
        }

        return false
    }

    private val isAnimating: Boolean
        get() {
            return slideDownAnimator?.isRunning == true || resetAnimator?.isRunning == true
        }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            offsetX = 0f
            offsetY = 0f
            slidingDown = false
            directionLocked = false
            return super.onDown(e)
        }

        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
            onLongPressCallback?.invoke()
        }

        // Direction is decided once per gesture. With touchSlop 16, offsets of (5, -20) lock
        // vertical and start a slide if it is allowed. Offsets of (20, -5) lock horizontal, and no
        // slide can start before the next down.
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            offsetX += distanceX
            offsetY += distanceY

            if (!directionLocked) {
                if (abs(offsetX) > touchSlop || abs(offsetY) > touchSlop) {
                    slidingDown = abs(offsetY) > abs(offsetX) && isSlideDownAllowed
                    directionLocked = true
                }
            }

            if (slidingDown) {
                val disOffset = currentSlideDis
                updateSlideDistance(disOffset)
            }
            return super.onScroll(e1, e2, distanceX, distanceY)
        }
    })

    /**
     * Once a slide is active, the children receive a cancel and later events stay with this
     * container.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return slidingDown
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return false
        }

        // The detector sees every event, including those a child consumes, so drag tracking does
        // not depend on what the children return.
        gestureDetector.onTouchEvent(ev)
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            finishSlide()
        }

        return super.dispatchTouchEvent(ev)
    }


    /**
     * A release past SLIDE_DOWN_THRESHOLD (50dp converted to pixels) slides the child out, and
     * anything shorter springs back. slidingDown stays set until the next onDown.
     */
    private fun finishSlide() {
        if (slidingDown) {
            val disOffset: Int = currentSlideDis
            if (disOffset > SLIDE_DOWN_THRESHOLD) {
                animateSlideDown(disOffset)
            } else {
                animateBack(disOffset)
            }
        }
    }

    private fun animateBack(disOffset: Int) {
        if (resetAnimator?.isRunning == true) {
            return
        }
        val animator = ValueAnimator.ofInt(disOffset, 0)
        animator.addUpdateListener { updateSlideDistance(it.animatedValue as Int) }
        animator.duration = 200
        animator.start()
        resetAnimator = animator
    }

    private fun animateSlideDown(disOffset: Int) {
        if (slideDownAnimator?.isRunning == true) {
            return
        }
        val animator = ValueAnimator.ofInt(disOffset, maxSlideDownDistance)
        animator.addUpdateListener { updateSlideDistance(it.animatedValue as Int) }
        animator.addListener(object : AnimatorEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                onSlideDownCallback?.onDismiss()
            }
        })
        animator.duration = 200
        animator.start()
        slideDownAnimator = animator
    }

    private fun updateSlideDistance(slideDownDis: Int) {
        val target = targetView ?: return
        // The ratio is not clamped but the translation is. With maxSlideDownDistance 1000, a 300
        // px drag gives ratio 0.3 and translationY 300, while 1200 gives ratio 1.2 with
        // translationY held at 1000.
        val ratio = slideDownDis.toFloat() / maxSlideDownDistance
        target.translationY = min(slideDownDis, maxSlideDownDistance).toFloat()
        onSlideDownCallback?.onSlideDown(ratio)
    }

    companion object {
        private val SLIDE_DOWN_THRESHOLD = 50f.dpToPx()
    }
}
