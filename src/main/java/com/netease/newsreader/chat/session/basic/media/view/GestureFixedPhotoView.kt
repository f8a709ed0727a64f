/*
 * Extends PhotoView so that, at scale 1 with an image taller than the view, vertical drags that
 * can still pan the image stay with this view instead of going to the parent. The constructor
 * registers the view as its own matrix listener. onMatrixChanged keeps imageRect current for
 * dispatchTouchEvent and forwards each update to any listener set from outside. In dark theme a
 * half-transparent black layer is drawn over the image.
 */
package com.netease.newsreader.chat.session.basic.media.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.chrisbanes.photoview.OnMatrixChangedListener
import com.github.chrisbanes.photoview.PhotoView
import theme.ThemeManager

class GestureFixedPhotoView : PhotoView, OnMatrixChangedListener {

    private var delegateListener: OnMatrixChangedListener? = null

    private var imageRect = RectF()
    private var lastTouchY = -1f
    private var lastTouchX = -1f

    constructor(context: Context?, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context?, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        setOnMatrixChangeListener(this)
    }

    // At scale 1 with an image taller than the view, keep vertical drags that can still move the image from the parent
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {

        var result = super.dispatchTouchEvent(event)
        // Coordinates of -1 mean no earlier event was recorded; the down event that starts a stream
        // is never claimed here.
        if (scale == 1f && lastTouchY >= 0 && lastTouchX >= 0 && event?.actionMasked != MotionEvent.ACTION_DOWN) {
            if (imageRect.height() > height && event != null) {
                val dx = event.x - lastTouchX
                val dy = event.y - lastTouchY
                if (Math.abs(dy) > Math.abs(dx)) {
                    // Example: a dy of 20 (finger moving down) with imageRect.top at -50 means the
                    // image top is hidden and can still move down, so the gesture is kept.
                    if ((dy > 0 && imageRect.top < 0) || (dy < 0 && imageRect.bottom > height)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        result = true
                    }
                }
            }
        }
        // A null event stores -1, which makes the next event skip the check.
        lastTouchY = event?.y ?: -1f
        lastTouchX = event?.x ?: -1f
        return result
    }

    override fun onMatrixChanged(rect: RectF?) {
        // A null rect leaves the last known bounds in place.
        imageRect = rect ?: imageRect
        delegateListener?.onMatrixChanged(rect)
    }

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
            val isNightTheme = ThemeManager.getInstance().isDarkMode()
            if(isNightTheme){
                canvas.drawARGB(125,0,0,0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setOnMatrixChangeListener(listener: OnMatrixChangedListener?) {
        // Only the view itself is registered with PhotoView; any other listener is stored as the
        // delegate, so outside callers cannot replace the bounds tracking.
        if (listener == this) {
            super.setOnMatrixChangeListener(listener)
        } else {
            delegateListener = listener
        }
    }
}
