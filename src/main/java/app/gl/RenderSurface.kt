/*
 * Declares two hooks, one to queue a runnable for the renderer and one to request a redraw.
 */
package app.gl

interface RenderSurface {
    fun queueEvent(runnable: Runnable)
    fun requestRender()
}
