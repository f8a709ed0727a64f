/*
 * Turns a list of images, each given as a bitmap or a URL, into filtered bitmaps by drawing them
 * through an offscreen GL pixel buffer. process runs the work on a background coroutine, cancels
 * any earlier run, and delivers results on the main thread through resultCallback. processSync
 * returns the same results to a suspending caller instead. processInner keeps one pixel buffer and
 * renderer while consecutive images share a size, and releases both at the end. Results follow
 * input order, one per option, with a null bitmap where loading or rendering failed; an exception
 * that escapes the loop yields an empty list instead.
 */
package com.netease.community.modules.edit.image.filter

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.Size
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.edit.image.tools.ImageTool
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import render2.GlHelper
import render2.PixelBuffer
import render2.Size2
import render2.Texture

// 管理滤镜处理，循环过多个资源，返回渲染结果
class FilterBitmapProcessor {
    companion object {
        private const val FILTER_TAG = "FilterBitmapProcessor"
    }

    interface ResultCallback {
        fun onResult(result: List<ProcessResult>)
    }

    data class ProcessOption(
        val originUrl: String? = null,
        val originBitmap: Bitmap? = null,
        val filter: String,
        val maxSize: Size
    )

    data class ProcessResult(
        val option: ProcessOption,
        val resultBitmap: Bitmap?
    )

    /**
     * Nulled by release and rebuilt by process, so the processor can be used again after release.
     */
    private var scope: CoroutineScope? = CoroutineScope(Dispatchers.Default + SupervisorJob())
    var resultCallback: ResultCallback? = null
    /**
     * Holds only the latest launched run. It is cleared on the main thread once that run has
     * delivered its results.
     */
    private var job: Job? = null

    /**
     * The callback is cleared first, so a run that is just finishing finds no listener. Cancelling
     * the job and scope stops any pending delivery.
     */
    fun release() {
        resultCallback = null
        job?.cancel()
        job = null
        scope?.cancel()
        scope = null
    }

    /**
     * An empty list is answered at once on the caller's thread with an empty result, and no
     * coroutine is launched.
     */
    fun process(options: List<ProcessOption>) {
        if (options.isEmpty()) {
            resultCallback?.onResult(listOf())
            return
        }
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        }
        // cancel existing task, and only process the latest one
        job?.cancel()
        job = scope?.launch(Dispatchers.Default) {
            val resultList = processInner(options)
            // withContext checks for cancellation, so a run replaced by a newer process call does
            // not reach the callback.
            withContext(Dispatchers.Main) {
                resultCallback?.onResult(resultList)
                job = null // finished
            }
        }
    }

    suspend fun processSync(options: List<ProcessOption>): List<ProcessResult>? {
        return withContext(Dispatchers.Default) {
            return@withContext processInner(options)
        }
    }

    private suspend fun processInner(options: List<ProcessOption>): List<ProcessResult> {
        val resultList = mutableListOf<ProcessResult>()
        // Returned in place of partial results when an Exception escapes the loop.
        val errorList = listOf<ProcessResult>()
        var pixelBuffer: PixelBuffer? = null
        var renderer: PixelBufferRenderer? = null
        try {
            options.forEach {
                val bitmap = if (ImageTool.isValidBitmap(it.originBitmap)) {
                    // 每次返回新的，或者原来的Bitmap
                    ImageTool.scaleBitmapToFit(it.originBitmap!!, it.maxSize)
                } else {
                    // 每次返回新实例
                    if (it.originUrl.isNullOrEmpty()) {
                        null
                    } else {
                        ImageTool.loadImageBitmapSync(it.originUrl, it.maxSize)
                    }
                }

                if (bitmap == null || !ImageTool.isValidBitmap(bitmap)) {
                    resultList.add(ProcessResult(it, null))
                    return@forEach
                }
                // An empty filter name, or this literal name, returns the scaled bitmap unchanged
                // and does no GL work.
                if (it.filter.isEmpty() || it.filter == "原图") {
                    resultList.add(ProcessResult(it, bitmap))
                    return@forEach
                }

                // The buffer must match the bitmap size. For example, 1080x720 followed by another
                // 1080x720 reuses the buffer, but a following 720x1080 releases both objects and
                // builds new ones.
                if (pixelBuffer == null || pixelBuffer?.width != bitmap.width || pixelBuffer?.height != bitmap.height) {
                    renderer?.release()
                    pixelBuffer?.release()
                    pixelBuffer = PixelBuffer(bitmap.width, bitmap.height)
                    val newRenderer = PixelBufferRenderer(Core.context())
                    renderer = newRenderer
                    pixelBuffer?.setRenderer(newRenderer)
                }
                // The result is read back from the pixel buffer after the bitmap and filter name
                // are set on its renderer.
                val filterBitmap = try {
                    renderer?.setBitmap(bitmap)
                    renderer?.setFilter(it.filter)
                    pixelBuffer?.bitmap
                } catch (e: Throwable) {
                    NTLog.e(FILTER_TAG, "draw on pixelBuffer error: ${e.message}")
                    renderer?.release()
                    pixelBuffer?.release()
                    pixelBuffer = null
                    renderer = null
                    null
                }
                // Recycles the intermediate copy made by scaling, which the rendered result
                // replaces. The caller's own bitmap is left untouched.
                if (it.originBitmap != null && it.originBitmap != bitmap) {
                    bitmap.recycle()
                }
                resultList.add(ProcessResult(it, filterBitmap))
            }
        } catch (e: Exception) {
            NTLog.e(FILTER_TAG, "processInner exception: ${e.message}")
            return errorList
        } finally {
            // Cleanup errors are swallowed so they cannot replace the returned list.
            runCatching {
                renderer?.release()
                pixelBuffer?.release()
            }
        }
        return resultList
    }

    /**
     * Runs the GL callbacks for the pixel buffer. onSurfaceCreated builds the filter program,
     * onSurfaceChanged sets the viewport, and onDrawFrame uploads the texture when needed and
     * draws it with the filter.
     */
    private class PixelBufferRenderer(private val context: Context) : GLSurfaceView.Renderer {
        private val filter = FilterRenderer(context, null)
        private var texture: Texture? = null
        private var bitmap: Bitmap? = null
        private var dirty: Boolean = false

        fun release() {
            bitmap = null
            texture?.let { GlHelper.deleteTexture(it.id) }
            texture = null
            filter.destroy()
        }

        fun setBitmap(bitmap: Bitmap) {
            // Only a different bitmap instance forces a new texture upload. Changing the filter
            // alone reuses the existing texture.
            this.dirty = bitmap != this.bitmap
            this.bitmap = bitmap
        }

        fun setFilter(filter: String) {
            this.filter.setFilterName(filter)
        }

        override fun onDrawFrame(gl: GL10?) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            // The old texture is deleted before the new bitmap is uploaded, so only one texture is
            // held at a time.
            if (dirty) {
                texture?.let { GlHelper.deleteTexture(it.id) }
                texture = bitmap?.let { GlHelper.loadTexture(it, false) }
                dirty = false
            }
            texture?.let { filter.draw(it) }
        }

        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
            GLES20.glViewport(0, 0, width, height)
            filter.setViewport(Size2(0, 0, width, height))
        }

        override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
            filter.initProgram()
        }

    }
}
