/*
 * Pull-to-refresh container for React Native children: onInterceptTouchEvent decides when to take
 * over a vertical drag, and onTouchEvent feeds finger deltas into dragBy. dragBy changes the
 * shared offset through applyOffset, which moves the RN child by translationY, repositions the
 * Lottie and prompt overlays through updateLayouts, and reports the offset to JS as a negative
 * scroll event. The state lives in phase, offset and gestureActive. On release the view either
 * starts a refresh (offset held at maxDrag, onRefresh emitted), springs back to zero, or keeps a
 * text prompt. JS drives it through setRefreshing, setPrompt, setPullEnabled and
 * setProgressViewOffset, and the most recently added RN child is the one that is dragged.
 */
package com.netease.community.multiplatform.rn.components.ntesrnrefreshcontrol

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.NativeGestureUtil
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.react.views.scroll.ScrollEvent
import com.facebook.react.views.scroll.ScrollEventType

import kotlin.math.abs

import com.airbnb.lottie.LottieCompositionFactory

/**
 * 下拉刷新容器：触摸时直接跟手设置 RN 子 View 的 translationY，
 * 用两个 Lottie 分别展示下拉进度与刷新中的循环动画，并可在顶部显示文字提示。
 */
class NtesRNRefreshControlView(context: Context) : FrameLayout(context) {

    // 拖动下拉的状态  空闲 → 进度态（跟手）→ 提示态（滞留文本）→ 刷新中 → 回弹收起
    private var phase = Phase.IDLE

