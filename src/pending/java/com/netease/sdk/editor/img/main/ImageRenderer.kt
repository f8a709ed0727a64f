/*
 * Runs the GL side of an image editor. It owns the source bitmap's texture and hands that texture,
 * a shared TransformInfo and a DisplayRect viewport to four engines: the filter pipeline, paint,
 * the mosaic brush and stickers. A normal frame draws the filter output, then mosaic and paint.
 * Offscreen mode instead draws an export pass that also includes stickers. Scale and translate
 * calls, including the animated bound restore, mutate TransformInfo, re-send it to the engines and
 * request a render. Runnables passed to queueRunnable execute on the GL thread after each normal
 * frame.
 */
package com.netease.sdk.editor.img.main

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import brush.BrushRenderer
import com.netease.sdk.editor.display.DisplayMode
import com.netease.sdk.editor.gl.filters.FilterType
import com.netease.sdk.editor.gl.textureview.GLTextureView
import com.netease.sdk.editor.img.crop.Easing
import com.netease.sdk.editor.img.sticker.StickerEngine
import app.gl.filter.FilterPipeline
import app.gl.GlUtils
import app.gl.IntTriple
import app.gl.RenderSurface
import app.image.GestureUtils
import app.image.RectUtils
import display.layout.DisplayRect
import paint.PaintEngine
import transform.TransformInfo
import java.util.LinkedList
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * glView may be null. In that case loadBitmap builds the texture on the calling thread, and no
 * render requests are made.
 */
class ImageRenderer(private val context: Context, private val glView: RenderSurface? = null) : GLSurfaceView.Renderer, GLTextureView.TextureViewListener {
    interface TransformListener {
        fun onTranslate(dx: Float, dy: Float)

        fun onScale(scale: Float, px: Float, py: Float)
    }

    private var bitmap: Bitmap? = null
    private var texture: IntTriple? = null

    private var viewWidth = 0
    private var viewHeight = 0

    private var surfaceCallback: (() -> Unit)? = null
    private var transformListener: TransformListener? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Producers append here under its own lock. runPendingTasks moves the batch into runQueue
     * before executing it, so runnables queued during execution, such as a re-queued animation
     * step, wait for the next frame.
     */
    private val pendingTasks = LinkedList<Runnable>()
    private val runQueue = LinkedList<Runnable>()

    private var animation: TransformAnimation? = null

    @JvmField
    var offscreen = false
    private var touchX = 0f
    private var touchY = 0f
    private var dragging = false
    val filterChain = FilterPipeline(context)
    val paintEngine = PaintEngine()
    val mosaicEngine = BrushRenderer()
    val stickerEngine = StickerEngine()
    val transformInfo = TransformInfo()
    private val displayMode: DisplayMode
    val viewportInfo: DisplayRect
    /**
     * Only MOSAIC and PAINT let touches reach the drawing engines. Every other state makes
     * onTouchEvent return false.
     */
    private var state: State

    init {
        viewportInfo = DisplayRect()
        displayMode = DisplayMode.DISPLAY_SCALE_TO_FILL
        state = State.PREVIEW
        attachTransformInfo()
        attachViewport()
    }

    /**
     * Re-sends the same viewportInfo object after layout changes so every engine sees the new
     * values.
     */
    private fun attachViewport() {
        filterChain.setViewport(viewportInfo)
        paintEngine.setViewport(viewportInfo)
        mosaicEngine.setViewport(viewportInfo)
        stickerEngine.setViewport(viewportInfo)
    }

    /**
     * The crop area is in bounds only while the image rect fully contains the crop rect.
     */
    private fun isCropOutOfBounds(): Boolean = !transformInfo.imageRect.contains(transformInfo.cropRect)

    private fun attachTransformInfo() {
        filterChain.setOverlay(transformInfo)
        paintEngine.setTransformInfo(transformInfo)
        mosaicEngine.setTransformInfo(transformInfo)
        stickerEngine.setTransformInfo(transformInfo)
    }

