/*
 * Base for filters whose shaders sample a second texture. The vertex shader passes a second
 * coordinate set, and a bitmap given to setBitmap is uploaded on the GL thread to its own texture.
 * onDrawArraysPre binds that texture to unit 1 as inputImageTexture2 before each draw. The
 * constructor calls setRotation, so the second coordinate buffer exists before the first draw, and
 * onDestroy frees the bitmap texture.
 */
package glfilter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.netease.sdk.editor.gl.Rotation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.gl.GlUtils;
import app.gl.RotationUtils;

public class TwoInputFilter extends GlFilter{
    private Bitmap bitmap;

    private ByteBuffer texBuffer;

    /**
     * -1 means no bitmap texture exists; both the upload task and onDestroy reset it to -1 after
     * deleting the texture.
     */
    public int bitmapTextureId = -1;
    public int inputTexture2Uniform;
    public int texCoord2Attr;

    public TwoInputFilter(String fragmentShader) {
        this(
                // 带第二组纹理坐标的顶点着色器
                "uniform mat4 matrix;\n"+
                        "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "attribute vec4 inputTextureCoordinate2;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = matrix * position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                        "}",
                fragmentShader);
    }

    public TwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        // Builds the second coordinate buffer with no rotation or flips, because onDrawArraysPre
        // reads texBuffer on every draw.
        setRotation(Rotation.NORMAL, false, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{bitmapTextureId}, 0);
        bitmapTextureId = -1;
    }

    @Override
    protected void onDrawArraysPre() {
        // 启用第二组纹理坐标属性
        GLES20.glEnableVertexAttribArray(texCoord2Attr);
        // 激活1号纹理单元
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // 绑定第二个纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTextureId);
        // 使用1号纹理
        GLES20.glUniform1i(inputTexture2Uniform, 1);

        // Rewinds the buffer so GL reads the coordinates from the start.
        texBuffer.position(0);

        // 为texCoord2Attr指定第二组纹理坐标数据
        GLES20.glVertexAttribPointer(texCoord2Attr, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
        texCoord2Attr = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        inputTexture2Uniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        // 启用第二组纹理坐标属性
        GLES20.glEnableVertexAttribArray(texCoord2Attr);
    }

    public void setBitmap(final Bitmap newBitmap) {
        // A recycled bitmap is ignored, and one equal to the current bitmap is skipped, so it is
        // not uploaded again. Null passes both checks and is queued.
        if (newBitmap != null && newBitmap.isRecycled()) {
            return;
        }

        if (newBitmap != null && newBitmap.equals(bitmap)) {
            return;
        }

        bitmap = newBitmap;

        // The upload waits for the next onDraw because GL calls need the GL thread; the recycled
        // check repeats there because the bitmap may be recycled in between.
        runOnDraw(new Runnable() {
            public void run() {
                if (newBitmap != null && newBitmap.isRecycled()) {
                    return;
                }
                // Replaces any texture already loaded with one for the new bitmap.
                if (bitmapTextureId != -1) {
                    // The previous texture is deleted before the new upload, so replacing the
                    // bitmap does not leave the old texture allocated.
                    GLES20.glDeleteTextures(1, new int[]{bitmapTextureId}, 0);
                    bitmapTextureId = -1;
                }
                // 激活1号纹理单元
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                // 此处为texture1
                bitmapTextureId = GlUtils.loadBitmapTexture(newBitmap, -1, true);
            }
        });
    }

    public void setRotation(final Rotation rotation,
                            final boolean flipHorizontal, final boolean flipVertical) {
        float[] buffer = RotationUtils.getRotatedCoords(rotation, flipHorizontal, flipVertical);
        //分配内存
        ByteBuffer bBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer fBuffer = bBuffer.asFloatBuffer();
        //放入指定的缓冲区
        fBuffer.put(buffer);
        //重置此缓冲区的读写位置。
        fBuffer.flip();

        texBuffer = bBuffer;
    }
}
