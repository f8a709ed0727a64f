/*
 * A FrameLayout whose first child is the content and whose later children are drawers that slide
 * in from the left or right edge, moved by horizontal drags or by openDrawer and closeDrawer.
 * Touches pass through onInterceptTouchEvent and onTouchEvent into a GestureDetector whose
 * listener starts a drag with tryStartDrag, moves the drawer with dragBy and handles flings;
 * lifting the finger calls settleDrawer, which animates to fully open or closed. Each drawer's
 * progress and open state live in its LayoutParams, and activeDrawer names the one drawer being
 * dragged or shown. Every position change recomputes slideOffset, shifts the content view when
 * slideContentView is set and notifies the DrawerListener list, while onLayout rebuilds positions
 * from the same offsets.
 */
package com.netease.community.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Range
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * slideOffset = [0, 1]
 *   0 全部关闭状态
 *   0-1 滑动过程
 *   1 全部打开状态
 */
public class NtesDrawerLayout : FrameLayout {

    /**
     * 滑动使能
     * */
    var slideEnable = true
    /**
     * 屏幕右滑打开使能
     * true --- 可以再全关闭情况下, 打开
     * false --- 不可以打开
     * */
    var slideToOpenEnable = true
    /**
     * 是否滑动内容View
     * */
    var slideContentView = true
    /**
     * 内容View滑动幅度
     * */
    var contentViewSlidePercent = 0.4f
    /**
     * 滑动打开时阻尼系数
     * */
    var slideInDampingFactor = 0.3f
    /**
     * 滑动打开或关闭的比例阈值
     * */
    var slideInOutThreshold = 0.25f
    /**
     * fling速度的阈值
     * */
    var flingVelocityThreshold = 200f
    /**
     * 当前状态
     * */
    private var dragState: DragState = DragState.Idle
        set(newState) {
            // Listeners hear about a drag-state change only when the value actually differs, so
            // repeated assignments of Idle stay silent.
            if (field != newState) {
                field = newState
                dispatchDragState(newState)
            }
        }
    /**
     * 当前活跃的drawer.
     * 多drawer, 为最后一次活跃的view
     * */
    private var activeDrawer: View? = null

    /**
     * Listeners are called in the order they were added; adding the same listener twice makes it
     * receive each event twice.
     */
    private val listeners = mutableListOf<DrawerListener>()

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * The content view is always child 0; every other child is treated as a drawer.
     */
    private val contentView: View?
        get() = if (childCount >= 1) getChildAt(0) else null

    /**
     * Maximum horizontal shift of the content view in pixels, e.g. a 1000 px wide content view
     * with contentViewSlidePercent 0.4 gives 400; 0 when there is no child.
     */
    private val slideRange: Int
        get() = contentView?.run { (measuredWidth * contentViewSlidePercent).toInt() } ?: 0

    ////////////////////////////////////////////////////////////////////////////////////////
    val drawerState: DrawerState get() {
        // With no active drawer the layout reports Close; otherwise it reports the state stored in
        // the active drawer's LayoutParams.
        val d = activeDrawer?:return DrawerState.Close
        return (d.layoutParams as LayoutParams).state
    }

    /**
     * Down position of the current gesture; onScroll measures total dx and dy from here to decide
     * whether a horizontal drag begins.
     */
    private var downPoint: PointF? = null

