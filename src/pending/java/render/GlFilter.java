/*
 * Base OpenGL ES 2.0 filter that draws a texture onto a full quad through a matrix-transforming
 * shader. init must run first with a current GL context. It allocates the coordinate buffers,
 * compiles the program from getVertexShader and getFragmentShader, looks up the uniform and
 * attribute handles, then calls onInit. draw and drawMirrored select the program, upload a
 * transform into u_Matrix and call drawContent, which is empty here; subclasses override it and
 * can call drawTexture. setProjection and setTexture supply the state these draws read.
 */
package render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import app.gl.GlCoordinates;
import app.gl.IntTriple;
import app.gl.MatrixUtils;
import app.gl.ShaderUtils;
import display.layout.DisplayRect;
import transform.TransformInfo;

/**
 * 渲染器基类
 * 渲染步骤：清空缓冲 => 创建程序 => 获取属性 => 与gl无关的初始化
 */
@SuppressWarnings("ALL")
public class GlFilter implements Renderer2 {
    protected DisplayRect source;

    protected int program;
    protected int matrixHandle;
    protected int positionHandle;
    protected int texCoordHandle;
    protected int textureUnitHandle;

    /**
     * Model matrix, starting as identity; in this class only scaleM calls change it.
     */
    protected float[] matrix = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1
    };

    /**
     * Copied from the projection in setProjection.
     */
    protected float scale = 1;
    /**
     * 重要：当前矩阵 * 投影矩阵
     */
    protected float[] mvpMatrix = MatrixUtils.identityMatrix();
    protected TransformInfo projection;
    protected IntTriple texture;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    @Override
    public void draw() {
        GLES20.glUseProgram(program);

        // setProjection must have been called before draw, because updateMatrix(true) reads
        // projection.
        applyIdentityMatrix();
        drawContent();
    }

    public void drawMirrored() {
        GLES20.glUseProgram(program);

        // Flipping y twice restores matrix, so the mirror does not persist; this path uploads
        // matrix alone, without the projection.
        flipVertically();
        drawContent();
        flipVertically();
    }

    public void init() {
        // 内存分配
        vertexBuffer = ShaderUtils.toFloatBuffer(GlCoordinates.VERTEX_COORDS);
        texCoordBuffer = ShaderUtils.toFloatBuffer(GlCoordinates.TEXTURE_COORDS);

        // 清除背景
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        // 创建程序
        createProgram(getVertexShader(), getFragmentShader());

        // 获取句柄
        matrixHandle = getUniformLocation("u_Matrix");
        positionHandle = getAttribLocation("a_Position");
        texCoordHandle = getAttribLocation("a_TexCoord");
        textureUnitHandle = getUniformLocation("u_TextureUnit");

        // 子类中的其余初始化
        onInit();
    }

    /**
     * 子类重写
     */
    protected void onInit() {
    }

    protected void drawTexture() {
        // Without a texture nothing is drawn and no attribute arrays are touched.
        if (texture == null) {
            return;
        }

        // Rewound because glVertexAttribPointer reads from the buffer's current position; each
        // vertex is two tightly packed floats.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(
                positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(
                texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        // Unit 0 is activated, the texture is bound there, and the sampler uniform is set to 0 so
        // the shader reads that same unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getFirst());
        GLES20.glUniform1i(textureUnitHandle, 0);

        // Four vertices drawn as a triangle strip form one quad from GlCoordinates' arrays.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // The arrays are disabled after drawing so the next program does not find them enabled.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    protected void drawContent() {

    }

    protected void createProgram(String vertexShader, String fragmentShader) {
        program = ShaderUtils.createProgram(vertexShader, fragmentShader);
    }

    public void onSizeChanged(int width, int height) {

    }

    protected void applyIdentityMatrix() {
        // Scaling by 1 leaves matrix unchanged; the call only leads to the upload with projection.
        Matrix.scaleM(matrix, 0, 1, 1, 1);
        updateMatrix(true);
    }

    protected void flipVertically() {
        Matrix.scaleM(matrix, 0, 1, -1, 1);
        updateMatrix(false);
    }

    protected void updateMatrix(boolean applyProjection) {
        if (applyProjection) {
            // multiplyMM computes lhs times rhs, so mvpMatrix becomes matrix times the projection
            // matrix.
            Matrix.multiplyMM(mvpMatrix, 0, matrix, 0, projection.getProjectionMatrix(), 0);
            GLES20.glUniformMatrix4fv(matrixHandle, 1, false, mvpMatrix, 0);
        } else {
            GLES20.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
        }
    }

    protected int getUniformLocation(String name) {
        // Returns -1 when name is not an active uniform of program.
        return GLES20.glGetUniformLocation(program, name);
    }

    protected int getAttribLocation(String name) {
        return GLES20.glGetAttribLocation(program, name);
    }

    public void setTexture(IntTriple tex) {
        texture = tex;
    }

    protected String getVertexShader() {
        // Each vertex position is multiplied by u_Matrix; texture coordinates pass through
        // unchanged to the fragment shader.
        return "uniform mat4 u_Matrix;\n" +
                "attribute vec4 a_Position;\n" +
                "attribute vec2 a_TexCoord;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main()\n" +
                "{\n" +
                "    v_TexCoord = a_TexCoord;\n" +
                "    gl_Position = u_Matrix * a_Position;\n" +
                "}";
    }

    protected String getFragmentShader() {
        return "precision mediump float;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform sampler2D u_TextureUnit;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_FragColor = texture2D(u_TextureUnit, v_TexCoord);\n" +
                "}";
    }

    public void setProjection(TransformInfo projection) {
        this.projection = projection;
        // projection must be non-null, since getScale is called on it.
        scale = projection.getScale();
    }

    public void setSource(DisplayRect source) {
        this.source = source;
    }
}
