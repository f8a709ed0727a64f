/*
 * Acts as a GLSurfaceView renderer that draws a bitmap through a GlFilter. The bitmap is uploaded
 * as a texture on the first frame after it is set. setFilter only records the new filter and marks
 * the renderer dirty; the next onDrawFrame destroys the replaced filter and initialises the new
 * one at the last surface size, so this GL work happens on the rendering thread. release destroys
 * the current filter, deletes the texture and drops the bitmap.
 */
package app.gl.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.gl.GlUtils;
import app.gl.IntTriple;
import app.gl.ShaderUtils;
import chat.groupactive.TextureCoords;

import com.netease.sdk.editor.gl.Rotation;

import glfilter.GlFilter;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FilterRenderer implements GLSurfaceView.Renderer {

    private IntTriple texture;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private Bitmap bitmap;
    private GlFilter previousFilter;
    private GlFilter filter;
    private volatile boolean dirty;
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * flipVertical chooses texture coords flipped vertically; vertex and texture buffers are
     * rewound so GL reads them from the start.
     */
    public FilterRenderer(boolean flipVertical) {
        this.vertexBuffer = ShaderUtils.toFloatBuffer(TextureCoords.FULL_RECT);
        ((Buffer) this.vertexBuffer).position(0);
        float[] texture = TextureCoords.getTextureCoords(Rotation.NORMAL, false, flipVertical);
        this.textureBuffer = ShaderUtils.toFloatBuffer(texture);
        ((Buffer) textureBuffer).position(0);
    }

    /**
     * The texture is created once; a later setBitmap is not uploaded until release clears the
     * texture.
     */
    private boolean loadTexture() {
        if (bitmap == null) {
            return false;
        }
        if (texture == null) {
            texture = GlUtils.createTexture(bitmap);
        }
        return texture != null;
    }

    public void release() {
        if (filter != null) {
            filter.destroy();
        }

        if (texture != null) {
            GLES20.glDeleteTextures(1, new int[]{texture.getFirst()}, 0);
            texture = null;
        }

        bitmap = null;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFilter(GlFilter filter) {
        // Only the first change between frames records previousFilter. With filter A drawn,
        // setFilter(B) then setFilter(C) keeps A as previous, so the next frame destroys A and
        // initialises C, while B is never initialised or destroyed here.
        if (!dirty) {
            previousFilter = this.filter;
        }
        this.filter = filter;
        this.dirty = true;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // The clear runs first, so a frame without a bitmap or texture shows only the clear color.
        if (!loadTexture()) {
            return;
        }

        if (dirty) {
            if (previousFilter != null) {
                previousFilter.destroy();
            }
            if (filter != null) {
                filter.init();
                filter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
            }
            dirty = false;
        }

        if (filter != null) {
            filter.onDraw(texture.getFirst(), vertexBuffer, textureBuffer);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        if (filter != null) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // A current filter is initialised again here; when a change is pending, the next frame
        // does the initialising instead.
        if (filter != null && !dirty) {
            filter.init();
        }
    }


}
