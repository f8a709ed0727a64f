/*
 * Extends PhotoView so it shares image panning with a parent that also handles drags. The view
 * listens to its own matrix changes to keep the current display rectangle. That rectangle drives
 * canScrollVertically and the choice in dispatchTouchEvent of whether the parent may intercept a
 * move. Outside matrix and touch listeners are kept in fields, so they still get calls and touch
 * handling can be switched off and on with setZoomable. Very large drawables get a software layer
 * when the view's pixel buffer fits the drawing cache limit.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.github.chrisbanes.photoview.OnMatrixChangedListener
import com.github.chrisbanes.photoview.PhotoView
import com.netease.cm.core.log.NTLog
import kotlin.math.abs

class MediaGalleryPhotoView : PhotoView, OnMatrixChangedListener {

    constructor(context: Context?, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context?, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        setOnMatrixChangeListener(this)
        // edge handling for the parent is done in dispatchTouchEvent instead
        setAllowParentInterceptOnEdge(false)
    }

    private var onMatrixChangeListener: OnMatrixChangedListener? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var onTouchListener: OnTouchListener? = null
    private var interceptingMove = false

    /**
     * The last rectangle reported by onMatrixChanged. It is empty until the first report, so until
     * then canScrollVertically returns false.
     */
    private var displayRect: RectF = RectF()

    /**
     * Reports room to pan only when the image is taller than the view. In a 1600 px view, a rect
     * from -200 to 1800 can scroll both ways, while one from 0 to 1800 can scroll only down
     * (direction > 0).
     */
    override fun canScrollVertically(direction: Int): Boolean {
        val rectHeight = displayRect.height()
        return rectHeight > height && if (direction > 0) {
            displayRect.bottom > height
        } else {
            displayRect.top < 0
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.dispatchTouchEvent(event)
        }

        // PhotoView handles the event first. The code below only decides whether the parent may
        // intercept; a non-zoomable view leaves that to the parent.
        val result = super.dispatchTouchEvent(event)
        if (!isZoomable) {
            return result
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                interceptingMove = false
                lastTouchX = event.x
                lastTouchY = event.y
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                interceptingMove = false
            }

            MotionEvent.ACTION_MOVE -> {
                val moveOffsetX: Float = event.x - lastTouchX
                val moveOffsetY = event.y - lastTouchY

                // Moves within touchSlop of the last recorded point are ignored and do not update
                // it. A handoff decision is made only with a single finger and only while the view
                // has not yet claimed the move.
                if (abs(moveOffsetX) > touchSlop || abs(moveOffsetY) > touchSlop) {
                    if (!interceptingMove && event.pointerCount == 1) {
                        val scale = scale
                        val mins = minimumScale

                        // Example: a finger moving right (moveOffsetX 30) over an image whose left
                        // edge is at -100 can still pan, so the view claims the move. With the
                        // left edge at 0, the parent is released.
                        if (abs(moveOffsetX) > abs(moveOffsetY)) { // move left or right
                            if (displayRect.width() <= width) {
                                NTLog.d(TAG, "dispatchTouchEvent: allow x move")
                                parent.requestDisallowInterceptTouchEvent(false)
                            } else if (moveOffsetX > 0 && displayRect.left < 0 || moveOffsetX < 0 && displayRect.right > width) { // intercept in view
                                parent.requestDisallowInterceptTouchEvent(true)
                                NTLog.d(TAG, "dispatchTouchEvent: intercept x move")
                                interceptingMove = true
                            } else { // allow left or right offset
                                NTLog.d(TAG, "dispatchTouchEvent: allow x move")
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        } else {// move up or down
                            // The same rule applies vertically. An image that fits, or one already
                            // at its edge in the drag direction, releases the parent; otherwise
                            // the view claims the move.
                            if (displayRect.height() <= height) {
                                parent.requestDisallowInterceptTouchEvent(false)
                                NTLog.d(TAG, "dispatchTouchEvent: allow y move")
                            } else if (moveOffsetY > 0 && displayRect.top < 0 || moveOffsetY < 0 && displayRect.bottom > height) { // intercept in view
                                parent.requestDisallowInterceptTouchEvent(true)
                                NTLog.d(TAG, "dispatchTouchEvent: intercept y move")
                                interceptingMove = true
                            } else { // allow up or down offset
                                parent.requestDisallowInterceptTouchEvent(false)
                                NTLog.d(TAG, "dispatchTouchEvent: allow y move")
                            }
                        }

                    }

                    lastTouchX = event.x
                    lastTouchY = event.y
                }
            }

            // ACTION_POINTER_DOWN 后通知父类每次都分发给当前 view，方便子 view 进行缩放
            MotionEvent.ACTION_POINTER_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }

        return result
    }

    override fun onMatrixChanged(rect: RectF?) {
        // A null rectangle keeps the previous one, but the outside listener still receives the
        // null.
        displayRect = rect ?: displayRect
        onMatrixChangeListener?.onMatrixChanged(rect)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        // 目前策略是对于超出一定尺寸的大图进行软件加速
        val needSoftwareLayer = (drawable?.run { intrinsicWidth > 4096 || intrinsicHeight > 4096 } ?: false)
                && canUseSoftwareLayer()
        // A software layer is used only when a side exceeds 4096 px and canUseSoftwareLayer
        // agrees. Every other drawable, null included, resets the view to no layer.
        setLayerType(if (needSoftwareLayer) {
            LAYER_TYPE_SOFTWARE
        } else {
            LAYER_TYPE_NONE
        }, null)
        super.setImageDrawable(drawable)
    }

    private fun canUseSoftwareLayer(): Boolean {
        // Before layout gives a size, the display size is used instead.
        val viewWidth = width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
        val viewHeight = height.takeIf { it > 0 } ?: resources.displayMetrics.heightPixels
        if (viewWidth <= 0 || viewHeight <= 0) {
            return false
        }

        // At four bytes per pixel, a 1080 x 2340 view needs 10,108,800 bytes, which is compared
        // with the maximum drawing cache size.
        val requestByteCount = viewWidth.toLong() * viewHeight.toLong() * 4L
        val softwareLayerLimit = ViewConfiguration.get(context).scaledMaximumDrawingCacheSize.toLong()
        return (requestByteCount <= softwareLayerLimit).also { allowed ->
            if (!allowed) {
                NTLog.d(
                    TAG,
                    "skip software layer: view=${viewWidth}x$viewHeight, need=${requestByteCount}B, limit=${softwareLayerLimit}B"
                )
            }
        }
    }

    override fun setOnMatrixChangeListener(listener: OnMatrixChangedListener?) {
        // Only this instance is passed up to PhotoView. Any other listener is stored and called
        // from onMatrixChanged, so displayRect keeps updating.
        if (listener == this) {
            super.setOnMatrixChangeListener(listener)
        } else {
            this.onMatrixChangeListener = listener
        }
    }

    override fun setOnTouchListener(l: OnTouchListener?) {
        // Stores the listener so that setZoomable(true) can reinstall it after setZoomable(false)
        // removed it.
        this.onTouchListener = l
        super.setOnTouchListener(l)
    }

    override fun setZoomable(zoomable: Boolean) {
        super.setZoomable(zoomable)
        if (!zoomable) {
            // disable event
            super.setOnTouchListener(null)
        } else {
            super.setOnTouchListener(this.onTouchListener)
        }
    }

    companion object {
        private const val TAG = "MediaGalleryPhotoView"
    }
}
