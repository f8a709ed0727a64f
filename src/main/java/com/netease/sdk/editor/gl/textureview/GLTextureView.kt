/*
 * Renders into the view's SurfaceTexture from a HandlerThread. All GL work, including the surface
 * callbacks, goes through queueEvent, which buffers Runnables in pending until setRenderer or a
 * reattach starts the thread, then posts them in order. On that thread the surface callbacks build
 * and tear down the EGL display, context and window surface, and call the renderer's
 * onSurfaceCreated, onSurfaceChanged and onDrawFrame. requestRender coalesces draws through
 * drawPosted, and continuous mode re-requests after each frame. Detaching tears EGL down and quits
 * the thread.
 */
package com.netease.sdk.editor.gl.textureview

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.TextureView
import app.gl.RenderSurface

/**
 * A TextureView that drives a GLSurfaceView.Renderer on its own GL thread, with GLSurfaceView's
 * setters: the renderer is called on that thread with the view's EGL context current.
 */
open class GLTextureView(context: Context?, attrs: AttributeSet?) : TextureView(context, attrs),
    TextureView.SurfaceTextureListener, RenderSurface {

    /**
     * A renderer meant for a GLTextureView; it is driven like a GLSurfaceView's.
     */
    interface TextureViewListener : GLSurfaceView.Renderer

    private var renderer: GLSurfaceView.Renderer? = null
    /**
     * Read only when a context is created, so a later change applies to the next context.
     */
    private var clientVersion = 2
    private var depth = true
    /**
     * When true, releasing the surface keeps the context so the renderer's GL objects survive; a
     * detach still destroys it.
     */
    private var preserveContext = false
    private var renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY

    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    /** Work queued before the GL thread runs; handed to it once it starts. */
    private val pending = ArrayList<Runnable>()

    // Touched on the GL thread only.
    private var display: EGLDisplay = EGL14.EGL_NO_DISPLAY
    private var eglContext: EGLContext = EGL14.EGL_NO_CONTEXT
    private var eglConfig: EGLConfig? = null
    private var eglSurface: EGLSurface = EGL14.EGL_NO_SURFACE
    private var width = 0
    private var height = 0
    @Volatile private var drawPosted = false

    init {
        surfaceTextureListener = this
    }

    fun setPreserveEGLContextOnPause(preserve: Boolean) {
        preserveContext = preserve
    }

    fun setEGLContextClientVersion(version: Int) {
        clientVersion = version
    }

    /**
     * needDepth asks for a 16-bit depth buffer along with RGBA8888.
     */
    fun setEGLConfigChooser(needDepth: Boolean) {
        depth = needDepth
    }

    fun setRenderer(renderer: GLSurfaceView.Renderer) {
        // A second call throws IllegalStateException.
        check(this.renderer == null) { "setRenderer has already been called for this instance." }
        this.renderer = renderer
        startThread()
    }

    private fun startThread() {
        val t = HandlerThread("GLTextureView").also { it.start() }
        thread = t
        val h = Handler(t.looper)
        // handler is published under the same lock queueEvent uses, so no Runnable can land in
        // pending after it has been drained.
        synchronized(pending) {
            handler = h
            pending.forEach { h.post(it) }
            pending.clear()
        }
    }

    /**
     * GLSurfaceView.RENDERMODE_WHEN_DIRTY (0) draws on requestRender only;
     * RENDERMODE_CONTINUOUSLY (1) draws frame after frame.
     */
    fun setRenderMode(mode: Int) {
        renderMode = mode
        // Switching to WHEN_DIRTY needs no call: drawFrame stops re-requesting once it sees the
        // new mode.
        if (mode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            requestRender()
        }
    }

    fun getRenderMode(): Int = renderMode

    override fun queueEvent(runnable: Runnable) {
        synchronized(pending) {
            val h = handler
            if (h == null) pending.add(runnable) else h.post(runnable)
        }
    }

    override fun requestRender() {
        // At most one draw is queued at a time; the flag is cleared before drawing, so a request
        // made during a frame queues the next one.
        if (drawPosted) return
        drawPosted = true
        queueEvent { drawPosted = false; drawFrame() }
    }

    private fun initEgl(surface: SurfaceTexture) {
        if (display == EGL14.EGL_NO_DISPLAY) {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            val version = IntArray(2)
            EGL14.eglInitialize(display, version, 0, version, 1)
        }
        // A kept context is reused, so only the window surface is rebuilt.
        val created = eglContext == EGL14.EGL_NO_CONTEXT
        if (created) {
            val attribs = intArrayOf(
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_DEPTH_SIZE, if (depth) 16 else 0,
                EGL14.EGL_RENDERABLE_TYPE, if (clientVersion >= 2) EGL14.EGL_OPENGL_ES2_BIT else 1,
                EGL14.EGL_NONE)
            val configs = arrayOfNulls<EGLConfig>(1)
            val count = IntArray(1)
            // Only the first matching config is taken.
            EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0)
            eglConfig = configs[0]
            eglContext = EGL14.eglCreateContext(display, eglConfig, EGL14.EGL_NO_CONTEXT,
                intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE), 0)
        }
        eglSurface = EGL14.eglCreateWindowSurface(display, eglConfig, surface, intArrayOf(EGL14.EGL_NONE), 0)
        EGL14.eglMakeCurrent(display, eglSurface, eglSurface, eglContext)
        // A kept context keeps the renderer's GL objects, so only a new one is announced.
        if (created) {
            renderer?.onSurfaceCreated(null, null)
        }
    }

    private fun releaseSurface() {
        if (display == EGL14.EGL_NO_DISPLAY) return
        // The context is unbound before its surface is destroyed.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, eglSurface)
            eglSurface = EGL14.EGL_NO_SURFACE
        }
        if (!preserveContext && eglContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(display, eglContext)
            eglContext = EGL14.EGL_NO_CONTEXT
        }
    }

    private fun drawFrame() {
        // Draws that run before the surface exists or after it is released do nothing.
        if (eglSurface == EGL14.EGL_NO_SURFACE) return
        renderer?.onDrawFrame(null)
        EGL14.eglSwapBuffers(display, eglSurface)
        if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            requestRender()
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        queueEvent {
            initEgl(surface)
            this.width = width
            this.height = height
            renderer?.onSurfaceChanged(null, width, height)
            // The first frame is drawn right after onSurfaceChanged, whatever the render mode.
            drawFrame()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        queueEvent {
            this.width = width
            this.height = height
            renderer?.onSurfaceChanged(null, width, height)
        }
        // Queued after the size event, so the draw runs with the new size in place.
        requestRender()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        queueEvent {
            releaseSurface()
            surface.release()
        }
        // Returning false leaves the SurfaceTexture to this view, which releases it on the GL
        // thread after the EGL surface built on it is gone.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Like GLSurfaceView: a view attached again after a detach gets a new GL thread.
        if (renderer != null && thread == null) {
            startThread()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val t = thread ?: return
        val keep = preserveContext
        queueEvent {
            // preserveContext is forced off for this release so the context is destroyed before
            // eglTerminate, then restored for the next thread.
            preserveContext = false
            releaseSurface()
            preserveContext = keep
            if (display != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglTerminate(display)
                display = EGL14.EGL_NO_DISPLAY
            }
            // quitSafely still delivers messages already due, such as events posted just before
            // the handler was cleared, then ends the looper.
            t.quitSafely()
        }
        // Work queued from now on waits in pending for the thread a later attach starts.
        synchronized(pending) { handler = null }
        thread = null
    }
}
