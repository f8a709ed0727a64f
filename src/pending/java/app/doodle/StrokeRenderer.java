/*
 * Turns one stroke into GL point sprites and keeps a savable StrokeData of it. begin records the
 * first point and extendTo each later one, both storing the clamped point in the StrokeData and
 * writing interpolated normalized device coordinates into a direct float buffer; draw hands that
 * buffer to GLES20 as GL_POINTS. create rebuilds a renderer from saved StrokeData by scaling its
 * points and width back to pixels.
 */
package app.doodle;

import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.gl.GlUtils;
import app.transform.TransformInfo;
import display.layout.DisplayRect;

public class StrokeRenderer {

    private final DisplayRect viewport;
    private final TransformInfo.CanvasInfo area;
    private volatile float lastX = 0;
    private volatile float lastY = 0;
    /**
     * Counted in points of two floats each, not in bytes.
     */
    private int capacity;
    private ByteBuffer byteBuffer;
    private FloatBuffer vertexBuffer;
    /**
     * Counts floats written, so the number of points is vertexCount / componentCount.
     */
    private int vertexCount = 0;
    private final int width;
    private final StrokeData stroke = new StrokeData();
    private final int componentCount = 2;
    private final int color;

    public StrokeRenderer(int color, int width, DisplayRect rect, TransformInfo.CanvasInfo region) {
        this.color = color;
        this.width = width;
        this.viewport = rect.copy();
        this.area = region;
        stroke.color = color;
        // The saved width is relative to the canvas's shorter side via GlUtils.normalizeClamped;
        // create maps it back with GlUtils.lerp over the same range.
        stroke.width = GlUtils.normalizeClamped(width, 0.0F, Math.min(area.bounds.width(), area.bounds.height()));
        allocateBuffer();
    }

    public static StrokeRenderer create(StrokeData strokeData, DisplayRect rect, TransformInfo.CanvasInfo region) {
        StrokeRenderer renderer = new StrokeRenderer(strokeData.color, (int) GlUtils.lerp(strokeData.width, 0.0F, Math.min(region.bounds.width(), region.bounds.height())), rect, region);
        // A stroke with no points yields a renderer that draws nothing.
        if (strokeData.points.isEmpty()) return renderer;
        PointF start = strokeData.points.get(0);
        renderer.begin(scalePoint(start, rect));
        for (int i = 1; i < strokeData.points.size(); i++) {
            PointF next = strokeData.points.get(i);
            renderer.extendTo(scalePoint(next, rect));
        }
        return renderer;
    }

    private void allocateBuffer() {
        capacity = 64;
        // Initial room for 64 points: 64 times 2 floats times 4 bytes is 512 bytes.
        byteBuffer = ByteBuffer.allocateDirect(capacity * componentCount * Float.BYTES).order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();
    }

    private void addVertex(PointF point) {
        // Grows when the buffer is full, before the point is range-checked, so a point that is
        // then dropped can still trigger growth.
        if (vertexCount / componentCount >= capacity) {
            growBuffer();
        }
        PointF target = GlUtils.pixelToGlPoint(point, viewport);
        float newX = target.x;
        float newY = target.y;
        // points outside normalized device coordinates are dropped
        if (newX > 1 || newX < -1 || newY > 1 || newY < -1) {
            return;
        }
        vertexBuffer.put(vertexCount++, newX);
        vertexBuffer.put(vertexCount++, newY);
    }

    private void growBuffer() {
        capacity *= 2;
        ByteBuffer newBuffer = ByteBuffer.allocateDirect(capacity * componentCount * Float.BYTES).order(ByteOrder.nativeOrder());
        // Copies the whole old buffer from its start into one of double capacity, for example 64
        // to 128 points; the float view is recreated because the old one wraps the old bytes.
        newBuffer.put((ByteBuffer) byteBuffer.duplicate().rewind());
        newBuffer.rewind();
        byteBuffer = newBuffer;
        vertexBuffer = newBuffer.asFloatBuffer();
    }

    private static PointF scalePoint(PointF source, DisplayRect rect) {
        return GlUtils.lerpPoint(source, rect.width, rect.height);
    }

    private static void addClampedPoint(StrokeData outData, PointF point, DisplayRect rect) {
        outData.points.add(GlUtils.clampPoint(point, rect.width, rect.height));
    }

    public void extendTo(PointF pt) {
        addClampedPoint(stroke, pt, viewport);
        float nextX = pt.x;
        float nextY = pt.y;
        // Example: a distance of 7.2 gives ceil 8 divided by 2, which is 4 steps at fractions 0,
        // 0.25, 0.5 and 0.75; short moves still get one step. The new point itself is sampled as
        // fraction 0 of the next call.
        double distance = Math.sqrt(Math.pow(nextX - lastX, 2) + Math.pow(nextY - lastY, 2));
        int steps = (int) Math.max(Math.ceil(distance) / 2, 1);
        for (int step = 0; step < steps; step++) {
            float fraction = step * 1f / steps;
            PointF sample = new PointF(lastX + fraction * (nextX - lastX), lastY + fraction * (nextY - lastY));
            addVertex(sample);
        }
        lastX = nextX;
        lastY = nextY;
    }

    public void draw(int positionHandle, int sizeHandle, int colorHandle, float scale) {
        vertexBuffer.position(0);
        // Position is reset so GL reads from the first float.
        GLES20.glVertexAttribPointer(positionHandle, componentCount, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glUniform4f(colorHandle, GlUtils.byteToNormalized(Color.red(color)), GlUtils.byteToNormalized(Color.green(color)), GlUtils.byteToNormalized(Color.blue(color)), GlUtils.byteToNormalized(Color.alpha(color)));
        // Point size is multiplied by the view scale so the brush keeps its size relative to the
        // image.
        GLES20.glUniform1f(sizeHandle, width * scale);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, vertexCount / componentCount);
    }

    public StrokeData getStroke() {
        return stroke;
    }

    /**
     * Must come before extendTo, since lastX and lastY start at 0 and the first segment would
     * otherwise begin at the origin.
     */
    public void begin(PointF pt) {
        addClampedPoint(stroke, pt, viewport);
        addVertex(pt);
        lastX = pt.x;
        lastY = pt.y;
    }
}
