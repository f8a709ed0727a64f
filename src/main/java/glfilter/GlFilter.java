/*
 * Base OpenGL ES 2.0 filter that draws a textured quad with a shader pair; by default it copies
 * the input texture unchanged. init builds the program through onInit and then calls
 * onInitialized, and destroy deletes the program; both need a current GL context. Uniform changes
 * from any thread go into a synchronized queue that onDraw drains right after glUseProgram.
 * Subclasses extend onInit to find extra locations and use onDrawArraysPre and onDrawArraysAfter
 * to bind more state around the draw call.
 */
package glfilter;

import android.opengl.GLES20;

import render2.MatrixHelper;
import app.gl.ShaderUtils;

import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Base class for OpenGL filters.
 * 滤镜效果处理，此类用于父类，默认无滤镜效果
 */
public class GlFilter {
    /**
     * Attribute and uniform locations filled in by onInit; they mean nothing until init has run.
     */
    protected int mvpMatrixUniform;
    protected int inputTextureUniform;
    protected int positionAttr;
    protected int texCoordAttr;
    /**
     * The program id of the filter.
     */
    protected int program;

    protected int outputWidth;
    protected int outputHeight;

    /**
     * Tasks posted through runOnDraw, usually from another thread, which run in order on the next
     * onDraw.
     */
    private final Queue<Runnable> runOnDrawQueue = new LinkedList<Runnable>();
    /**
     * True only between init and destroy. While it is false, onDraw still drains the queue but
     * draws nothing.
     */
    private boolean initialized;

    private final String vertexShader;
    private final String fragmentShader;

    /**
     * Starts as the identity matrix, so the filter draws untransformed until setMvpMatrix supplies
     * another; that array is stored by reference.
     */
    private float[] mvpMatrix = MatrixHelper.INSTANCE.identityMatrix();

    /**
     * @param vertexShader GLSL code for vertex shader.
     * @param fragmentShader GLSL code for fragment shader.
     */
    public GlFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public GlFilter() {
        this("uniform mat4 matrix;\nattribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = matrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main()\n{\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
    }

    /**
     * Deletes the OpenGL filter program.
     */
    public final void destroy() {
        // Clears the flag before deleting, so a later onDraw returns early instead of drawing with
        // the deleted program; onDestroy then frees subclass resources.
        initialized = false;
        GLES20.glDeleteProgram(program);
        onDestroy();
    }

    public int getProgram() {
        return program;
    }

    /**
     * Initialize the filter class.
     */
    public final void init() {
        // onInit must finish before the flag is set. onInitialized runs last so subclasses can
        // queue uniform values with the locations onInit found.
        onInit();
        initialized = true;
        onInitialized();
    }

    public void onDestroy() {
    }

    /**
     * Draw the draw程序
     * @param textureId   The input texture id.
     * @param cubeBuffer  The vertex buffer.
     * @param textureBuffer The input texture buffer.
     */
    public void onDraw(int textureId, FloatBuffer cubeBuffer,
                       FloatBuffer textureBuffer) {
        // The program is made current before the queued tasks run, because glUniform calls apply
        // to the current program.
        GLES20.glUseProgram(program);
        runPendingOnDrawTasks();

        if (!initialized) {
            return;
        }

        //绑定GL提供当前所矩阵数据
        GLES20.glUniformMatrix4fv(mvpMatrixUniform, 1, false, mvpMatrix, 0);

        //可以理解为得到顶点坐标数据
        cubeBuffer.position(0);
        //指定顶点属性和顶点数据数组
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        //启用在index处的顶点数据 
        GLES20.glEnableVertexAttribArray(positionAttr);

        //可以理解为得到纹理坐标数据
        textureBuffer.position(0);
        //把纹理坐标数据传给GLSL(片段着色程序)
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        //启用在index处的顶点数据 
        GLES20.glEnableVertexAttribArray(texCoordAttr);

        // Passing -1 skips binding and leaves texture unit 0 as it was.
        if (textureId != -1) {
            //glActiveTexture选择哪一个纹理单元与随后的纹理状态相关联
            //激活纹理,这里激活了0单元的纹理，因此在脚本中对应：uniform sampler2D inputImageTexture;  
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // 绑定texture到当前环境，并作为targets指定的当前活动纹理去操作
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            //textureUniform指定特定变量值,这里表示使用0号纹理  
            GLES20.glUniform1i(inputTextureUniform, 0);
        }

        onDrawArraysPre();

        //用于绘制顶点，参数一表示GL_TRIANGLE_STRIP表示每组三个点直接存在可共用的顶点
        //参数二表示开始渲染顶点时，从第几个顶点开始(这里为0),参数三表示渲染顶点的个数(这里为4)
        //原理：创建长方形需要需要4个顶点，2个三角形来组成，每组三个点直接存在可共用的顶点就是2*3-4=2
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        onDrawArraysAfter();

        //最后将顶点数据禁用.
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        // Unbinds the active unit, which is unit 0 here unless a subclass's onDrawArraysPre
        // switched to another unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected void onDrawArraysPre() {
    }

    protected void onDrawArraysAfter() {
    }

    public void onInit() {
        // ShaderUtils compiles and links the two sources. The names looked up below must match the
        // shader source, because a name it lacks yields -1.
        program = ShaderUtils.createProgram(vertexShader, fragmentShader);
        positionAttr = GLES20.glGetAttribLocation(program, "position");
        mvpMatrixUniform = GLES20.glGetUniformLocation(program, "matrix");
        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
    }

    public void onInitialized() {
    }

    public void onOutputSizeChanged(final int width, final int height) {
        outputWidth = width;
        outputHeight = height;
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDrawQueue) {
            runOnDrawQueue.add(runnable);
        }
    }

    protected void runPendingOnDrawTasks() {
        // The lock is held while tasks run, so a runOnDraw from another thread waits until the
        // whole queue has drained. A task that posts another from this thread re-enters the lock,
        // and the new task runs in the same pass.
        synchronized (runOnDrawQueue) {
            while (!runOnDrawQueue.isEmpty()) {
                runOnDrawQueue.poll().run();
            }
        }
    }

    protected void setUniformFloat(final int location, final float value){
        // The value is captured now and uploaded on the next onDraw; repeated calls before a draw
        // all run in order, so the last value wins.
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform1f(location, value);
            }
        });
    }

    public void setMvpMatrix(float[] mvpMatrix) {
        this.mvpMatrix = mvpMatrix;
    }
}
