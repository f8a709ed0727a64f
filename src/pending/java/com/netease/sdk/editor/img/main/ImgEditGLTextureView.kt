/*
 * Does the same job as ImgEditGLSurfaceView, but on the GLTextureView class: it renders with
 * OpenGL ES 2 only on request and turns touches into pan, zoom and tap through
 * ImageGestureHandler. Touch routing and callbacks match the surface view step for step. Gestures
 * update the renderer first and then reach the listener that EditPanel sets. EditPanel treats this
 * view differently in one place: a crop result is applied straight from the crop callback instead
 * of waiting for a surface-ready event.
 */
package com.netease.sdk.editor.img.main

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent

import com.netease.sdk.editor.gl.textureview.GLTextureView

class ImgEditGLTextureView(context: Context?, attrs: AttributeSet?) :
    GLTextureView(context, attrs), ImageGestureHandler.GestureListener, EditGLView {

    private val gestureDetector = ImageGestureHandler()
    internal val renderer = ImageRenderer(getContext(), this)
    private var gestureListener: ImageGestureHandler.GestureListener? = null

    init {
        // EGL options are set before setRenderer and the render mode after it, the same order the
        // surface view uses.
        setPreserveEGLContextOnPause(true)
        setEGLContextClientVersion(2)
        setEGLConfigChooser(false)
        setRenderer(this.renderer)
        // render only on request
        setRenderMode(0)
        gestureDetector.setListener(this)
    }

    // A running gesture keeps the touch stream; otherwise the renderer may consume it first.
    private fun dispatchTouch(event: MotionEvent): Boolean {
        if (gestureDetector.isGesturing) {
            gestureDetector.onTouchEvent(event)
            return true
        }
        // Outside a gesture the renderer gets the event first. Once it claims an event, the
        // gesture handler never sees that event.
        if (renderer.onTouchEvent(event)) {
            return true
        }
        return gestureDetector.onTouchEvent(event)
    }

    override fun onPan(dx: Float, dy: Float) {
        renderer.translateIfOverflow(dx, dy)
        getGestureListener()?.onPan(dx, dy)
    }

    override fun onScale(scale: Float, px: Float, py: Float) {
        renderer.scaleBy(scale, px, py)
        getGestureListener()?.onScale(scale, px, py)
    }

    override fun onTap() {
        getGestureListener()?.onTap()
    }

    override fun renderer(): ImageRenderer {
        return renderer
    }

    override fun setBitmap(bitmap: Bitmap, onFinish: Runnable?) {
        renderer.loadBitmap(bitmap, onFinish)
    }

    override fun onGestureFinished(moved: Boolean) {
        // After every gesture the renderer is brought back within bounds, and only then is the
        // listener told whether the gesture moved.
        renderer.restoreBounds(true)
        getGestureListener()?.onGestureFinished(moved)
    }

    fun getGestureListener(): ImageGestureHandler.GestureListener? {
        return gestureListener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // dispatchTouch's result is ignored, and every event is claimed, so later events in the
        // same sequence keep arriving here.
        dispatchTouch(event)
        return true
    }

    override fun setGestureEnable(enable: Boolean) {
        gestureDetector.setMultiTouchEnabled(enable)
        // Disabling gestures also resets the renderer's transform, so the image returns to its
        // reset position.
        if (!enable) {
            renderer.resetTransformInfo()
        }
    }

    override fun setGestureListener(gestureListener: ImageGestureHandler.GestureListener?) {
        this.gestureListener = gestureListener
    }
}
