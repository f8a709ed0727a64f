/*
 * Draws an input texture through one GL filter and replaces the filter lazily. setFilterType only
 * marks the pipeline dirty; the next updateFilter, reached through draw or captureFrame, destroys
 * the old filter, builds one from FilterFactory and gives it the viewport size and overlay matrix.
 * setViewport and setOverlay store their values and push them to the current filter at once.
 * captureFrame draws into an offscreen framebuffer at the texture's own size and then puts back
 * the viewport and overlay matrix. The input texture, viewport and overlay must all be set before
 * a capture or a filter rebuild, since both read them without null checks.
 */
package app.gl.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.GlUtils;
import app.gl.IntTriple;
import app.gl.MatrixUtils;
import app.gl.ShaderUtils;
import chat.groupactive.TextureCoords;

import com.netease.sdk.editor.gl.Rotation;
import com.netease.sdk.editor.gl.filters.FilterType;

import display.layout.DisplayRect;

import glfilter.AdjustFilter;
import glfilter.FilterFactory;
import glfilter.GlFilter;

import transform.TransformInfo;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class FilterPipeline {

    /**
     * The triple holds the texture id first, then the width and height used for the capture
     * viewport.
     */
    private IntTriple inputTexture;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;

    private FilterType filterType = FilterType.NORMAL;
    private GlFilter filter;
    /**
     * Volatile, so a dirty flag set on another thread is seen by the thread that draws.
     */
    private volatile boolean dirty;
    private Context context;
    private DisplayRect viewport;
    private TransformInfo overlay;

    /**
     * Both buffers are rewound so GL reads them from the start. The AdjustFilter created here
     * stays in use, even though filterType says NORMAL, until setFilterType marks the pipeline
     * dirty.
     */
    public FilterPipeline(Context context) {
        this.context = context;
        this.vertexBuffer = ShaderUtils.toFloatBuffer(TextureCoords.FULL_RECT);
        ((Buffer) this.vertexBuffer).position(0);
        float[] texture = TextureCoords.getTextureCoords(Rotation.NORMAL, false, false);
        this.textureBuffer = ShaderUtils.toFloatBuffer(texture);
        ((Buffer) textureBuffer).position(0);

        this.filter = new AdjustFilter();   // 默认调整滤镜
    }

    public void release() {
        if (filter != null) {
            filter.init();
        }
    }

    public void draw() {
        updateFilter();
    }

    /**
     * Builds new buffers on each call, with texture coords flipped vertically and an identity
     * matrix, and does not apply a pending filter change.
     */
    public void drawFrame() {
        if (filter != null) {
            filter.setMvpMatrix(MatrixUtils.identityMatrix());
            FloatBuffer vertexBuffer = ShaderUtils.toFloatBuffer(TextureCoords.FULL_RECT);
            ((Buffer) vertexBuffer).position(0);
            FloatBuffer textureBuffer = ShaderUtils.toFloatBuffer(TextureCoords.getTextureCoords(Rotation.NORMAL, false, true));
            ((Buffer) textureBuffer).position(0);
            filter.onDraw(inputTexture.getFirst(), vertexBuffer, textureBuffer);
        }
    }

    /**
     * 返回纹理 id 和大小
     */
    public IntTriple captureFrame() {
        updateFilter();
        // The viewport is sized to the texture so the capture covers all of it, for example 1080
        // by 720 for a 1080x720 texture, and it is set back to the stored viewport afterwards.
        GLES20.glViewport(0, 0, inputTexture.getSecond(), inputTexture.getThird());
        filter.setMvpMatrix(MatrixUtils.identityMatrix());
        IntTriple result = GlUtils.drawWithFramebuffer(inputTexture.getSecond(), inputTexture.getThird(), inputTexture.getFirst(), filter);
        // 恢复viewport
        GLES20.glViewport(viewport.offsetX, viewport.offsetY, viewport.width, viewport.height);
        filter.setMvpMatrix(overlay.getMatrix());
        return result;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void updateFilter() {
        // With no input texture nothing is drawn and a pending filter change stays pending.
        if (inputTexture == null) return;

        if (dirty) {
            filter.destroy();
            filter = FilterFactory.create(context, filterType, 1f);
            filter.init();
            filter.onOutputSizeChanged(viewport.width, viewport.height);
            filter.setMvpMatrix(overlay.getMatrix());
            dirty = false;
        }

        if (filter != null) {
            filter.onDraw(inputTexture.getFirst(), vertexBuffer, textureBuffer);
        }

    }

    /**
     * The size is not stored, so a filter rebuilt later takes its size from the viewport instead.
     */
    public void setSize(int width, int height) {
        if (filter != null) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
        dirty = true;
    }

    public void setInputTexture(IntTriple texture) {
        this.inputTexture = texture;
    }

    /**
     * With a filter present this reads the overlay matrix, so setOverlay must be called before
     * setViewport.
     */
    public void setViewport(DisplayRect viewport) {
        this.viewport = viewport;
        if (filter != null) {
            filter.onOutputSizeChanged(viewport.width, viewport.height);
            filter.setMvpMatrix(overlay.getMatrix());
        }
    }

    public void setOverlay(TransformInfo overlay) {
        this.overlay = overlay;
        if (filter != null) {
            filter.setMvpMatrix(overlay.getMatrix());
        }
    }

}
