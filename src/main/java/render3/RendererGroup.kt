/*
 * Forwards lifecycle, matrix manager and viewport calls to each renderer in list order, and draw
 * hands every renderer the same input texture on the current target.
 */
package render3

import render2.MatrixManager
import render2.Size2
import render2.Texture

class RendererGroup(private val renderers: List<GlRenderer>) {
    fun destroy() {
        renderers.forEach { it.destroy() }
    }

    fun init() {
        renderers.forEach { it.initProgram() }
    }

    fun draw(texture: Texture?) {
        renderers.forEach { it.draw(texture) }
    }

    fun setMatrixManager(mm: MatrixManager) {
        renderers.forEach { it.setMatrixManager(mm) }
    }

    fun setViewport(viewport: Size2) {
        renderers.forEach { it.viewport = viewport }
    }
}
