/*
 * Shows an image content view full-screen over a window's decor view. It animates the image from
 * an entry rectangle to a fitted rectangle and back again on exit, with pinch zoom, panning and a
 * pull-down-to-close gesture. The content view keeps a fixed size (contentRect), and every move is
 * a post-multiplied change to imageMatrix. applyMatrixToView maps contentRect through that matrix
 * into displayRect and copies the result onto the view as scale and translation. Touches feed a
 * GestureDetector and a ScaleGestureDetector, whose callbacks reach scaleBy and onDrag, and
 * gestureState decides how each move is applied and what onUp does. Animations go through
 * startTransformAnim, which replays a shift and a scale step by step on the same matrix and drops
 * new requests while isAnimating is set.
 */
package com.netease.community.view.zoompreview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

import com.netease.community.utils.RangeUtils
import com.netease.community.view.GestureAdapter

import anim.AnimatorEndListener

import media.preview.PreviewInteraction

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Full-screen overlay that owns the content view supplied by the PreviewInteraction controller and
 * drives all of its transforms and the black background's fade.
 */
internal class ImagePreviewPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Upper limit for getCurrentScaleToInit during a pinch; scaleBy rejects any step that
         * would pass it.
         */
        private const val MAX_SCALE = 8

        /**
         * Creates a page, adds it to decorView at MATCH_PARENT in both directions and starts its
         * entry; the return inside run leaves this function with the new page.
         */
        fun show(
            decorView: ViewGroup,
            controller: PreviewInteraction,
            imageRect: RectF,
            enterPosRect: RectF,
            isZoomEnter: Boolean,
            onExit: (() -> Unit)?,
        ): ImagePreviewPage {
            return decorView.run {
                val previewPage = ImagePreviewPage(this@run.context)
                addView(
                    previewPage,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
                previewPage.show(controller, imageRect, enterPosRect, isZoomEnter, onExit)
                return previewPage
            }

        }

        // 按比例将imageRect居中适配到viewRect内
        fun calculateFitCenterRect(imageRect: RectF, viewRect: RectF): RectF {
            val imageW = imageRect.width()
            val imageH = imageRect.height()
            val viewW = viewRect.width()
            val viewH = viewRect.height()
            val fitScale = if (imageW / imageH > viewW / viewH) {
                viewW / imageW
            } else {
                viewH / imageH
            }
            val fitW = imageW * fitScale
            val fitH = imageH * fitScale
            val centerX = viewRect.left + viewW / 2
            val centerY = viewRect.top + viewH / 2
            val result = RectF()
            val halfW = fitW / 2
            val halfH = fitH / 2
            result.set(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH)
            Log.i("ImagePreviewPage", "calculateFitCenterRect: $result")
            return result
        }

        /**
         * Relative scale between two rects, taken from widths only; this is valid here because
         * imageMatrix only ever gets uniform scales and translations, so height ratios match. A
         * zero-width `to` gives infinity or NaN.
         */
        private fun getScaleRatio(from: RectF, to: RectF): Float {
            return from.width() / to.width()
        }

        /**
         * Returns a scaled copy of rect about (px, py) and leaves the input unchanged; for
         * example, (0,0,100,100) scaled by 2 about (50,50) becomes (-50,-50,150,150).
         */
        private fun zoomRect(rect: RectF, scale: Float, px: Float, py: Float): RectF {
            val temp = RectF(rect)
            Matrix().apply {
                postScale(scale, scale, px, py)
                mapRect(temp)
            }
            return temp
        }

    }

    /**
     * Area inside the padding, filled by initViewBounds after the first layout; every fit, clamp,
     * pull range and damping distance is measured against it.
     */
    private val viewBounds = RectF()

    /**
     * Where the image sits at entry, and where exitPage animates it back to: the image fitted into
     * enterPosRect, or fitRect when that rect has no size.
     */
    private val enterRect = RectF()

    // 由viewBounds计算
    private var fitRect = RectF()

    // contentView的原始矩形
    private val contentRect = RectF()

    // 当前应用到contentView的变量依赖于displayRect
    private val displayRect = RectF()
    /**
     * One listener serves the gesture detector, its double-tap callbacks and the scale detector.
     */
    private val gestureListener = GestureListener()
    private val gestureDetector = GestureDetector(context, gestureListener).apply {
        setOnDoubleTapListener(gestureListener)
    }
    private val scaleDetector = ScaleGestureDetector(context, gestureListener)

    /**
     * Picks how drags and scale steps are applied; reset to Idle on every ACTION_DOWN and on onUp
     * unless the page is exiting.
     */
    private var gestureState: GestureState = GestureState.Idle

    /**
     * Maps contentRect to the on-screen rect; only postScale and postTranslate change it after
     * setRectToRect in layoutImageRects.
     */
    private val imageMatrix = Matrix()

    /**
     * Set in show and cleared by onUp, exitPage or resetTransientState; while set it blocks
     * shrinking below the entry size, pull-to-close exit, scale-based fading and exit on a
     * sub-entry pinch, and it makes doFitBoundsAnim call controller.onShow.
     */
    private var isTransitioning: Boolean = false

    private var onExit: (() -> Unit)? = null

    private lateinit var contentView: View

    private lateinit var controller: PreviewInteraction

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Guards startTransformAnim so only one transform animation runs; scaleBy and onDrag also
     * ignore input while it is set.
     */
    private var isAnimating = false

    /**
     * Position of the last ACTION_DOWN, used by onInterceptTouchEvent to measure the move against
     * touchSlop.
     */
    private var downPos = PointF()

    // 记录缩放center，主要用于提供给双指缩放中scaleDetector
    private var touchCenter: PointF? = null

    // 下拉关闭相关变量
    private var pullStartRect = RectF()
    private var pullDistance = 0f
    /**
     * Pull scale already applied to the matrix, so each pull step applies only the ratio to the
     * new scale; onPullRelease divides by it to undo the shrink.
     */
    private var pullBaseScale = 1f
    /**
     * Finger position of the latest pull step; onPullRelease scales back about this point.
     */
    private var lastFingerPos: PointF? = null

    // 是否为zoom enter
    private var isZoomEnter = true

    // enterPosRect是否有有效尺寸
    private var hasEnterPosRect = false

    /**
     * The background starts black and is faded in by show. initViewBounds is posted so that width
     * and height are known, and this post is queued before the one in show, so viewBounds is set
     * before applyEnterRect reads it. Focus is requested so the key listener receives the back
     * key.
     */
    init {
        setBackgroundColor(Color.BLACK)
        post { initViewBounds() }
        // CHECKME 这是否需要
        setFocusableInTouchMode(true)
        requestFocus()
        setOnKeyListener { v, keyCode, event -> onKeyBack(v, keyCode, event) }
    }

    private enum class GestureState { Idle, Scale, Translate, PullClose, Exit }

    /**
     * Bounds exclude padding, so a padded page fits and clamps the image inside the padded area.
     */
    private fun initViewBounds() {
        viewBounds.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (width - paddingRight).toFloat(),
            (height - paddingBottom).toFloat()
        )
    }

    /**
     * Must run before any touch or key handling, because contentView and controller are lateinit
     * and are set here. A zoom entry starts in the Scale state, so the pinch that opened the
     * preview keeps scaling this page, and the entry layout is posted until after the page has
     * been measured.
     */
    fun show(
        controller: PreviewInteraction,
        imageRect: RectF,
        enterPosRect: RectF,
        isZoomEnter: Boolean,
        onExit: (() -> Unit)?,
    ) {
        this.controller = controller
        contentView = controller.getView()
        this.onExit = onExit
        this.isZoomEnter = isZoomEnter
        if (isZoomEnter) {
            gestureState = GestureState.Scale
        }

        isTransitioning = true
        hasEnterPosRect = enterPosRect.width() > 0f && enterPosRect.height() > 0f

        animateBackgroundIn()
        post {
            applyEnterRect(imageRect, controller, enterPosRect)
        }
    }

    /**
     * Fades the background alpha from 0 to 1 over 200 ms.
     */
    private fun animateBackgroundIn() {

        val backgroundAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation: ValueAnimator ->
                onBackgroundAlphaUpdate(
                    animation
                )
            }
            duration = 200L
        }
        backgroundAnim.start()
    }

    private fun onBackgroundAlphaUpdate(animation: ValueAnimator) {
        val alpha = animation.animatedValue as Float
        setBackgroundAlpha(alpha)
    }

    /**
     * With no usable image size, the content view is first added at MATCH_PARENT and the layout
     * waits for the controller to report drawable bounds through its callback.
     */
    private fun applyEnterRect(
        imageRect: RectF, controller: PreviewInteraction, enterPosRect: RectF,
    ) {
        if (imageRect.width() <= 0 || imageRect.height() <= 0) {
            setContentSize(0, 0)
            controller.requestDrawableBounds { imageRect: RectF? ->
                initRectsFromImage(
                    enterPosRect,
                    imageRect
                )
            }
            return
        }
        layoutImageRects(imageRect, enterPosRect)
    }

    private fun initRectsFromImage(
        enterPosRect: RectF, imageRect: RectF?,
    ) {
        // A null image rect falls back to the entry rect's own size, so the image keeps the
        // thumbnail's aspect ratio.
        if (imageRect != null) {
            layoutImageRects(imageRect, enterPosRect)
        } else {
            layoutImageRects(
                RectF(0f, 0f, enterPosRect.width(), enterPosRect.height()),
                enterPosRect
            )
        }
    }


    /**
     * Switching to Exit first makes later onUp calls skip their state handling, and the background
     * is hidden at once rather than faded.
     */
    private fun exitPage() {
        changeState(GestureState.Exit)
        isTransitioning = false
        setBackgroundAlpha(0f)
        // With no entry rect there is nothing to return to, and while another transform runs no
        // exit animation can start, so the page is removed at once.
        if (hasEnterPosRect && !isAnimating) {
            animateTransform(displayRect, enterRect) { this@ImagePreviewPage.exitPageCallback() }
        } else {
            removeSelf()
            onExit?.invoke()
        }
    }

    private fun exitPageCallback() {
        removeSelf()
        onExit?.invoke()
    }

    /**
     * Returns where the rect should rest. If it is smaller than the view on both axes, the result
     * is fitRect itself (the shared field, not a copy). Otherwise each axis is centered when
     * smaller, or shifted so that no gap shows at either edge. Example: a view 0..1080 and a rect
     * 100..2260 give leftOverflow 100, so dx is -100 and the rect becomes 0..2160.
     */
    private fun clampRect(rect: RectF): RectF {
        val correct = RectF()
        correct.set(rect)
        val rectWidth = rect.width()
        val rectHeight = rect.height()
        val viewW = viewBounds.width()
        val viewH = viewBounds.height()
        if (rectWidth < viewW && rectHeight < viewH) {
            return fitRect!!
        }

        val dx =
            if (rectWidth < viewW)
                viewBounds.centerX() - rect.centerX()
            else {
                val leftOverflow = rect.left - viewBounds.left
                val rightOverflow = viewBounds.right - rect.right
                if (leftOverflow > 0) -leftOverflow
                else max(0f, rightOverflow)
            }
        val dy =
            if (rectHeight < viewH)
                viewBounds.centerY() - rect.centerY()
            else {
                val topOverflow = rect.top - viewBounds.top
                val bottomOverflow = viewBounds.bottom - rect.bottom
                if (topOverflow > 0) -topOverflow
                else max(0f, bottomOverflow)
            }
        correct.offset(dx, dy)
        return correct
    }


    /**
     * The content view is sized to the fitted rect, and the matrix then maps that rect onto
     * enterRect, so the first frame shows the image at its entry position. A plain entry (not
     * zoom) then animates to the clamped fit on the next animation frame. A zoom entry waits for
     * the user's pinch to end.
     */
    private fun layoutImageRects(imageRect: RectF, enterPosRect: RectF) {

        fitRect.set(calculateFitCenterRect(imageRect, viewBounds))

        contentRect.set(0f, 0f, fitRect.width(), fitRect.height())
        setContentSize(contentRect.width().toInt(), contentRect.height().toInt())

        enterRect.set(
            if (hasEnterPosRect) calculateFitCenterRect(imageRect, enterPosRect) else fitRect
        )

        displayRect.set(contentRect)
        imageMatrix.setRectToRect(
            displayRect,
            enterRect,
            Matrix.ScaleToFit.FILL
        )
        applyMatrixToView()
        if (!isZoomEnter) {
            contentView.postOnAnimation { resetTransientState() }
        }
    }

    /**
     * isTransitioning is cleared right after the fit animation starts; doFitBoundsAnim has already
     * chosen its onShow callback by then.
     */
    private fun resetTransientState() {
        doFitBoundsAnim()
        isTransitioning = false
    }

    /**
     * displayRect is updated at once, so later steps in the same gesture see the new value, while
     * the view properties are set on the next animation frame. The pivot is at the top-left, so
     * scale and translation match the rect directly. Example: contentRect (0,0,1000,500) and
     * displayRect (100,200,1100,700) give scale 1 and translation (100, 200). NaN appears when
     * both widths are zero, and the view is then left as it is.
     */
    private fun applyMatrixToView() {
        imageMatrix.mapRect(displayRect, contentRect)
        contentView.postOnAnimation {
            val newScale = getScaleRatio(displayRect, contentRect)
            if (!newScale.isNaN()) {
                contentView.pivotX = 0f
                contentView.pivotY = 0f
                contentView.scaleX = newScale
                contentView.scaleY = newScale
                contentView.translationX = displayRect.left - contentRect.left
                contentView.translationY = displayRect.top - contentRect.top
            }
        }

    }

    /**
     * With a null scale center the listener scales about the current center on each frame, so the
     * center moves only by the translation. The animation ends with the target's center and width.
     */
    private fun animateTransform(src: RectF, target: RectF, endCb: (() -> Unit)?) {
        startTransformAnim(
            target.centerX() - src.centerX(), target.centerY() - src.centerY(),
            target.width() / src.width(), null, endCb
        )

    }

    /**
     * With initialScale other than 1, the rect is first zoomed about scaleCenter (or its own
     * center), and the clamp is taken from that hypothetical rect. This lets one animation both
     * reduce the scale and settle the position. The onShow callback is attached only during the
     * entry transition, and it fires at once if nothing needs to move.
     */
    private fun doFitBoundsAnim(initialScale: Float = 1f, scaleCenter: PointF? = null) {
        val rect = when {
            initialScale == 1f -> displayRect
            else -> zoomRect(
                displayRect,
                initialScale,
                scaleCenter?.x ?: displayRect.centerX(),
                scaleCenter?.y ?: displayRect.centerY()
            )
        }

        val cb = if (isTransitioning) ({ onFitBoundsEnd() }) else null

        val targetRect = clampRect(rect)
        if (targetRect == displayRect) {
            Log.d("ImagePreviewPage", "doFitBoundsAnim: already fit bounds")
            cb?.invoke()
            return
        } else {
            animateTransform(displayRect, targetRect, cb)
        }


    }

    private fun onFitBoundsEnd() {
        controller.onShow()
    }

    /**
     * A request made while another transform runs is dropped, and its endCb is never called. On
     * cancel, the flag is cleared but endCb is not called.
     */
    private fun startTransformAnim(
        dx: Float,
        dy: Float,
        targetScale: Float,
        scaleCenter: PointF?,
        endCb: (() -> Unit)?
    ) {
        if (isAnimating) {
            Log.d("ImagePreviewPage", "doTransformAnim: is animating return")
            return
        }
        Log.d(
            "ImagePreviewPage",
            "doTransformAnim: dx = $dx, dy = $dy, scale = $targetScale, rect = $displayRect"
        )

        isAnimating = true

        ValueAnimator.ofFloat(0f, 1f).run {
            duration = 250L
            addUpdateListener(
                TransformUpdateListener(
                    targetScale,
                    this@ImagePreviewPage,
                    scaleCenter,
                    dx,
                    dy
                )
            )


            addListener(object : AnimatorEndListener() {
                private fun logAnimationEnd(page: ImagePreviewPage) {
                    Log.d("ImagePreviewPage", "onAnimationEnd: ${page.displayRect}")
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    isAnimating = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    post { logAnimationEnd(this@ImagePreviewPage) }
                    endCb?.invoke()
                    isAnimating = false
                }
            })
            start()
        }
    }


    /**
     * A zero in either size gives MATCH_PARENT layout params. The content view is detached from
     * any other ViewGroup parent before being added here, and only its layout params change if it
     * is already a child.
     */
    private fun setContentSize(width: Int, height: Int) {
        var params: FrameLayout.LayoutParams
        if (width == 0 || height == 0) {
            params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            params = FrameLayout.LayoutParams(width, height)
        }
        if (contentView.parent != this) {
            if (contentView.parent is ViewGroup) {
                (contentView.parent as ViewGroup).removeView(contentView)
            }
            addView(contentView, params)
        } else {
            contentView.layoutParams = params
        }
    }

    /**
     * Only after a zoom entry has finished does shrinking below the entry size fade the
     * background, through RangeUtils.inverseLerp between scales 1 and 0.9; in every other case the
     * background is kept fully opaque.
     */
    private fun updateBackgroundForScale(newScale: Float) {

        if (!isTransitioning && isZoomEnter) {
            val scaleRange = RangeUtils.inverseLerp(1f, 0.9f, newScale)
            val alpha = 1 - scaleRange
            setBackgroundAlpha(alpha)
        } else {
            setBackgroundAlpha(1f)
        }
    }

    /**
     * A move counts once either axis passes the system touch slop; the two axes are not combined.
     */
    private fun isBeyondTouchSlop(downPos: PointF, movePos: PointF): Boolean {
        val deltaX = abs(downPos.x - movePos.x)
        val deltaY = abs(downPos.y - movePos.y)
        return deltaX > touchSlop || deltaY > touchSlop
    }

    private fun changeState(to: GestureState) {
        gestureState = to
        Log.d("ImagePreviewPage", "changeState: $to")
    }

    /**
     * Always reports that horizontal scrolling is possible, so a parent that checks this before
     * taking a horizontal drag leaves the drag to this page.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return true
    }

    /**
     * ACTION_DOWN is only recorded and still reaches the children. A second finger, or a move past
     * touchSlop, makes the page take over the gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downPos = PointF(ev.x, ev.y)
            }

            MotionEvent.ACTION_POINTER_DOWN -> return true
            MotionEvent.ACTION_MOVE ->
                return isBeyondTouchSlop(
                    downPos, PointF(ev.x, ev.y)
                )

            else -> {}
        }
        return false
    }

    /**
     * All events are consumed. The midpoint of the first two pointers is stored before the scale
     * detector runs, so onScale uses the current center. Lifting a finger while pinching with two
     * or fewer pointers ends the scale without all fingers up, so the state moves to Translate.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                changeState(GestureState.Idle)
            }

            MotionEvent.ACTION_UP -> {
                onUp()
            }

            MotionEvent.ACTION_POINTER_UP -> if (gestureState == GestureState.Scale && event.pointerCount <= 2) {
                onScaleFinish(false)
            }

            else -> {}
        }
        if (event.pointerCount > 1) {
            touchCenter = PointF(
                (event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2
            )
        }
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * Only Idle, Translate or Scale accept a step, and PullClose or Exit ignore it. A step that
     * would pass MAX_SCALE is rejected whole, not clamped, and during the entry transition no step
     * may bring the scale to 1 or below relative to the entry rect.
     */
    fun scaleBy(scaleFactor: Float, px: Float?, py: Float?) {
        if (isAnimating) {
            return
        }
        if (gestureState == GestureState.Idle || gestureState == GestureState.Translate) {
            changeState(GestureState.Scale)
        }
        if (gestureState != GestureState.Scale) return
        val newScale = getCurrentScaleToInit() * scaleFactor
        if (newScale <= 1f && isTransitioning) {
            return
        }
        if (newScale > MAX_SCALE) return
        updateBackgroundForScale(newScale)
        applyScale(scaleFactor, px, py)
    }

    /**
     * Null pivots scale about the matrix origin.
     */
    private fun applyScale(scale: Float, px: Float?, py: Float?) {
        if (px != null && py != null) {
            imageMatrix.postScale(scale, scale, px, py)
        } else {
            imageMatrix.postScale(scale, scale)
        }
        applyMatrixToView()
    }

    /**
     * After a zoom entry, a pinch that ends below the entry size closes the page. A scale above 4
     * is animated back to 4 about the last touch center, for example 6 gives a factor of 4/6.
     * Otherwise the image just settles into bounds.
     */
    private fun onScaleFinish(isAllFingersUp: Boolean) {
        Log.d("ImagePreviewPage", "onScaleFinish: isAllFingerUp = $isAllFingersUp")
        if (isScaleBelowInit()) {
            exitPage()
            return
        } else {
            val scaleToInit = getCurrentScaleToInit()
            if (scaleToInit > 4f) {
                doFitBoundsAnim(4f / scaleToInit, touchCenter)
            } else {
                doFitBoundsAnim()
            }
            if (!isAllFingersUp) {
                changeState(GestureState.Translate)
            }
        }
    }

    /**
     * The state handlers run before isTransitioning is cleared, so the pinch that ends a zoom
     * entry still triggers onShow through doFitBoundsAnim. isTransitioning is cleared even when
     * the page is exiting.
     */
    fun onUp() {
        Log.d("ImagePreviewPage", "onUp: ")
        if (gestureState != GestureState.Exit) {
            when (gestureState) {
                GestureState.Scale -> onScaleFinish(true)
                GestureState.Translate -> doFitBoundsAnim()
                GestureState.PullClose -> onPullRelease()
                else -> {}
            }
            resetBackgroundAlpha()
            changeState(GestureState.Idle)
        }
        isTransitioning = false
    }

    /**
     * A quarter of the view height; pulling this far gives the full pull progress and the smallest
     * pull scale.
     */
    private val pullRange: Float
        get() = viewBounds.height() / 4f

    private val pullProgress: Float
        get() {
            return RangeUtils.inverseLerp(0f, pullRange, pullDistance)
        }

    /**
     * Below the close threshold, the pull shrink is undone by scaling back about the last finger
     * position; for example, pullBaseScale 0.5 gives a factor of 2, and the result is then clamped
     * into bounds.
     */
    private fun onPullRelease() {
        if (isPullCloseReady()) {
            exitPage()
        } else {
            if (pullBaseScale < 1f) {
                doFitBoundsAnim(1 / pullBaseScale, lastFingerPos)
            } else {
                doFitBoundsAnim()
            }
        }
    }

    /**
     * Closing needs more than 0.4 of pullRange, and never happens while entering.
     */
    private fun isPullCloseReady(): Boolean {
        return !isTransitioning && gestureState === GestureState.PullClose && pullProgress > 0.4f
    }

    private fun resetBackgroundAlpha() {
        if (gestureState === GestureState.Exit) return
        if (background.alpha == 255) return
        animateBackgroundAlpha(1f)
    }

    /**
     * Animates the background drawable's integer alpha from its current value to the target times
     * 255 over 250 ms.
     */
    private fun animateBackgroundAlpha(to: Float) {
        val from = background?.alpha ?: 255
        ValueAnimator.ofInt(from, (to * 255).toInt()).run {
            duration = 250L
            addUpdateListener { animation: ValueAnimator -> this@ImagePreviewPage.applyAlphaAnimation(animation) }
            start()
        }
    }

    private fun applyAlphaAnimation(animation: ValueAnimator) {
        val background1 = background
        if (background1 != null) {
            background1.alpha = animation.animatedValue as Int
        }
    }

    private fun setBackgroundAlpha(alpha: Float) {
        background?.let {
            it.alpha = (alpha * 255).toInt()
        }
    }

    /**
     * Only a zoom entry can exit by pinching in; for a plain entry, a small pinch-out just settles
     * back to fit.
     */
    private fun isScaleBelowInit(): Boolean {
        return !isTransitioning && isZoomEnter && gestureState == GestureState.Scale && getCurrentScaleToInit() < 1f
    }

    /**
     * Ratio of the current width to the entry width for a zoom entry, or to the fitted width
     * otherwise; 1 means the reference size.
     */
    private fun getCurrentScaleToInit(): Float {
        return getScaleRatio(displayRect, if (isZoomEnter) enterRect else fitRect)
    }

    /**
     * A quarter of the shorter view side; the edge damping runs over this distance past the
     * bounds.
     */
    private fun getDragDampingDistance(): Float {
        return min(viewBounds.width(), viewBounds.height()) / 4f
    }

    /**
     * Slows horizontal panning once an edge of the image has moved inside the bounds. The gap is
     * passed through RangeUtils.remap with 1 at the edge and 0 at the damping distance; the left
     * edge is checked first.
     */
    private val edgeDragDampingFactorX: Float
        get() {
            val left = displayRect.left
            val boundsLeft = viewBounds.left
            return if (left > boundsLeft) {
                RangeUtils.remap(left, boundsLeft, boundsLeft + getDragDampingDistance(), 1f, 0f)
            } else {
                val right = displayRect.right
                val boundsRight = viewBounds.right
                if (right < boundsRight) {
                    RangeUtils.remap(right, boundsRight, boundsRight - getDragDampingDistance(), 1f, 0f)
                } else {
                    1f
                }
            }
        }
    /**
     * Same as the horizontal factor, applied to the top and bottom edges.
     */
    private val edgeDragDampingFactorY: Float
        get() {
            val top = displayRect.top
            val boundsTop = viewBounds.top
            return if (top > boundsTop) {
                RangeUtils.remap(top, boundsTop, boundsTop + getDragDampingDistance(), 1f, 0f)
            } else {
                val bottom = displayRect.bottom
                val boundsBottom = viewBounds.bottom
                if (bottom < boundsBottom) {
                    RangeUtils.remap(bottom, boundsBottom, boundsBottom - getDragDampingDistance(), 1f, 0f)
                } else {
                    1f
                }
            }
        }

    /**
     * The first single-finger move from Idle decides the mode. A mostly vertical move starts a
     * pull-to-close when the image's top is at or below the bounds' top (compared as whole
     * pixels); any other move pans. Moves while the state is Scale pan without damping.
     */
    fun onDrag(dx: Float, dy: Float, isSingleFinger: Boolean, fingerPos: PointF) {
        if (isAnimating) return

        if (gestureState === GestureState.Idle && isSingleFinger) {
            if (abs(dy) > abs(dx)) {
                if (displayRect.top.toInt() >= viewBounds.top.toInt()) {
                    changeState(GestureState.PullClose)
                    pullStartRect.set(displayRect)
                    pullBaseScale = 1f
                    pullDistance = 0f
                } else {
                    changeState(GestureState.Translate)
                }
            } else {
                changeState(GestureState.Translate)
            }
        }

        when (gestureState) {
            GestureState.Translate ->
                onTranslateGesture(dx, dy)

            GestureState.Scale ->
                onScaleGesture(dx, dy)

            GestureState.PullClose ->
                onPullClose(dx, dy, fingerPos)

            else -> {}
        }
    }

    private fun onScaleGesture(dx: Float, dy: Float) {
        applyTranslate(dx, dy)
    }

    /**
     * pullDistance adds up the raw vertical moves, and pullScale is derived from the total. Only
     * the ratio to the previous pull scale is applied about the finger, so the net shrink equals
     * pullScale. For example, going from 0.9 to 0.8 applies 0.8/0.9. The image also follows the
     * finger, and the background fades as progress grows.
     */
    private fun onPullClose(dx: Float, dy: Float, fingerPos: PointF) {
        pullDistance += dy
        val pullScale = dampPullScale(this@ImagePreviewPage.pullDistance)
        applyScale(pullScale / pullBaseScale, fingerPos.x, fingerPos.y)
        pullBaseScale = pullScale
        lastFingerPos = fingerPos
        applyTranslate(dx, dy)
        setBackgroundAlpha(1 - pullProgress)
    }

    /**
     * Maps the pull distance to a scale through RangeUtils.remap, with 1 at no pull and 0.25 at
     * pullRange.
     */
    private fun dampPullScale(distance: Float): Float {
        val range = RangeUtils.remap(distance, 0f, pullRange, 1f, 0.25f)
        return range
    }

    /**
     * Movement is only allowed along an axis where the image is larger than the view, and it is
     * damped near the edges.
     */
    private fun onTranslateGesture(dx: Float, dy: Float) {
        val shouldHorizontal =
            displayRect.width() > viewBounds.width()
        val shouldVertical =
            displayRect.height() > viewBounds.height()
        val readDx = if (shouldHorizontal) dx * edgeDragDampingFactorX else 0f
        val realDy = if (shouldVertical) dy * edgeDragDampingFactorY else 0f
        Log.d(
            "ImagePreviewPage",
            "onTranslateGesture: dx = $dx, dy = $dy, readDx = " +
                    "$readDx, realDy = $realDy"
        )
        applyTranslate(readDx, realDy)
    }


    private fun applyTranslate(dx: Float, dy: Float) {
        imageMatrix.postTranslate(dx, dy)
        applyMatrixToView()
    }

    /**
     * Turns an animation fraction into step-by-step changes to the page matrix. Each frame applies
     * only the change since the previous frame: the ratio for scale and the difference for
     * translation. Over the whole run the steps multiply to the full scale and add up to the full
     * shift, for example 1.5 then 2/1.5 gives 2.
     */
    private class TransformUpdateListener(
        private val scale: Float,
        private val page: ImagePreviewPage,
        private val scaleCenter: PointF?,
        private val x: Float,
        private val y: Float
    ) : ValueAnimator.AnimatorUpdateListener {

        private var lastScale = 1f
        private var lastDx = 0f
        private var lastDy = 0f

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val currentScale = RangeUtils.lerp(animation.animatedFraction, 1f, scale)
            val tempScale = currentScale / lastScale
            val px = scaleCenter?.x ?: page.displayRect.centerX()
            val py = scaleCenter?.y ?: page.displayRect.centerY()
            page.applyScale(tempScale, px, py)
            lastScale = currentScale

            val currentX = RangeUtils.lerp(animation.animatedFraction, 0f, x)
            val tempX = currentX - lastDx
            val currentY = RangeUtils.lerp(animation.animatedFraction, 0f, y)
            val tempY = currentY - lastDy
            page.applyTranslate(tempX, tempY)
            lastDx = currentX
            lastDy = currentY
        }
    }


    private inner class GestureListener : GestureAdapter() {


        /**
         * Uses the stored touchCenter as the pivot; before two pointers have been seen it is null
         * and the scale is about the matrix origin.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaleBy(
                detector.scaleFactor,
                touchCenter?.x,
                touchCenter?.y
            )
            return true
        }

        /**
         * GestureDetector reports the scroll distance as the previous position minus the current
         * one, so it is negated to get the finger's movement. Only a gesture with one pointer in
         * both the start and current events counts as single-finger.
         */
        override fun onScroll(
            e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float,
        ): Boolean {
            val isAllFingersMove = e1 != null && e1.pointerCount == 1 && e2.pointerCount == 1
            onDrag(
                -distanceX,
                -distanceY,
                isAllFingersMove,
                PointF(e2.x, e2.y)
            )
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
            controller.onLongPress()
        }

        /**
         * Forwards the raw screen coordinates of the double tap to the controller.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            controller.onTouchAt(e.rawX, e.rawY)
            return true
        }

        /**
         * A confirmed single tap closes the page.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            Log.d("ImagePreviewPage", "onSingleTapConfirmed: ")
            exitPage()
            return true
        }
    }

    private fun removeSelf() {
        (parent as? ViewGroup)?.removeView(this)
    }

    /**
     * Consumes only the key release of BACK and starts the exit; all other keys go through.
     */
    private fun onKeyBack(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
            exitPage()
            return true
        }
        return false
    }
}