    // RN 传入的子 View
    private val rnChildren = ArrayList<View>()
    /**
     * Picks the vibrator by API level: VibratorManager.defaultVibrator on S and later,
     * VIBRATOR_SERVICE before that. When either lookup yields null, nothing vibrates.
     */
    private fun vibrate() {
        val vibrator: Vibrator? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)
                    ?.let { (it as? VibratorManager)?.defaultVibrator }
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }
        vibrator?.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
    }
    /**
     * Pull distance in pixels, and also the RN child's translationY; 0 means collapsed. Assigned
     * only inside applyOffset.
     */
    private var offset = 0f  // 内容当前的下拉偏移
    /**
     * True between startGesture and endGesture. It blocks repeated gesture notifications,
     * postpones the prompt's auto-hide, and stops showPrompt from animating the offset.
     */
    private var gestureActive = false
    /**
     * Limits vibration to one per crossing of maxDrag while pulling; it is cleared whenever the
     * offset drops below maxDrag.
     */
    private var hapticFired = false

    // ---- 缓存常量（构造时算好） ----
    private val density = context.resources.displayMetrics.density
    /**
     * 40dp, for example 120 px at density 3. It is the height of both overlays, the release
     * threshold for a refresh, and the resting offset while refreshing.
     */
    private val maxDrag = 40f * density
    /**
     * Pull progress stays 0 until the offset passes this 15dp distance.
     */
    private val promptStart = 15f * density // 下拉进度开始计算的距离
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * An upward release velocity beyond this value counts as a fling.
     */
    private val minFlingVelocity: Int = ViewConfiguration.get(context).scaledMinimumFlingVelocity

    // ---- 两个 Lottie（可复用，不销毁不重建） ----
    private val pullLottie = loadLottie("lottie/rn_pull_refresh_loading_pull.json")
    /**
     * Repeats without end. It is shown instead of pullLottie once pull progress reaches 0.93.
     */
    private val loopLottie = loadLottie("lottie/rn_pull_refresh_loading_loop.json").apply {
        repeatCount = ValueAnimator.INFINITE
    }
    /**
     * Both Lottie views overlap here at 120dp by maxDrag, centered. The container starts shifted
     * up by maxDrag, fully above the top edge, until updateLayouts repositions it.
     */
    private val lottieContainer = FrameLayout(context).apply {
        addView(pullLottie, LayoutParams((120f * density).toInt(), maxDrag.toInt(), Gravity.CENTER))
        addView(loopLottie, LayoutParams((120f * density).toInt(), maxDrag.toInt(), Gravity.CENTER))
        translationY = -maxDrag
    }

    // ---- prompt 文字提示：背景 + 文字 ----
    private val promptBackground = View(context).apply { setBackgroundColor(0xFFFFD917.toInt()) }
    private val promptText = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 14f
        setTextColor(0xFF333332.toInt())
    }
    /**
     * Starts GONE. It becomes visible only through showPrompt, or through updateLayouts while in
     * PROMPT.
     */
    private val promptContainer = FrameLayout(context).apply {
        addView(promptBackground, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(promptText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        visibility = GONE
    }

    /**
     * Both overlays are maxDrag tall. RN children are added later, and addRnChild brings these
     * overlays back in front of them.
     */
    init {
        addView(lottieContainer, LayoutParams(LayoutParams.MATCH_PARENT, maxDrag.toInt()))
        addView(promptContainer, LayoutParams(LayoutParams.MATCH_PARENT, maxDrag.toInt()))
    }

    /**
     * Decides whether to take the touch stream from the RN child. A move counts as vertical only
     * when |dy| exceeds touchSlop and is greater than 0.75 times the horizontal distance.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Every later dy in this method is measured from these down coordinates.
                downX = ev.x
                downY = ev.y
                // 新手势开始时重置未完成的下拉
                if (phase == Phase.PULLING) phase = Phase.IDLE
            }
            MotionEvent.ACTION_MOVE -> {
                // 已在下拉中：直接拦截并捕获
                if (phase == Phase.PULLING) {
                    startGesture(ev)
                    return true
                }

                if (!refreshEnabled) return false

                // 非刷新态：寻找下拉手势开始的机会
                if (phase != Phase.REFRESHING) {
                    // An upward swipe while the prompt is open takes the gesture and keeps phase
                    // PROMPT, so onTouchEvent drags at resistance 1.0. For example, with touchSlop
                    // 8: dy -20 and dx 10 give -20 < -8 and 20 > 7.5, so the gesture is
                    // intercepted.
                    if (phase == Phase.PROMPT && offset > 0) {
                        val dy = ev.y - downY
                        val dx = abs(ev.x - downX)
                        if (dy < -touchSlop && -dy > dx * 0.75f) {
                            lastY = ev.y
                            startGesture(ev)
                            return true
                        }
                    }
                    val dy = ev.y - downY
                    val dx = abs(ev.x - downX)
                    // The child can still scroll toward its top, so the downward drag is left to
                    // the child.
                    if (dy > touchSlop && dy > dx * 0.75f && canScrollUp()) {
                        return false
                    }
                    // The child is at its top, so pulling starts. downY and lastY are rebased to
                    // the current position so the offset grows from 0 instead of jumping by the
                    // slop. Coming from PROMPT, the prompt is hidden at once, and because phase is
                    // already PULLING, dismiss leaves it that way.
                    if (dy > touchSlop && dy > dx * 0.75f) {
                        val fromPrompt = phase == Phase.PROMPT
                        phase = Phase.PULLING
                        downY = ev.y
                        lastY = ev.y
                        if (fromPrompt) dismiss(immediate = true)
                        startGesture(ev)
                        return true
                    }
                } else if (phase == Phase.REFRESHING) {
                    // 刷新中：上滑收起，到顶后下滑继续跟手
                    val dy = ev.y - downY
                    val dx = abs(ev.x - downX)
                    // upCollapse hides the refreshing bar with a swipe up. downOverScroll pulls
                    // further once the child is at its top; with no rnChild the comparison is
                    // false, so it never triggers.
                    val upCollapse = offset > 0 && dy < -touchSlop && -dy > dx * 0.75f
                    val downOverScroll = dy > touchSlop && dy > dx * 0.75f &&
                        rnChild?.canScrollVertically(-1) == false
                    if (upCollapse || downOverScroll) {
                        // Rebasing lastY makes the first delta in onTouchEvent start from this
                        // point.
                        lastY = ev.y
                        startGesture(ev)
                        return true
                    }
                }
            }

            // Reached only while the stream has not been intercepted. It clears a leftover PULLING
            // phase and ends any gesture that was reported.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (phase == Phase.PULLING) phase = Phase.IDLE
                endGesture(ev)
            }
        }
        // Any event not taken above goes on to the child.
        return false
    }

    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent. downY is moved to the current position when a
     * pull begins.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f

    // ---- 校准所有孩子（位移 + 大小 + lottie + prompt） ----
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The layout is placed by hand: overlays across the top at maxDrag height, rnChild filling
        // the view. FrameLayout's measure pass skips GONE children, so the prompt is measured here
        // once a width is known. applyOffset then reapplies the translations.
        val w = right - left
        val h = bottom - top
        lottieContainer.layout(0, 0, w, maxDrag.toInt())
        if (promptContainer.measuredWidth == 0 && w > 0) {
            promptContainer.measure(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(maxDrag.toInt(), MeasureSpec.EXACTLY)
            )
        }
        promptContainer.layout(0, 0, w, maxDrag.toInt())
        rnChild?.layout(0, 0, w, h)
        applyOffset(offset)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Called without an event, endGesture skips the RN end notification but still re-enables
        // parent interception. Animators and the pending hide are stopped so nothing touches the
        // view after detach.
        endGesture()
        recycleVelocity()
        promptContainer.removeCallbacks(hidePromptRunnable)
        offsetAnimator?.cancel()
        scrollAnimator?.cancel()
        pullLottie.cancelAnimation()
        loopLottie.cancelAnimation()
    }

    /**
     * Receives the stream after onInterceptTouchEvent returns true, or when no child consumed it.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 记住 DOWN 位置，供 ACTION_MOVE 计算 delta
                lastY = ev.y
                // Returning true on DOWN routes the rest of the stream here.
                return true  // 自己处理 touch，不交给父层
            }

            MotionEvent.ACTION_MOVE -> {
                // Samples are added on moves only, so a plain tap reports 0 velocity.
                trackVelocity(ev)
                when (phase) {
                    Phase.PROMPT, Phase.REFRESHING -> {
                        // PROMPT and REFRESHING follow the finger one to one, while PULLING halves
                        // it: a 100 px finger move gives 50 px of offset.
                        dragBy(ev.y - lastY, RESISTANCE)
                        lastY = ev.y
                        return true
                    }
                    Phase.PULLING -> {
                        dragBy(ev.y - lastY, PULL_RESISTANCE)
                        lastY = ev.y
                        return true
                    }
                    else -> return false
                }
            }

            MotionEvent.ACTION_UP -> {
                endGesture(ev)
                // Velocity is in px/s, and negative values mean upward.
                val velocity = currentVelocity()
                val isFling = velocity < -minFlingVelocity

                when (phase) {
                    Phase.PROMPT, Phase.REFRESHING -> {
                        if (phase == Phase.PROMPT) {
                            // A fully revealed prompt settles at maxDrag; a partly revealed one is
                            // dismissed, which springs back to 0. A fling is passed on only when
                            // collapsing.
                            if (offset >= Lottie1Height) animateOffset(Lottie1Height)
                            else dismiss()
                            flingScroll(velocity, offset < Lottie1Height)
                        } else {
                            // During a refresh, an upward fling hides the bar. Any other release
                            // snaps it back to maxDrag, whether it was over-pulled or half
                            // collapsed; for example, offset 60 with maxDrag 120 returns to 120.
                            if (offset > 0) {
                                if (isFling) animateOffset(0f)
                                else animateOffset(Lottie1Height)
                            }
                            flingScroll(velocity, isFling)
                        }
                        return true
                    }
                    Phase.PULLING -> {
                        // With maxDrag 120, a release at 130 starts a refresh and one at 100
                        // restores. Phase is set before animateOffset, so RESTORING returns to
                        // IDLE when its animation ends.
                        if (offset >= Lottie1Height) {
                            phase = Phase.REFRESHING
                            animateOffset(Lottie1Height)
                            emitRefresh()
                        } else {
                            phase = Phase.RESTORING
                            animateOffset(0f)
                        }
                        // The animator starts from the current offset, so offset here still equals
                        // the release distance.
                        flingScroll(velocity, offset < Lottie1Height)
                        return true
                    }
                    else -> {
                        // In IDLE or RESTORING there is no drag to settle; only the tracker is
                        // dropped.
                        recycleVelocity()
                        return false
                    }
                }
            }

            // Settles like ACTION_UP but never flings. A cancelled pull always restores, even past
            // the threshold, so no refresh is emitted.
            MotionEvent.ACTION_CANCEL -> {
                endGesture(ev)
                recycleVelocity()
                when (phase) {
                    Phase.PROMPT, Phase.REFRESHING -> {
                        if (phase == Phase.PROMPT) {
                            if (offset >= Lottie1Height) animateOffset(Lottie1Height)
                            else dismiss()
                        } else {
                            if (offset > 0) animateOffset(Lottie1Height)
                        }
                        return true
                    }
                    Phase.PULLING -> {
                        phase = Phase.RESTORING
                        animateOffset(0f)
                        return true
                    }
                    else -> return false
                }
            }
        }
        // Any other action goes to FrameLayout's default handling.
        return super.onTouchEvent(ev)
    }

    // 上一次处理的触摸 Y 坐标
    private var lastY = 0f

    // startGesture/endGesture：独占手势时通知 React Native 原生手势开始/结束
    private fun startGesture(ev: MotionEvent) {
        // Runs once per gesture. Parent interception is disabled so scrolling ancestors cannot
        // take the drag.
        if (gestureActive) return
        gestureActive = true
        NativeGestureUtil.notifyNativeGestureStarted(this, ev)
        parent?.requestDisallowInterceptTouchEvent(true)
    }

    /**
     * The RN end notification needs an event, so a call with a null event only restores parent
     * interception.
     */
    private fun endGesture(ev: MotionEvent? = null) {
        if (!gestureActive) return
        gestureActive = false
        if (ev != null) {
            NativeGestureUtil.notifyNativeGestureEnded(this, ev)
        }
        parent?.requestDisallowInterceptTouchEvent(false)
    }

    // 子 View 的请求只转给父层，不影响本 View 的拦截
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Because super is never called, this view's own disallow flag is never set.
        // onInterceptTouchEvent therefore keeps running while the child scrolls, which is what
        // lets a pull begin mid-gesture.
        parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * 跟手拖动：已有偏移时先改变偏移，收到 0 以下的部分转给子 View 滚动；
     * 没有偏移时，下拉且子 View 已到顶才产生偏移，否则交给子 View 滚动。
     */
    private fun dragBy(delta: Float, resistance: Float) {
        val adjusted = if (offset > 0) delta else delta
        if (offset > 0) {
            // Example: offset 20, delta -50, resistance 1 gives newOffset -30, so the bar closes
            // to 0 and the child scrolls 30 px forward.
            val newOffset = offset + adjusted * resistance
            if (newOffset > 0) {
                applyOffset(newOffset)
            } else {
                // 拖过头回到顶部，剩余 delta 转给 child 滚动
                applyOffset(0f)
                rnChild?.scrollBy(0, (-newOffset).toInt())
            }
        } else {
            // Example with resistance 0.5: a 10 px downward delta at the top gives offset 5. An
            // upward delta, or a child not at its top, scrolls the child by the negated delta,
            // truncated to whole pixels.
            if (adjusted >= 0 && !canScrollUp()) {
                // 已到顶部继续下拉 → 拖出隐藏状态
                applyOffset(adjusted * resistance)
            } else {
                // 正常滚动交给孩子
                rnChild?.scrollBy(0, -adjusted.toInt())
            }
        }
    }

    /**
     * 手指抬起时向上的快速滑动交给 ScrollView 做 fling，
     * 仅在没有偏移或允许收起时生效；最后回收 VelocityTracker。
     */
    private fun flingScroll(velocity: Float, fromCollapse: Boolean) {
        try {
            if (velocity < 0) {
                val speed = -velocity // 向上速度取正值
                // fromCollapse lets the fling happen while the bar is still closing and the offset
                // is above 0.
                if (speed >= minFlingVelocity && (offset == 0f || fromCollapse)) {
                    val scrollView = rnChild as? ScrollView
                    // Only a ScrollView child that can still scroll down receives the fling.
                    if (scrollView != null && scrollView.canScrollVertically(1)) {
                        scrollView.fling(speed.toInt())
                    }
                }
            }
        } finally {
            // The tracker is recycled even if the fling throws.
            recycleVelocity()
        }
    }

    /**
     * Obtained lazily on the first move and recycled at the end of each gesture.
     */
    private var velocityTracker: VelocityTracker? = null

    private fun trackVelocity(ev: MotionEvent) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        velocityTracker?.addMovement(ev)
    }

    /**
     * computeCurrentVelocity(1000) gives px/s. Without a tracker the result is 0, which is never a
     * fling.
     */
    private fun currentVelocity(): Float {
        velocityTracker?.apply {
            computeCurrentVelocity(1000)
            return yVelocity
        }
        return 0f
    }

    private fun recycleVelocity() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    /**
     * Latest target passed to animateOffset. canShowPrompt reads it to refuse a prompt while the
     * bar is closing toward 0.
     */
    private var animTarget = 0f

    /**
     * Latest text from JS, kept so setRefreshing(false) can show it after a refresh. Null means no
     * prompt.
     */
    private var prompt: String? = null

    /**
     * Checked only before starting a new pull in onInterceptTouchEvent; a pull already in progress
     * keeps going.
     */
    private var refreshEnabled = true

    // 常量
    companion object {
        /**
         * 1.0 follows the finger exactly; PULL_RESISTANCE halves the movement while pulling.
         */
        private const val RESISTANCE = 1.0f
        private const val PULL_RESISTANCE = 0.5f
    }

    private val Lottie1Height: Float get() = maxDrag
    /**
     * Translation that puts the prompt fully above the top; with progressOffset 0 and maxDrag 120
     * it is -120.
     */
    private val hiddenY: Float get() = progressOffset - maxDrag
    /**
     * A single instance, so removeCallbacks can cancel a posted hide.
     */
    private val hidePromptRunnable = Runnable { hidePromptIfReady() }
    /**
     * The view that is translated, scrolled and reported to JS. It is the most recently added
     * child.
     */
    private var rnChild: View? = null

    /** 把 offset 动画到目标值 */
    private fun animateOffset(toY: Float, duration: Long = 200L) {
        animTarget = toY
        offsetAnimator?.cancel()
        val fromY = offset
        // With no distance to cover no animator is made, so RESTORING finishes at once.
        if (fromY == toY) {
            if (phase == Phase.RESTORING) phase = Phase.IDLE
            return
        }
        offsetAnimator = ValueAnimator.ofFloat(fromY, toY).apply {
            this.duration = duration
            addUpdateListener { applyOffset(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Only RESTORING changes on end; other phases stay at their target.
                    if (phase == Phase.RESTORING) phase = Phase.IDLE
                }
            })
            start()
        }
    }

    private var offsetAnimator: ValueAnimator? = null
    private var scrollAnimator: ValueAnimator? = null

    /**
     * Used when JS starts a refresh, so the content's top is on screen when the bar appears. It
     * does nothing without a child or when the child is already at the top.
     */
    private fun animateScrollToTop() {
        scrollAnimator?.cancel()
        val child = rnChild ?: return
        val fromY = child.scrollY
        if (fromY <= 0) return
        scrollAnimator = ValueAnimator.ofInt(fromY, 0).apply {
            duration = 200L
            addUpdateListener { child.scrollTo(0, it.animatedValue as Int) }
            start()
        }
    }

    /**
     * Every offset change passes through here and fans out to the translation, the overlays and
     * the JS event. Calling it with the current offset only refreshes the visuals.
     */
    private fun applyOffset(value: Float) {
        val newOffset = value
        offset = newOffset
        // With maxDrag 120: going from 110 to 125 while pulling vibrates once, going on to 140
        // does not, and dropping to 100 allows the next crossing to vibrate again.
        if (newOffset < Lottie1Height) hapticFired = false
        else if (phase == Phase.PULLING && !hapticFired) {
            hapticFired = true
            vibrate()
        }

        rnChild?.translationY = offset
        updateLayouts()
        notifyScroll()
    }

    // 上次发给 RN 的 offset，避免重复发送
    private var lastSentScrollOffset = 0f

    /** 把下拉偏移作为负的 scrollY 通过 onScroll 事件发给 RN */
    private fun notifyScroll() {
        if (offset == lastSentScrollOffset) return
        val view = rnChild ?: return
        // While the child is scrolled away from its top, the offset is not an overscroll, so
        // nothing is sent.
        if (view.canScrollVertically(-1)) return
        // The event target is the child's id, so a child without an id gets no event.
        val viewId = view.id.takeIf { it != NO_ID } ?: return
        val context = context as? ReactContext ?: return
        // Recorded only when an event is actually built. Example: offset 50 is reported as scrollY
        // -50.
        lastSentScrollOffset = offset
        // ScrollEvent.obtain() 复用事件对象池
        val contentView = (view as? ViewGroup)?.getChildAt(0) ?: view
        val event = ScrollEvent.obtain(
            UIManagerHelper.getSurfaceId(view),
            viewId, ScrollEventType.SCROLL, 0f, -offset, 0f, 0f,
            contentView.width, contentView.height, view.width, view.height
        )
        UIManagerHelper.getEventDispatcherForReactTag(context, viewId)
            ?.dispatchEvent(event)
    }

    /** 收起提示后通知 JS 触发 onRefresh */
    private fun emitRefresh() {
        // Callers have already set REFRESHING, so a visible prompt is hidden without the
        // spring-back.
        dismiss()
        // The event is keyed by this view's id, so without an id JS receives nothing.
        if (id == NO_ID) return
        val reactContext = context as? ReactContext ?: return
        reactContext.getJSModule(RCTEventEmitter::class.java)?.receiveEvent(id, "onRefresh", null)
    }

    /**
     * 进入提示态并显示文字，2 秒后自动收起。
     */
    private fun showPrompt(text: String) {
        phase = Phase.PROMPT
        // Removing the pending hide restarts the 2 s timer on every new text.
        promptContainer.removeCallbacks(hidePromptRunnable)
        promptText.text = text
        cancelPromptAnimations()
        promptContainer.bringToFront()
        promptContainer.visibility = View.VISIBLE
        // promptY puts the bar's bottom edge at the content's top; at offset 120 with maxDrag 120
        // the translation is 0.
        promptContainer.translationY = promptY
        // The container may have been GONE through the last layout pass, so it is measured and
        // placed here.
        if (width > 0) {
            promptContainer.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(maxDrag.toInt(), MeasureSpec.EXACTLY)
            )
            promptContainer.layout(0, 0, width, maxDrag.toInt())
        }
        promptBackground.scaleX = 0f
        promptText.alpha = 0f
        promptBackground.animate().scaleX(1f).setDuration(300L).start()
        promptText.animate().alpha(1f).setDuration(300L).start()
        // 没有在拖动时，把偏移补到 maxDrag 露出提示
        if (!gestureActive && offset < Lottie1Height) animateOffset(Lottie1Height, 300L)
        // Posted on the container so the container's removeCallbacks can cancel it.
        promptContainer.postDelayed(hidePromptRunnable, 2000L)
    }

    /**
     * The prompt slides down with the content and is fully revealed once offset reaches maxDrag
     * plus nothing else, given progressOffset 0.
     */
    private val promptY: Float get() = hiddenY + offset

    /** 超时回调：仍在拖动时延后 500ms 再收起 */
    private fun hidePromptIfReady() {
        // The hide is retried every 500 ms until the finger lifts.
        if (gestureActive) {
            promptContainer.postDelayed(hidePromptRunnable, 500)
            return
        }
        dismiss()
    }

    /**
     * 收起提示。
     *   · immediate=true  立即隐藏，提示态转为下拉态
     *   · immediate=false 刷新中直接隐藏，否则回弹收起
     */
    private fun dismiss(immediate: Boolean = false) {
        promptContainer.removeCallbacks(hidePromptRunnable)
        // Already hidden, so the only work left is to leave PROMPT.
        if (promptContainer.visibility != View.VISIBLE) {
            if (phase == Phase.PROMPT) phase = Phase.IDLE
            return
        }
        cancelPromptAnimations()
        if (immediate) {
            promptContainer.visibility = View.GONE
            promptContainer.translationY = hiddenY

            if (phase == Phase.PROMPT) phase = Phase.PULLING  // 立即接管下拉
            // Reapplying the offset brings the Lottie back now that the prompt is GONE.
            applyOffset(offset)

            return
        }
        if (phase == Phase.REFRESHING) {
            // 刷新中直接隐藏提示，不做回弹动画
            promptContainer.visibility = View.GONE
            promptContainer.translationY = hiddenY
            applyOffset(offset)

        } else {
            // The offset springs back to 0 while the prompt slides to hiddenY; both take 300 ms.
            phase = Phase.RESTORING
            animateOffset(0f, 300L)
            promptContainer.animate()
                .translationY(hiddenY)
                .setDuration(300L)
                .withEndAction {
                    onDismissEnd()
                }
                .start()
            // Overlay positions update immediately. The Lottie stays hidden until onDismissEnd
            // makes the prompt GONE.
            applyOffset(offset)

        }
    }

    private fun onDismissEnd() {
        // If a new prompt has taken over in the meantime, the container stays visible.
        if (phase != Phase.PROMPT) promptContainer.visibility = View.GONE
        applyOffset(offset)
    }

    /**
     * A cancelled ViewPropertyAnimator skips its withEndAction, so a stale onDismissEnd cannot
     * hide a newly shown prompt.
     */
    private fun cancelPromptAnimations() {
        promptContainer.animate().cancel()
        promptBackground.animate().cancel()
        promptText.animate().cancel()
    }

    private fun updateLayouts() {
        // 下拉时 lottieContainer 向下移动，超过 maxDrag 后减半跟随
        val shift = offset - Lottie1Height
        // With maxDrag 120 and progressOffset 0: offset 0 gives -120 (hidden), offset 60 gives
        // -60, offset 120 gives 0, and offset 160 gives 20, so past maxDrag the overlay moves at
        // half speed.
        lottieContainer.translationY = progressOffset + if (shift > 0) shift / 2 else shift

        // 处于提示态或提示可见时隐藏 Lottie
        val isPromptShowing = phase == Phase.PROMPT || promptContainer.visibility == View.VISIBLE

        if (isPromptShowing) {
            pullLottie.visibility = View.INVISIBLE
            loopLottie.visibility = View.INVISIBLE

        } else {
            // At density 3 (promptStart 45, maxDrag 120): offset 45 gives 0, offset 82.5 gives
            // 0.5, and offset 114.75 gives 0.93, where the loop animation takes over. pullLottie
            // is hidden at 0 and from 0.93 up.
            val stage1Progress = ((offset - promptStart) / (Lottie1Height - promptStart)).coerceAtLeast(0f)
            val stage1Done = stage1Progress >= 0.93f
            val prevLoopShowing = loopLottie.visibility == View.VISIBLE
            pullLottie.visibility = if (stage1Done || stage1Progress <= 0f) View.INVISIBLE else View.VISIBLE
            loopLottie.visibility = if (stage1Done) View.VISIBLE else View.INVISIBLE
            pullLottie.progress = stage1Progress.coerceAtMost(1f)
            // 只在状态变化时启动/停止动画
            if (stage1Done != prevLoopShowing) {
                // Entering a refresh restarts the loop from its start; otherwise it resumes from
                // its current progress.
                if (stage1Done) {
                    if (phase == Phase.REFRESHING) {
                        loopLottie.playAnimation()
                    } else {
                        loopLottie.resumeAnimation()
                    }
                } else {
                    loopLottie.cancelAnimation()
                }
            }
            // 超过 maxDrag 后按下拉距离放大，最大 1.3 倍
            val scale = if (offset > Lottie1Height)
                // At density 3: offset 232.5 gives 1 + 112.5/225*0.3 = 1.15, and from offset 345
                // the scale stays at the 1.3 cap.
                1f + (offset - Lottie1Height) / (75 * density) * 0.3f
            else 1f
            pullLottie.scaleX = scale.coerceAtMost(1.3f)
            pullLottie.scaleY = scale.coerceAtMost(1.3f)
            loopLottie.scaleX = scale.coerceAtMost(1.3f)
            loopLottie.scaleY = scale.coerceAtMost(1.3f)
        }

        // promptContainer 跟随 offset
        if (phase == Phase.PROMPT) {
            if (promptContainer.visibility == View.VISIBLE) {
                promptContainer.translationY = promptY
                if (offset <= 0) {
                    promptContainer.visibility = View.GONE
                    promptContainer.translationY = hiddenY
                }
            } else if (offset > 0) {
                promptContainer.visibility = View.VISIBLE
                promptContainer.translationY = promptY
            }
        }
    }

    /**
     * 子 View 能否继续向上滚动；没有子 View 时视为不能。
     */
    private fun canScrollUp(): Boolean = rnChild?.canScrollVertically(-1) == true

    // ---- Loading Lottie 资源管理（可复用，不销毁不重建） ----
    private fun loadLottie(assetName: String): LottieAnimationView {
        // The composition loads asynchronously from assets, so the view is returned at once and
        // stays empty until loading finishes. A failed load leaves it empty.
        return LottieAnimationView(context).apply {
            progress = 0f
            try {
                LottieCompositionFactory.fromJsonInputStream(context.assets.open(assetName), assetName)
                    .addListener { composition ->
                        setComposition(composition)
                        this.progress = 0f
                    }
                    .addFailureListener {
                        // 静默忽略加载失败
                    }
            } catch (_: Exception) {
            }
        }
    }

    // ---- JS → 原生：setRefreshing ----
    fun setRefreshing(value: Boolean) {
        // A repeated true is ignored. Scrolling to top while the offset animates to maxDrag lets
        // updateLayouts start the loop from its beginning, because phase is already REFRESHING.
        if (value) {
            if (phase == Phase.REFRESHING) {
                return
            }
            phase = Phase.REFRESHING

            animateScrollToTop()
            animateOffset(Lottie1Height)

        } else {
            // false acts only during a refresh. If an upward fling already closed the bar,
            // canShowPrompt fails, and animateOffset(0) finds no distance and sets IDLE at once.
            if (phase == Phase.REFRESHING) {
                // 仅在 pending 时重新显示 prompt，并且要检查条件
                val pendingPrompt = prompt
                if (pendingPrompt != null && canShowPrompt()) {
                    showPrompt(pendingPrompt)
                } else {
                    phase = Phase.RESTORING
                    animateOffset(0f, 300L)
                }
            }
        }
    }

    // ---- JS → 原生：setPrompt ----
    /**
     *   · 字符串 → 条件允许时立即显示提示
     *   · null  → 提示可见时收起
     */
    fun setPrompt(value: String?) {
        // A repeated value is ignored. The final applyOffset refreshes the overlays whether the
        // prompt was shown or not.
        if (prompt == value) return
        prompt = value
        if (value != null) {
            if (canShowPrompt()) showPrompt(value)
        } else if (promptContainer.visibility == View.VISIBLE) {
            dismiss()
        }
        applyOffset(offset)
    }

    /**
     * Allowed only when the content is at its top, the bar is open, and no animation is closing it
     * toward 0; for example, during a refresh at offset maxDrag this returns true.
     */
    private fun canShowPrompt(): Boolean {
        if (canScrollUp()) return false
        if (offset <= 0) return false
        offsetAnimator?.takeIf { it.isRunning }?.let { if (animTarget <= 0f) return false }
        return true
    }

    fun addRnChild(child: View, index: Int) {
        // The index is clamped to the list size, so index 5 with 2 children becomes 2. Whatever
        // the index, the new child becomes rnChild.
        val cl = index.coerceIn(0, rnChildren.size)
        rnChildren.add(cl, child)
        addView(child, cl)
        rnChild = child

        lottieContainer.bringToFront()
        promptContainer.bringToFront()
    }

    fun removeAllRnChildren() {
        // Only RN children are removed; the overlays stay.
        rnChildren.toList().forEach { removeView(it) }
        rnChildren.clear()
        rnChild = null
    }

    /**
     * 删除单个子 View；若删除的是当前 rnChild，则改用剩余列表中的最后一个。
     */
    fun removeRnChild(child: View) {
        if (!rnChildren.remove(child)) return
        removeView(child)
        // Replacing the dragged child with the last remaining one keeps rnChild pointing at an
        // attached view, or null when none is left.
        if (rnChild == child) rnChild = rnChildren.lastOrNull()
    }

    fun getRnChild(index: Int): View {
        return rnChildren.getOrNull(index)
            ?: throw IllegalStateException("child index $index out of bounds, size ${rnChildren.size}")
    }

    fun getRnChildCount(): Int {
        return rnChildren.size
    }

    // ---- JS → 原生：progressViewOffset（在 progress Lottie 上额外偏移） ----
    fun setProgressViewOffset(value: Float) {
        // The JS value is in dp. It shifts the Lottie and the prompt's hidden position, and
        // applyOffset reapplies both.
        progressOffset = value * density
        applyOffset(offset)
    }

    private var progressOffset = 0f

    fun setPullEnabled(enabled: Boolean) {
        // Disabling closes any prompt or pull unless a refresh is running. Enabling only allows
        // new pulls again.
        refreshEnabled = enabled
        if (!enabled && phase != Phase.REFRESHING) {
            if (promptContainer.visibility == View.VISIBLE) {
                dismiss()
            } else {
                phase = Phase.RESTORING
                animateOffset(0f)
            }
        }
    }

    /**
     * Transitions: IDLE or PROMPT to PULLING in onInterceptTouchEvent; PULLING to REFRESHING or
     * RESTORING on release; RESTORING to IDLE when the offset animation ends; REFRESHING to PROMPT
     * or RESTORING through setRefreshing(false); PROMPT to RESTORING through dismiss.
     */
    private enum class Phase {
        // 空闲：offset=0，accepting drag
        IDLE,

        // 进度态：offset>0，跟手，拖到 maxDrag 松手触发刷新
        PULLING,

        // 刷新中：offset 停在 maxDrag
        REFRESHING,

        // 提示态：滞留文字，上滑手势收起
        PROMPT,

        // 回弹动画中（收起到 0）
        RESTORING
    }
}
