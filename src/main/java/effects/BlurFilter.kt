/*
 * Blurs a texture in two GaussianBlurFilter passes that differ only in their direction value, 0.0
 * and 1.0, and both use sigma 10. The first pass always renders into an intermediate texture, and
 * the second pass either draws that texture or renders it into another one. The class keeps no
 * shaders or buffers of its own and forwards init, release and viewport changes to both passes.
 */
package effects

import java.nio.FloatBuffer
import render2.Texture
import render3.GlRenderer

class BlurFilter: GlRenderer() {
    private val horizontalPass = GaussianBlurFilter().apply {
        setDirection(0.0f)
        setSigma(10.0f)
    }
    private val verticalPass = GaussianBlurFilter().apply {
        setDirection(1.0f)
        setSigma(10.0f)
    }

    override fun getVertexShader(): String { return "" }
    override fun getFragmentShader(): String { return "" }
    override fun getVertexBuffer(): FloatBuffer? { return null }
    override fun getTexCoordBuffer(): FloatBuffer? { return null }

    override fun onRelease() {
        super.onRelease()
        horizontalPass.destroy()
        verticalPass.destroy()
    }

    override fun onInit() {
        super.onInit()
        horizontalPass.initProgram()
        verticalPass.initProgram()
    }

    override fun onViewportChanged() {
        super.onViewportChanged()
        horizontalPass.setViewport(viewport)
        verticalPass.setViewport(viewport)
    }

    override fun draw(inputTexture: Texture?) {
        inputTexture ?: return
        // The intermediate texture takes the input's own size. A null input returns on the line
        // above before any pass runs.
        val texture = horizontalPass.renderToTexture(inputTexture, inputTexture.width, inputTexture.height)
        verticalPass.draw(texture)
    }

    override fun renderToTexture(inputTexture: Texture?, width: Int, height: Int): Texture? {
        if (inputTexture == null) {
            return null
        }
        val texture = horizontalPass.renderToTexture(inputTexture, width, height)
        return verticalPass.renderToTexture(texture, width, height)
    }
}
