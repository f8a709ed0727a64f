/*
 * Draws the editor's source image on the GL thread through a fixed chain of filter, mosaic, brush
 * and any extra renderers. Other threads hand work in through post, and onDrawFrame drains that
 * queue before drawing; setBitmap uses this path to upload a new image as a texture. The filtered
 * image is rendered into a texture that becomes the mosaic's source, and this is redone only when
 * the filter or the frame changes. onSurfaceCreated rebuilds the chain and re-uploads the latest
 * bitmap, because objects from an earlier GL context cannot be used on a new surface.
 */
package com.netease.community.modules.edit.image.core

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.Log
import com.netease.cm.core.Core
import com.netease.community.modules.edit.image.brush.BrushLineData
import com.netease.community.modules.edit.image.filter.FilterRenderer
import com.netease.community.modules.edit.image.filter.FilterTarget
import com.netease.sdk.editor.gl.textureview.GLTextureView
import com.netease.community.modules.edit.image.mosaic.MosaicLineData
import effects.MosaicEffectRenderer
import lines.BrushLineHolder
import renderer.BrushRenderer as LineStore
import render2.GlHelper
import app.gl.RenderSurface as GlSurface
import render2.MatrixManager
import render2.Size2
import render2.Texture
import render3.GlRenderer
import render3.RendererGroup
import render3.RendererGroupBuilder
import java.util.LinkedList
import java.util.Queue
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

internal class ImageEditGLRenderer(private val glView: GlSurface?, otherRenderers: List<GlRenderer> = emptyList())
    : GLSurfaceView.Renderer, GLTextureView.TextureViewListener {

    // original bitmap, we should render texture.
    private var pendingBitmap: Bitmap? = null
    /**
     * Texture owned by this class; releaseFrame deletes it before it is replaced or dropped.
     */
    private var currentFrame: Texture? = null
    /**
     * Compared by reference with currentFrame to tell whether the current frame has already been
     * filtered.
     */
    private var filteredFrame: Texture? = null

    private val brushLines = BrushLineHolder(glView)
    private val mosaicLines = MosaicEffectRenderer(glView)
    private val filter = FilterRenderer(Core.context(), glView)
    private var viewport = Size2(0, 0, 0, 0)

    /**
     * Guarded by its own lock; filled from any thread and drained only in onDrawFrame.
     */
    private val pendingTasks: Queue<Runnable> = LinkedList()

    // render chain.
    // filter - 
    // mosaiqueLines -
    // brushLines
    private val renderChain: RendererGroup = RendererGroupBuilder()
            .addRenderer(filter)
            .addRenderer(mosaicLines)
            .addRenderer(brushLines)
            .run {
                // Extra renderers are appended after the brush lines, so they draw last, on top.
                if (otherRenderers.isNotEmpty()) {
                    for (r in otherRenderers) {
                        addRenderer(r)
                    }
                }
                this
            }.build()

    /**
     * pendingBitmap is kept after upload so a recreated surface can upload it again.
     */
    private fun uploadPendingBitmap() {
        pendingBitmap?.let {
            releaseFrame()
            currentFrame = GlHelper.loadTexture(it)
        }
    }

    private fun resetChain() {
        renderChain.destroy()
        releaseFrame()
    }

    private fun releaseFrame() {
        // recycle old frame.
        currentFrame?.let {
            GlHelper.deleteTexture(it.id())
        }
        currentFrame = null
    }


    /**
     * Tasks run while the lock is held, so a post from another thread waits until the queue is
     * empty, and a task posted from inside a task runs in the same pass.
     */
    private fun runPendingTasks() {
        synchronized(pendingTasks) {
            while (!pendingTasks.isEmpty()) {
                val r = pendingTasks.poll()
                r?.run()
            }
        }
    }


    /**
     * Only drops the bitmap reference; GL objects are released through reset or surface
     * recreation.
     */
    fun destroy() {
        pendingBitmap = null
        Log.d("ImageEditGLRenderer", "destroy: ${(glView as? GLTextureView)?.hashCode()}")
    }

    fun getBrushLines(): LineStore<BrushLineData?> {
        return brushLines
    }

    fun getFilter(): FilterTarget = filter

    fun getMosaicLines(): LineStore<MosaicLineData?> {
        return mosaicLines
    }

    /**
     * Destroys the chain and deletes the frame texture directly rather than through post.
     */
    fun reset() {
        resetChain()
    }

    fun post(r: Runnable) {
        synchronized(pendingTasks) {
            pendingTasks.offer(r)
        }
    }



    /**
     * If two calls come before a frame, both queued uploads read the latest bitmap, and the second
     * upload replaces the first texture.
     */
    fun setBitmap(bitmap: Bitmap) {
        pendingBitmap = bitmap
        post {
            uploadPendingBitmap()
        }
        glView?.requestRender()
    }


    fun applyMatrix(matrixManager: MatrixManager) {
        renderChain.setMatrixManager(matrixManager)
    }


    /**
     * The frame is cleared to opaque black, so nothing is drawn over black until a texture exists.
     */
    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        // Queued work runs before drawing, so a bitmap posted by setBitmap is visible in this same
        // frame.
        runPendingTasks()

        if (currentFrame != null) {
            // The filtered texture is cached and re-rendered only when the filter or the frame
            // changes or none exists yet; mosaic samples from it.
            if (filter.isFilterChanged() || filter.texture == null || filteredFrame !== currentFrame) {
                // The filter renders at the frame's own size rather than the viewport's, e.g. a
                // 2000x1500 texture is filtered at 2000x1500.
                mosaicLines.setSourceTexture(filter.renderToTexture(currentFrame!!, currentFrame!!.width(), currentFrame!!.height()))
                filteredFrame = currentFrame
            }
            renderChain.draw(currentFrame)
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // The viewport always starts at the origin and covers the whole surface.
        viewport = Size2(0, 0, width, height)
        renderChain.setViewport(viewport)
        GLES20.glViewport(viewport.x, viewport.y, viewport.width, viewport.height)
        Log.d("ImageEditGLRenderer", "onSurfaceChanged: ${(glView as? GLTextureView)?.hashCode()}")
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // Tearing down before init keeps init from running on a chain that still holds state from
        // an earlier surface.
        resetChain()
        renderChain.init()
        uploadPendingBitmap()
        Log.d("ImageEditGLRenderer", "onSurfaceCreated: ${(glView as? GLTextureView)?.hashCode()}")
    }


    companion object
}
