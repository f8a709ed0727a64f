/*
 * Draws the input texture through a GlFilter picked by name. setFilterName only records the name,
 * raises a volatile flag and asks the view to render. The next draw, on the GL thread, releases
 * the old program and builds the new one through FilterFactory. The viewport size and MVP matrix
 * go to the current program and are applied again to each new one.
 */
package com.netease.community.modules.edit.image.filter

import android.content.Context
import filter.FilterFactory
import filter.GlFilter
import app.gl.RenderSurface as GlView
import render2.Texture
import render3.ImageRenderer
import java.nio.FloatBuffer

class FilterRenderer(
    private val context: Context,
    private val glView: GlView?
) :
    ImageRenderer(), FilterTarget {

    /**
     * Written by setFilterName and read and cleared in draw, which runs on the GL thread.
     */
    @Volatile
    private var filterChanged = false
    /**
     * Replaced on every filter change, so it is a var. It starts as a plain GlFilter.
     */
    private var filterProgram = GlFilter()
    @Volatile
    private var filterName = "原图"

    fun isFilterChanged() = filterChanged

    override fun setMvpMatrix(mvpMatrix: FloatArray) {
        super.setMvpMatrix(mvpMatrix)
        filterProgram.setMvpMatrix(mvpMatrix)
    }

    override fun setFilterName(filter: String) {
        // Setting the same name again causes no rebuild and no render request.
        if (filter == filterName) {
            return
        }
        this.filterName = filter
        filterChanged = true
        // With a null glView nothing is requested, and the change waits for the next draw that
        // happens for another reason.
        glView?.requestRender()
    }

    override fun getFragmentShader(): String {
        return ""
    }

    override fun getVertexShader(): String {
        return ""
    }

    override fun onRelease() {
        super.onRelease()
        filterProgram.release()
    }

    override fun onInit() {
        super.onInit()

        filterProgram.init()
    }

    override fun onViewportChanged() {
        super.onViewportChanged()
        // The program is sized to match the viewport and resized whenever the viewport changes.
        filterProgram.setSize(viewport.width, viewport.height)
    }

    override fun draw(inputTexture: Texture?) {
        if (inputTexture == null) {
            return
        }
        // Rebuild the filter program on the GL thread after a filter change
        if (filterChanged) {
            // The old program is released before it is replaced. The new one then gets the size
            // and matrix again, because earlier setSize and setMvpMatrix calls only reached the
            // old one.
            filterProgram.release()
            filterProgram = FilterFactory.createFilter(context, filterName, 1f)
            filterProgram.init()
            filterProgram.setSize(viewport.width, viewport.height)
            filterProgram.setMvpMatrix(mvpMatrix)
            // Cleared only after the new program is fully set up.
            filterChanged = false
        }
        // If either buffer is missing, this frame draws nothing, but the rebuilt program is kept.
        val vertexBuffer: FloatBuffer = getVertexBuffer() ?: return
        val texCoordBuff: FloatBuffer = getTexCoordBuffer() ?: return

        filterProgram.onDraw(inputTexture.textureId, vertexBuffer, texCoordBuff)
    }
}