    private val gestureDetector =
        GestureDetector(context, DrawerGestureListener(this))

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Default and inflated params are this class's LayoutParams so slideOffset and state can be
     * stored per child; checkLayoutParams rejects any other type, so foreign params are converted
     * through generateLayoutParams.
     */
    override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        return LayoutParams(p)
    }

    override fun checkLayoutParams(p: android.view.ViewGroup.LayoutParams?): Boolean {
        return p is LayoutParams
    }

    /**
     * Positions are rebuilt from the stored slideOffset values, so a relayout keeps a half-open
     * drawer where it was.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as LayoutParams
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            // Content shift example: slideOffset 0.5 and slideRange 400 with a left drawer
            // (directionSign 1) move the content 200 px right; a right drawer moves it 200 px
            // left.
            if (i == 0) {  // 内容
                var contentLeft = paddingLeft + lp.leftMargin
                activeDrawer?.let {
                    if (slideContentView) {
                        val drawerLp = it.layoutParams as LayoutParams
                        contentLeft += (drawerLp.slideOffset *
                            slideRange * drawerLp.directionSign).toInt()
                    }
                }
                val contentTop = paddingTop + lp.topMargin
                child.layout(contentLeft, contentTop,
                    contentLeft + childWidth, contentTop + childHeight)
                continue
            }

            if (child.visibility == View.GONE) continue

            var childLeft: Int? = null
            var childTop: Int? = null
            // A closed drawer sits just outside the layout: a left drawer ends at x=0, a right
            // drawer starts at the layout's width.
            when(lp.horizontalGravity) {
                Gravity.LEFT -> {
                    childLeft = -childWidth
                    childTop = paddingTop + lp.topMargin
                }
                Gravity.RIGHT -> {
                    childLeft = r - l    // 内容宽度
                    childTop = paddingTop + lp.topMargin
                }
                else -> {}
            }
            // Children whose horizontal gravity is neither LEFT nor RIGHT get no layout call.
            if (childLeft==null || childTop==null) continue

            // Moves the drawer inward by its width times slideOffset: a 300 px left drawer at
            // offset 0.5 goes from -300 to -150.
            val range = getDrawerRange(child)
            childLeft +=
                (abs(range.upper - range.lower) *
                    lp.slideOffset * lp.directionSign).toInt()
            child.layout(childLeft, childTop,
                childLeft + childWidth, childTop + childHeight)
        }
    }

    /**
     * Sees every event before the children; returns true, taking the rest of the gesture, only
     * once onScroll has put the layout into Dragging.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) : Boolean {
        if (!slideEnable) return false

        // With swipe-to-open disabled, gestures are ignored while no drawer is open, but an open
        // drawer can still be dragged shut.
        if (!slideToOpenEnable && drawerState == DrawerState.Close) return false

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downPoint = PointF(ev.x, ev.y)
            else -> {}
        }
        // The detector's onScroll may call tryStartDrag and dragBy here, which is what switches
        // dragState to Dragging.
        gestureDetector.onTouchEvent(ev)
        return dragState == DragState.Dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The detector runs first, so on ACTION_UP a fast fling can start an animation and move
        // dragState to Settling, which then skips settleDrawer below.
        gestureDetector.onTouchEvent(ev)

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downPoint = PointF(ev.x, ev.y)
            // On release or cancel a drawer left mid-drag is snapped open or closed; a gesture
            // that never became a drag needs no settling.
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> if (dragState==DragState.Dragging) settleDrawer()
            else -> {}
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }

    /**
     * Tells parents this view can scroll horizontally so they leave the gesture alone: always
     * while dragging or settling, otherwise when direction is opposite a drawer's signedDirection,
     * e.g. a closed left drawer (signedDirection 1) reports true for direction -1.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        if (dragState != DragState.Idle) return true
        findDrawerView(Gravity.LEFT)?.let {
            val lp = it.layoutParams as LayoutParams
            if (isSameDirection(lp.signedDirection, -direction)) return true
        }
        findDrawerView(Gravity.RIGHT)?.let {
            val lp = it.layoutParams as LayoutParams
            if (isSameDirection(lp.signedDirection, -direction)) return true
        }
        return false
    }

    /**
     * Refuses while any drawer is open, so one drawer is shown at a time; the state becomes Open
     * only when the 250 ms animation ends.
     */
    public fun openDrawer(gravity: Int) {
        if (drawerState == DrawerState.Open) return

        val drawer = findDrawerView(gravity)?:return

        if ((drawer.layoutParams as LayoutParams).state == DrawerState.Open) return

        // activeDrawer is set before animating because dragBy, settleDrawer and onLayout read it.
        activeDrawer = drawer
        animateSettle(drawer, computeOffset(drawer, 1f)) {
            setDrawerState(drawer, DrawerState.Open)
        }
    }

    /**
     * Acts only on the active drawer, which stays active until the animation ends and
     * setDrawerState clears it.
     */
    public fun closeDrawer() {
        val drawer = activeDrawer ?: return
        if ((drawer.layoutParams as LayoutParams).state == DrawerState.Close) return

        animateSettle(drawer, computeOffset(drawer, 0f)) {
            setDrawerState(drawer, DrawerState.Close)
        }
    }

    public fun addDrawerListener(listener: DrawerListener) {
        listeners.add(listener)
    }

    public fun removeDrawerListener(listener: DrawerListener) {
        listeners.remove(listener)
    }

    /**
     * 子View自行判断能否横向滑动
     * */
    fun interface HorizontalScrollChecker {
        /**
         * Implemented by a child to answer for itself in canScrollChildAt, given -1 when a drawer
         * is open and 1 otherwise plus the event's raw screen coordinates; true leaves the gesture
         * with that child.
         */
        fun canScroll(direction: Int, x: Float, y: Float) : Boolean
    }
    ///////////////////////////////////////////////////////////////////////////
    //          逻辑处理
    ///////////////////////////////////////////////////////////////////////////
    private fun dispatchDragState(newState: DragState) {
        listeners.forEach {
            it.onDragStateChanged(newState)
        }
    }

    private fun dispatchSlide(drawerView: View, slideOffset: Float) {
        listeners.forEach {
            it.onDrawerSlide(drawerView, slideOffset)
        }
    }

    private fun dispatchDrawerState(drawerView: View,
                                    newState: DrawerState) {
        listeners.forEach {
            it.onDrawerStateChanged(drawerView, newState)
        }
    }

    /**
     * Stores the new state, clears activeDrawer on close only if it is this drawer and makes the
     * drawer active on open; listeners are told only when the state changed.
     */
    private fun setDrawerState(drawer: View, newState: DrawerState) {
        val lp = drawer.layoutParams as LayoutParams
        val state = lp.state
        lp.state = newState
        if (newState == DrawerState.Close) {  // 关闭
            if (activeDrawer == drawer) activeDrawer = null
        } else {
            activeDrawer = drawer
        }

        if (state != newState) {
            dispatchDrawerState(drawer, newState)
        }
    }

    /**
     * dx and dy are per-event deltas from onScroll, positive dx meaning the finger moved right;
     * returns false unless a drag is underway with an active drawer.
     */
    private fun dragBy(dx: Float, dy: Float) : Boolean {
        if (dragState != DragState.Dragging) return false

        val drawer = activeDrawer ?: return false
        val lp = drawer.layoutParams as LayoutParams
        val curLeft = (drawer.left + dx).toInt()

        // The new left is clamped to the drawer's range so it never passes fully closed or fully
        // open.
        val range = getDrawerRange(drawer)
        val clampedLeft = max(range.lower, curLeft)
        val newLeft = min(clampedLeft, range.upper)
        val finalLeft = (newLeft-drawer.left)
        // Movement toward opening is damped near the closed end: with threshold 0.25 and factor
        // 0.3, slideOffset 0.1 maps to 0.3+0.4*0.7=0.58, so a 10 px step moves 5 px after
        // truncation; past the threshold the factor is 1, and closing moves are never damped.
        val dampingFactor = if (lp.directionSign*dx > 0) {
            // 进入滑动的阻尼系数
            SlideMath.remapValue(lp.slideOffset,
                0f, slideInOutThreshold, slideInDampingFactor, 1f)
        } else {
            1f
        }
        drawer.offsetLeftAndRight((finalLeft * dampingFactor).toInt())
        updateDrawerPosition(drawer)
        return true
    }

    /**
     * A closed drawer opens once slideOffset passes slideInOutThreshold, e.g. 0.3 > 0.25; an open
     * drawer stays open only above 1 - threshold, so at 0.7 (below 0.75) it closes.
     */
    private fun settleDrawer() {
        // Without an active drawer there is nothing to settle and the drag simply ends.
        val drawer = activeDrawer ?: run {
            dragState = DragState.Idle
            return
        }

        val lp = drawer.layoutParams as LayoutParams
        val slideOffset = lp.slideOffset
        var newState = DrawerState.Close
        if (lp.state == DrawerState.Close) {
            if (slideOffset > slideInOutThreshold) {
                newState = DrawerState.Open
            }
        } else {
            if (slideOffset > 1 - slideInOutThreshold) {
                newState = DrawerState.Open
            }
        }

        // At either end no animation is needed; the drag ends and the state is set directly.
        if (slideOffset == 1f || slideOffset == 0f) {
            dragState = DragState.Idle
            setDrawerState(drawer, newState)
        } else {
            val targetProgress = if (newState == DrawerState.Open) 1f else 0f
            animateSettle(drawer, computeOffset(drawer, targetProgress)) {
                setDrawerState(drawer, newState)
            }
        }
    }

    /**
     * Returns false while settling, for mostly vertical flings, or without an active drawer, and
     * true otherwise even when the fling is too slow to act on.
     */
    private fun handleFling(velocityX: Float, velocityY: Float): Boolean {
        if (dragState == DragState.Settling) return false
        //判断特殊的滑动情况
        //纵向滑动>横向 ... 不进行处理
        if (abs(velocityX) < abs(velocityY)) return false

        val drawer = activeDrawer ?: return false
        val lp = drawer.layoutParams as LayoutParams

        val curDirection = lp.signedDirection
        val state = lp.state
        // 判断 fling 水平方向相同
        if (curDirection * velocityX > 0) {
            if (abs(velocityX) > flingVelocityThreshold) {
                if (state == DrawerState.Close) {
                    openDrawer(lp.horizontalGravity)
                } else {
                    closeDrawer()
                }
            }
        }

        return true
    }

    /**
     * 处理单点事件
     * */
    private fun tryStartDrag(ev: MotionEvent, dx: Float, dy: Float){
        // Runs on every scroll event but returns at once after a drag starts, so the drawer is
        // chosen on the first qualifying move; a move under the finger that a child can scroll, or
        // a mostly vertical one, starts nothing.
        if (dragState != DragState.Idle) return

        // 子View消费事件
        if (canScrollChildAt(this, ev.x.toInt(), ev.y.toInt(),
                ev.rawX, ev.rawY)) return

        // 没有其他情况下, 水平方向 > 垂直方向
        if (abs(dx) <= abs(dy)) return

        // An open drawer can only be grabbed for closing, e.g. negative dx for an open left
        // drawer; otherwise rightward motion picks the left drawer and leftward motion the right
        // drawer.
        val active = activeDrawer
        val drawer = if (active != null && (active.layoutParams as LayoutParams).state != DrawerState.Close) {
            // 未关闭的drawer只能沿关闭方向拖动
            if (dx*(active.layoutParams as LayoutParams).signedDirection > 0) {
                active
            } else {
                null
            }
        } else if (dx > 0) {
            findDrawerView(Gravity.LEFT)
        } else if (dx < 0) {
            findDrawerView(Gravity.RIGHT)
        } else {
            null
        }
        // Finding no drawer leaves the state Idle, so the next scroll event tries again.
        drawer?.let {
            activeDrawer = it
            dragState = DragState.Dragging
        }
    }

    /**
     * Hit-tests from the topmost child down and returns true if any view under the point, or the
     * view itself, can scroll horizontally; coordinates move into each child's space by adding
     * scroll and subtracting the child's left and top.
     */
    private fun canScrollChildAt(childView: View,  /*relative to childView*/x: Int, y: Int, rawX: Float, rawY: Float): Boolean {
        if (childView is ViewGroup) {
            val scrollX = childView.scrollX
            val scrollY = childView.scrollY
            val count = childView.childCount
            for (i in count - 1 downTo 0) {
                val child = childView.getChildAt(i)
                // At the root, an open drawer is the only child tested; otherwise the active
                // drawer is skipped.
                if (childView == this) {
                    if (drawerState == DrawerState.Open) {
                        if (child != activeDrawer) {
                            continue
                        }
                    } else if (drawerState == DrawerState.Close) {
                        if (child == activeDrawer) {
                            continue
                        }
                    }
                }
                if (((x + scrollX) >= child.left) && ((x + scrollX) < (child.right))
                    && ((y + scrollY) >= (child.top + child.translationY))
                    && ((y + scrollY) < (child.bottom + child.translationY))
                ) {
                    val nextCanReverse = canScrollChildAt(
                        child, x + scrollX - child.left, y + scrollY - child.top - child.translationY.toInt(),
                        rawX, rawY
                    )
                    if (nextCanReverse) return true
                }
            }
        }

        // The layout itself never counts as scrollable, only its descendants.
        if (childView == this) return false

        // Children are asked about direction -1 while a drawer is open and 1 otherwise.
        var direction = if (drawerState == DrawerState.Open) -1 else 1

        return if (childView is HorizontalScrollChecker) {
            (childView as HorizontalScrollChecker).canScroll(direction, rawX, rawY)
        } else {
            childView.canScrollHorizontally(direction)
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    //          动画
    ///////////////////////////////////////////////////////////////////////////
    private fun animateSettle(drawer: View, targetX: Int, onEnd: (()->Unit)?) {
        // Settling is set first so new drags and flings are ignored while the animation runs.
        dragState = DragState.Settling
        // Animates the drawer's left edge from its current value to targetX over 250 ms with
        // deceleration; each frame shifts the view by the difference and recomputes slideOffset.
        var animator = ValueAnimator.ofInt(drawer.left, targetX)
        animator.addUpdateListener { value ->
            val left = value.animatedValue as Int
            drawer.offsetLeftAndRight(left - drawer.left)
            updateDrawerPosition(drawer)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Idle is set before onEnd, so listeners see the drag state end before the drawer
                // state changes.
                dragState = DragState.Idle
                onEnd?.invoke()
            }
        })
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 250L
        animator.start()
    }

    /**
     * Turns the drawer's left edge into slideOffset, 0 closed to 1 open: a 300 px right drawer in
     * a 1080 px layout starts at 1080 and ends at 780, so left 930 gives
     * (930-1080)/(780-1080)=0.5.
     */
    private fun updateDrawerPosition(drawer: View) {
        val lp = drawer.layoutParams as LayoutParams

        val range = getDrawerRange(drawer)
        val direction = lp.directionSign
        val startX = if (direction > 0) range.lower else range.upper
        val endX = if (direction > 0) range.upper else range.lower
        lp.slideOffset = SlideMath.computeFraction(startX.toFloat(),
            endX.toFloat(), drawer.left.toFloat())

        dispatchDrawerSlide(drawer, lp.slideOffset, direction)
    }

    private fun dispatchDrawerSlide(drawerView: View,
                                    slideOffset: Float,
                                    slideInDirection: Int /*-1, 1*/) {
        if (slideContentView) offsetContentView(slideOffset, slideInDirection)
        dispatchSlide(drawerView, slideOffset)
    }

    /**
     * 把偏移应用到内容view
     * base: slideOffset = 0-1
     * */
    private fun offsetContentView(slideOffset: Float, slideInDirection: Int) {
        // Sets the content's left directly from the offset: slideOffset 0.5 with slideRange 400
        // and a right drawer (direction -1) gives left -200.
        val contentView = contentView ?: return
        var maxOffsetX = slideRange
        if (slideInDirection <= 0) {
            maxOffsetX = -maxOffsetX
        }
        val newLeft = SlideMath.lerp(slideOffset, 0f, maxOffsetX.toFloat()).toInt()
        contentView.offsetLeftAndRight(newLeft - contentView.left)
    }

    /**
     * Searches only drawers, skipping child 0, and returns the first match; a child also matches
     * when its vertical gravity bits equal the requested value.
     */
    private fun findDrawerView(gravity: Int): View? {
        val childCount = childCount
        if (childCount<=1) return null
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE && gravity == getDrawerGravity(child)) return child
            if (gravity == getVerticalGravity(child)) return child
        }
        return null
    }

    /**
     * 当前布局方向的 gravity
     * */
    private fun getDrawerGravity(child: View) : Int {
        // START and END are resolved to LEFT or RIGHT using the layout direction.
        val gravity = (child.layoutParams as LayoutParams).gravity
        return Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
    }

    private fun getVerticalGravity(child: View) =
        ((child.layoutParams as LayoutParams).gravity) and Gravity.VERTICAL_GRAVITY_MASK

    /**
     * 占满drawer view的范围
     * */
    private fun getDrawerRange(drawerView: View) : Range<Int> {
        // Left drawer: -width when closed to 0 when open; right drawer: layout width minus drawer
        // width when open to layout width when closed.
        return if (getDrawerGravity(drawerView) == Gravity.LEFT) {
            Range(0-drawerView.measuredWidth, 0)
        } else {
            Range(right - left - drawerView.measuredWidth, right - left)
        }
    }

    private fun isSameDirection(direction0: Int, direction1: Int): Boolean {
        return direction0 * direction1 > 0
    }

    /**
     * @param progress [0, 1]
     * */
    private fun computeOffset(drawer: View, progress: Float): Int {
        // Inverse of updateDrawerPosition: for a 300 px left drawer progress 1 gives 0 and
        // progress 0 gives -300; for a right drawer in 1080 px, 1 gives 780.
        val lp = drawer.layoutParams as LayoutParams
        val range = getDrawerRange(drawer)
        val direction = lp.directionSign
        val startX = if (direction > 0) range.lower else range.upper
        val endX = if (direction > 0) range.upper else range.lower
        return SlideMath.lerp(progress, startX.toFloat(), endX.toFloat()).toInt()
    }

    enum class DrawerState {
        Open, Close
    }
    enum class DragState {
        Idle, Dragging, Settling
    }

    /***
     * 在DrawerView打开或关闭过程中, 回调 Drawer 的状态(滑动xx范围定义)
     */
    interface DrawerListener {
        fun onDragStateChanged(newState: DragState)
        /**
         * @param slideInOffset 0f---1f.
         * 0f 代表处于关闭状态
         * 1f 代表处于打开状态
         * 0f - 1f 代表从关闭到打开 的过程
         */
        fun onDrawerSlide(drawerView: View, slideInOffset: Float)

        /**
         * drawer最终打开或关闭时回调
         * @param newState
         */
        fun onDrawerStateChanged(drawerView: View, newState: DrawerState)
    }

    /**
     * Supplies empty drag-state and slide callbacks; subclasses still must implement
     * onDrawerStateChanged.
     */
    abstract class DrawerListenerAdapter: DrawerListener {
        override fun onDragStateChanged(newState: DragState) {}
        override fun onDrawerSlide(drawerView: View, slideInOffset: Float) {}
    }

    class LayoutParams : FrameLayout.LayoutParams {
        private val absoluteHorizontalGravity: Int
            get() = Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK

        private val verticalGravity: Int
            get() = gravity and Gravity.VERTICAL_GRAVITY_MASK

        val horizontalGravity: Int // ltr
            get() {
                // Falls back to the vertical gravity bits when the resolved horizontal value is
                // -1.
                val gravity = absoluteHorizontalGravity
                return if (gravity != -1) {
                    gravity
                } else {
                    verticalGravity
                }
            }

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)

        constructor(width: Int, height: Int) : super(width, height)

        constructor(width: Int, height: Int, gravity: Int) : super(width, height, gravity)

        constructor(source: ViewGroup.LayoutParams?) : super(source)

        /**
         * Drawer progress from 0 to 1, written by updateDrawerPosition and read by onLayout,
         * dragBy and settleDrawer.
         */
        var slideOffset = 0f

        /**
         * Changed only through setDrawerState; directionSign is 1 for a left drawer, and
         * signedDirection flips it when open, giving the dx sign that moves the drawer: a left
         * drawer is 1 closed and -1 open.
         */
        var state = DrawerState.Close

        // 左侧drawer为1, 否则为-1
        val directionSign: Int
            get() = if (horizontalGravity == Gravity.LEFT) 1 else -1
        // offset signed direction
        val signedDirection: Int
            get() = if (state == DrawerState.Close) directionSign else -directionSign
    }

    /**
     * 手势处理
     * */
    internal class DrawerGestureListener(var layout: NtesDrawerLayout) : GestureDetector.OnGestureListener {
        /**
         * These return values only become GestureDetector.onTouchEvent's result, which both touch
         * methods ignore.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return false
        }

        override fun onShowPress(e: MotionEvent) {
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Total displacement from the down point decides whether a drag starts, while the
            // per-event distances, negated because the detector reports previous minus current
            // position, move the drawer.
            val downPoint = layout.downPoint ?: return false
            val dx = e2.x - downPoint.x
            val dy = e2.y - downPoint.y
            layout.tryStartDrag(e2, dx, dy)
            layout.dragBy(-distanceX, -distanceY)
            return false
        }

        override fun onLongPress(e: MotionEvent) {
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Flings arrive here on ACTION_UP, before onTouchEvent's own release handling.
            return layout.handleFling(velocityX, velocityY)
        }
    }

    companion object SlideMath {
        /**
         * 获取目标值在[start,end]的百分比.
         * @return 0f-1f
         */
        private fun computeFraction(start: Float, end: Float,
                            point: Float): Float {
            // Clamps to [0,1], e.g. start -300, end 0, point -150 gives 0.5; points past either
            // end give 0 or 1.
            return min(max(0f, (point - start) / (end - start)), 1f)
        }

        /**
         * 线性插值
         */
        private fun lerp(t: Float,
                 start: Float,
                 stop: Float): Float = start+t*(stop-start)

        /**
         * 重新映射值
         * @param oldValue 要重新映射的原始值
         * @param oldMin 最小值
         * @param oldMax 最大值
         * @param newMin 重新映射的最小值
         * @param newMax 重新映射的最大值
         * @return 新的值
         */
        private fun remapValue(oldValue: Float, oldMin: Float, oldMax: Float, newMin: Float, newMax: Float): Float {
            // The fraction is clamped first, so inputs outside [oldMin, oldMax] give newMin or
            // newMax.
            val fraction = computeFraction(oldMin, oldMax, oldValue)
            return lerp(fraction, newMin, newMax)
        }
    }
}
