/*
 * Draws an input texture only where a mask texture is at full red and discards every other
 * fragment. Mask values below 1.0, such as soft edges, are dropped too. setMaskTexture stores the
 * mask, and onBeforeDraw binds it again on each draw until it is replaced.
 */
package effects

import android.opengl.GLES20
import render2.GlHelper
import render2.Texture
import render3.ImageRenderer

class MaskFilter : ImageRenderer() {
    private var maskTexture: Texture? = null
    private var maskLocation = -1

    fun setMaskTexture(pMaskTexture: Texture?) {
        maskTexture = pMaskTexture
    }

    // Keeps only the pixels where the mask is fully white.
    override fun getFragmentShader(): String = """
        precision mediump float;
        varying vec2 vTexCoord;
        uniform sampler2D uTexture;
        uniform sampler2D uMaskTexture;

        void main() {
            vec4 maskColor = texture2D(uMaskTexture, vTexCoord);
            if (maskColor.r < 1.0) {
                discard;
            }
            gl_FragColor = texture2D(uTexture, vTexCoord);
        }
    """

    override fun onInit() {
        super.onInit()
        maskLocation = GLES20.glGetUniformLocation(program, "uMaskTexture")
    }

    override fun onBeforeDraw(inputTexture: Texture?) {
        super.onBeforeDraw(inputTexture)
        // Binding is skipped when the uniform was not found or no mask is set.
        if (maskLocation != -1) {
            maskTexture?.run { GlHelper.bindTexture(id, maskLocation, 1) }
        }
    }
}
