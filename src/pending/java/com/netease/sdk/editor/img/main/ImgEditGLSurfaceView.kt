/*
 * Shows the edited image in a GLSurfaceView using OpenGL ES 2, drawing only when a render is
 * requested, and turns touches into pan, zoom and tap through ImageGestureHandler. Every touch
 * passes through dispatchTouch. A running gesture keeps the events; otherwise the renderer is
 * offered them first, then the gesture handler. The view listens to its own handler: each callback
 * first updates the renderer's transform and then forwards to the listener that EditPanel sets.
 */
package com.netease.sdk.editor.img.main

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.MotionEvent

class ImgEditGLSurfaceView(context: Context?, attrs: AttributeSet?) :
    GLSurfaceView(context, attrs), ImageGestureHandler.GestureListener, EditGLView {

    private val gestureDetector = ImageGestureHandler()
    internal val renderer = ImageRenderer(getContext(), this)
    private var gestureListener: ImageGestureHandler.GestureListener? = null

    init {
        // GLSurfaceView requires the client version and config chooser before setRenderer, and the
        // render mode after it. false asks for a config without a depth buffer.
        setPreserveEGLContextOnPause(true)
        setEGLContextClientVersion(2)
        setEGLConfigChooser(false)
        setRenderer(this.renderer)
        setRenderMode(RENDERMODE_WHEN_DIRTY)
        gestureDetector.setListener(this)
    }

    // A running gesture keeps the touch stream; otherwise the renderer may consume it first.
    private fun dispatchTouch(event: MotionEvent): Boolean {
        if (gestureDetector.isGesturing) {
            gestureDetector.onTouchEvent(event)
            return true
        }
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
        // After every gesture the renderer pulls the image back within bounds before the listener
        // is told.
        renderer.restoreBounds(true)
        getGestureListener()?.onGestureFinished(moved)
    }

    fun getGestureListener(): ImageGestureHandler.GestureListener? {
        return gestureListener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Always reports the event as consumed, whatever dispatchTouch returns, so this view
        // receives the whole touch sequence.
        dispatchTouch(event)
        return true
    }

    override fun setGestureEnable(enable: Boolean) {
        gestureDetector.setMultiTouchEnabled(enable)
        // Turning gestures off also drops any pan or zoom by resetting the renderer's transform.
        if (!enable) {
            renderer.resetTransformInfo()
        }
    }

    override fun setGestureListener(listener: ImageGestureHandler.GestureListener?) {
        gestureListener = listener
    }
}