    private fun applyTexture() {
        filterChain.setInputTexture(texture)
        paintEngine.setTexture(texture)
        mosaicEngine.setTexture2(texture)
        stickerEngine.setTexture(texture)
    }

    /**
     * Calls GLES20 directly, so it must run on the GL thread. loadBitmapTexture is reached either
     * through queueEvent or, without a view, on the caller's thread.
     */
    private fun updateViewport() {
        GLES20.glViewport(viewportInfo.offsetX, viewportInfo.offsetY, viewportInfo.width, viewportInfo.height)
        attachViewport()
    }

    private fun setImageSize(imageWidth: Int, imageHeight: Int) {
        transformInfo.updateImageSize(imageWidth, imageHeight, viewWidth, viewHeight)
    }

    private fun setImageSizeAndViewport(imageWidth: Int, imageHeight: Int) {
        viewportInfo.layoutForMode(viewWidth, viewHeight, imageWidth, imageHeight, displayMode)
        updateViewport()
    }

    private fun renderFrame() {
        if (texture == null) {
            return
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        // When the filter chain is dirty, the filtered result is captured and handed to the mosaic
        // as its source, so the mosaic works on filtered pixels. Otherwise the mosaic keeps its
        // previous frame.
        if (filterChain.isDirty) {
            filterChain.draw()
            setMosaicFrame(filterChain.captureFrame())
            mosaicEngine.draw()
            paintEngine.draw()
        } else {
            filterChain.draw()
            mosaicEngine.draw()
            paintEngine.draw()
        }

        // Skipped on the early return above and never run in offscreen mode, so queued tasks wait
        // until a texture exists and preview rendering resumes.
        runPendingTasks()
    }

    /**
     * Gives the mosaic a new filtered frame. The previous one is freed unless it is the source
     * texture itself; it has to be deleted before setTexture2 replaces the only reference to it.
     */
    private fun setMosaicFrame(frameId: IntTriple) {
        mosaicEngine.texture?.let {
            // IntTriple.first is used as the GL texture name. The other two values serve elsewhere
            // as width and height.
            if (it.first != texture?.first) {
                GLES20.glDeleteTextures(1, intArrayOf(it.first), 0)
            }
        }
        mosaicEngine.setTexture2(frameId)
    }

    /**
     * Export order: a fresh filtered frame for the mosaic, then the filter frame, the mosaic
     * overlay, mirrored paint and finally stickers. Stickers are drawn only in this pass.
     */
    private fun renderExport() {
        setMosaicFrame(filterChain.captureFrame())
        filterChain.drawFrame()
        mosaicEngine.drawOverlay()
        paintEngine.drawMirrored()
        stickerEngine.drawOverlay()
    }

    private fun loadBitmapTexture() {
        // The previous texture is deleted before it is replaced. If createTexture yields null, the
        // engines still receive null through applyTexture and renderFrame draws nothing.
        if (texture != null) {
            GLES20.glDeleteTextures(1, intArrayOf(texture!!.first), 0)
        }

        texture = GlUtils.createTexture(bitmap)
        transformInfo.resetForBitmap()
        if (texture != null) {
            setImageSize(texture!!.second, texture!!.third)
            attachTransformInfo()
            setImageSizeAndViewport(texture!!.second, texture!!.third)
        }
        applyTexture()
    }

    // Runs on the GL thread after each frame.
    private fun runPendingTasks() {
        synchronized(runQueue) {
            // Lock order is runQueue, then pendingTasks. queueRunnable takes only pendingTasks,
            // and that lock is released before the tasks run, so a task may queue further work
            // without deadlocking.
            synchronized(pendingTasks) {
                runQueue.addAll(pendingTasks)
                pendingTasks.clear()
            }
            while (!runQueue.isEmpty()) runQueue.removeFirst().run()
        }
    }

    private fun postToMain(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /**
     * Invoked at the end of onSurfaceChanged, after every engine has received the new size.
     */
    fun setOnSurfaceReady(callback: (() -> Unit)?) {
        surfaceCallback = callback
    }

    // Moves (and, when zoomed out, rescales) the image back so it covers the crop area.
    fun restoreBounds(withAni: Boolean) {
        val cur = transformInfo
        var dx: Float
        var dy: Float
        if (isCropOutOfBounds()) {
            dx = cur.targetRect.centerX() - cur.currentRect.centerX()
            dy = cur.targetRect.centerY() - cur.currentRect.centerY()
            val resizeScale = cur.scale
            // At scale 1 or above, only a shift is applied, derived from the negated sum of the
            // insets between the current rect and the bounds rect. Below 1, the image shifts to
            // the target centre and is rescaled by 1 / scale; for example, 0.5 gives 2.
            val jump = resizeScale >= 1.0f
            if (jump) {
                val insets: FloatArray = RectUtils.computeInsets(cur.currentRect, cur.boundsRect)
                dx = -(insets[0] + insets[2])
                dy = -(insets[1] + insets[3])
                if (withAni) {
                    // The animation is queued rather than run, so its first step executes on the
                    // GL thread after the frame that this render request triggers.
                    val animation = TransformAnimation(dx, dy, 1.0f, 200, false)
                    this@ImageRenderer.animation = animation
                    queueRunnable(animation)
                    glView?.requestRender()
                } else {
                    translateBy(dx, dy)
                }
            } else {
                val aimScale = 1.0f / resizeScale
                if (withAni) {
                    val animation: TransformAnimation = TransformAnimation(dx, dy, aimScale, 200, true)
                    this@ImageRenderer.animation = animation
                    queueRunnable(animation)
                    glView?.requestRender()
                } else {
                    translateBy(dx, dy)
                    // The scale pivot is (0, 0), the same pivot the animated path uses.
                    scaleBy(aimScale, 0.0f, 0.0f)
                }
            }
        }
    }

    /**
     * Every transform change follows the same sequence: mutate TransformInfo, re-attach it so the
     * engines pick it up, request a render, then notify the listener with the same factor and
     * pivot.
     */
    fun scaleBy(scale: Float, px: Float = 0f, py: Float = 0f) {
        transformInfo.scaleAt(scale, px, py, viewportInfo)
        attachTransformInfo()
        glView?.requestRender()
        transformListener?.onScale(scale, px, py)
    }

    fun translateBy(dx: Float, dy: Float) {
        transformInfo.panBy(dx, dy, viewportInfo)
        attachTransformInfo()
        glView?.requestRender()
        transformListener?.onTranslate(dx, dy)
    }

    fun translateIfOverflow(dx: Float, dy: Float) {
        // An axis on which the image fits inside the view is locked. With an image 800 wide and a
        // view 1080 wide, dx is dropped and only dy is applied.
        val targetX = if (transformInfo.imageRect.width() <= viewWidth) 0f else dx
        val targetY = if (transformInfo.imageRect.height() <= viewHeight) 0f else dy
        translateBy(targetX, targetY)
    }

    fun queueRunnable(runnable: Runnable) {
        synchronized(pendingTasks) { pendingTasks.addLast(runnable) }
    }

    fun resetTransformInfo() {
        transformInfo.reset()
        attachTransformInfo()
        glView?.requestRender()
    }

    /**
     * In both branches, onFinish is posted to the main looper after the texture is built, so
     * callers always receive it on the main thread.
     */
    fun loadBitmap(bitmap: Bitmap, onFinish: Runnable?) {
        this.bitmap = bitmap
        if (glView == null) {
            loadBitmapTexture()
            onFinish?.let { postToMain(it) }
        } else {
            glView.queueEvent {
                loadBitmapTexture()
                glView.requestRender()
                onFinish?.let { postToMain(it) }
            }
        }
    }

    fun setOffscreen(offscreen: Boolean) {
        this.offscreen = offscreen
    }

    fun setFilter(filterType: FilterType?) {
        filterChain.setFilterType(filterType)
        glView?.requestRender()
    }

    fun setTransformListener(listener: TransformListener?) {
        transformListener = listener
    }

    fun setState(state: State) {
        this.state = state
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        if (texture == null) {
            dragging = false
            return false
        }
        if (state != State.MOSAIC && state != State.PAINT) {
            dragging = false
            return false
        }
        // The engine receives the whole event before the switch below runs. An up event is
        // therefore forwarded before dragging is cleared, while the move that starts a stroke is
        // not forwarded as a whole.
        if (dragging) {
            if (state == State.PAINT) {
                paintEngine.onTouchEvent(event)
                glView?.requestRender()
            } else {
                mosaicEngine.handleTouch(event)
                glView?.requestRender()
            }
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchX = event.getX(0)
                touchY = event.getY(0)
                dragging = false
            }
            MotionEvent.ACTION_UP -> dragging = false
            MotionEvent.ACTION_MOVE ->
                if (!dragging && !GestureUtils.isWithinSlop(touchX, touchY, event.getX(0), event.getY(0))) {
                    if (state == State.PAINT) {
                        paintEngine.onDown(touchX, touchY)
                        paintEngine.onMove(event.getX(0), event.getY(0))
                        glView?.requestRender()
                        dragging = true
                    } else if (state == State.MOSAIC) {
                        mosaicEngine.onPress(touchX, touchY)
                        mosaicEngine.onMove(event.getX(0), event.getY(0))
                        glView?.requestRender()
                        dragging = true
                    }
                }
            MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return dragging
    }

    override fun onDrawFrame(gl: GL10?) {
        if (offscreen) renderExport()
        else renderFrame()
    }

    /**
     * viewWidth and viewHeight are what setImageSize and translateIfOverflow measure the image
     * against.
     */
    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        filterChain.setSize(width, height)
        mosaicEngine.setSize(width, height)
        paintEngine.setSize(width, height)
        stickerEngine.setSize(width, height)
        surfaceCallback?.invoke()
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        filterChain.release()
        mosaicEngine.initialize()
        paintEngine.initialize()
        stickerEngine.initialize()
    }

    // Applies the translation and scale step by step, re-queuing itself each frame until the duration has passed.
    private inner class TransformAnimation(private val targetX: Float, private val targetY: Float, private val targetScale: Float, private val durationMs: Long, private val needScale: Boolean) : Runnable {
        private val startTime = System.currentTimeMillis()
        private var lastElapsed = 0f
        private var appliedX = 0f
        private var appliedY = 0f
        private var appliedScale = 1f

        /**
         * Runs once per frame from runPendingTasks. Elapsed time is clamped to the duration, so
         * the step that reaches it applies the final values and re-queues once more; the following
         * run clears the animation.
         */
        override fun run() {
            if (lastElapsed < durationMs) {
                val currentTime = System.currentTimeMillis()
                val elapsed: Float
                if (currentTime - startTime > durationMs) {
                    elapsed = durationMs.toFloat()
                } else {
                    elapsed = (currentTime - startTime).toFloat()
                }
                val x: Float = Easing.linear(elapsed, durationMs.toFloat(), 0f, targetX)
                val y: Float = Easing.linear(elapsed, durationMs.toFloat(), 0f, targetY)
                val target: Float = Easing.linear(elapsed, durationMs.toFloat(), 1f, targetScale)
                // Only the difference from the amount already applied is passed on. If the
                // previous step applied x 30 and this step computes 45, translateBy receives 15.
                translateBy(x - appliedX, y - appliedY)
                appliedX = x
                appliedY = y
                if (needScale) {
                    // Scale factors multiply, so dividing by the scale already applied keeps the
                    // running product equal to target. With 1.5 applied and a target of 1.8, the
                    // factor is 1.2.
                    scaleBy(target / appliedScale, 0f, 0f)
                    appliedScale = target
                }
                lastElapsed = elapsed
                queueRunnable(this)
                glView?.requestRender()
            } else {
                animation = null
            }
        }
    }
}
