/*
 * Runs the blur fragment shader loaded from assets over a texture and feeds it the texture size,
 * sigma and direction as uniforms. Uniform locations are looked up in onInit and the values are
 * pushed in onBeforeDraw, so setDirection and setSigma take effect at the next draw.
 */
package effects

import android.opengl.GLES20
import com.netease.cm.core.Core
import render2.GlHelper
import render2.Texture
import render3.ImageRenderer

class GaussianBlurFilter: ImageRenderer() {
    private var textureSizeLocation = -1
    private var sigmaLocation = -1
    private var directionLocation = -1

    private var direction = 0.0f
    private var sigma = 10.0f

    fun setDirection(value: Float) {
        direction = value
    }

    fun setSigma(value: Float) {
        sigma = value
    }

    override fun getFragmentShader(): String {
        return GlHelper.readAssetText(Core.context(), "shader/one_pass_gaussian_blur.frag")
    }

    override fun onInit() {
        super.onInit()
        textureSizeLocation = GLES20.glGetUniformLocation(program, "uTextureSize")
        directionLocation = GLES20.glGetUniformLocation(program, "uDirection")
        sigmaLocation = GLES20.glGetUniformLocation(program, "uSigma")
    }

    override fun onBeforeDraw(inputTexture: Texture?) {
        super.onBeforeDraw(inputTexture)
        // With a null input, uTextureSize is not set and keeps the value from the previous draw.
        if (inputTexture != null) {
            GLES20.glUniform2f(textureSizeLocation, inputTexture.width.toFloat(), inputTexture.height.toFloat())
        }
        GLES20.glUniform1f(sigmaLocation, sigma)
        GLES20.glUniform1f(directionLocation, direction)
    }
}
