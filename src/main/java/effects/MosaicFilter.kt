/*
 * Pixelates a texture by sampling one texel per square block of mosaicSize pixels. uTextureSize
 * converts texture coordinates to pixels and back, and it is set only when a draw has an input
 * texture.
 */
package effects

import android.opengl.GLES20
import render2.Texture
import render3.ImageRenderer

class MosaicFilter : ImageRenderer() {
    private val mosaicSize = 10.0f
    private var mosaicSizeLocation = -1
    private var textureSizeLocation = -1

    override fun getFragmentShader(): String = """
        precision mediump float;
        varying vec2 vTexCoord;
        uniform sampler2D uTexture;
        uniform float uMosaicSize;
        uniform vec2 uTextureSize;

        void main() {
            vec2 mosaicCoord = floor(vTexCoord * uTextureSize / uMosaicSize) * uMosaicSize;
            vec2 texCoord = mosaicCoord / uTextureSize;
            gl_FragColor = texture2D(uTexture, texCoord);
        }
    """

    override fun onInit() {
        super.onInit()
        mosaicSizeLocation = GLES20.glGetUniformLocation(program, "uMosaicSize")
        textureSizeLocation = GLES20.glGetUniformLocation(program, "uTextureSize")
    }

    override fun onBeforeDraw(inputTexture: Texture?) {
        super.onBeforeDraw(inputTexture)
        // Example: on a 1000-pixel-wide texture, x = 0.0257 is pixel 25.7. floor(2.57) times 10
        // gives 20, so fragments over pixels 20 to 29 all sample x = 0.02.
        GLES20.glUniform1f(mosaicSizeLocation, mosaicSize)
        if (inputTexture != null) {
            GLES20.glUniform2f(textureSizeLocation, inputTexture.width.toFloat(), inputTexture.height.toFloat())
        }
    }
}
