/*
 * Holds one brush stroke in two forms: a StrokePath of input points for saving, and direct float
 * buffers of GL vertex and texture coordinates for drawing as points. start and extendTo record
 * each input point and fill the gap from the previous one with samples spaced one brush size
 * apart, each snapped to a brush-sized grid before it is stored. The buffers start at 64 points
 * and double when full; draw hands them to GL and draws pointCount points. create rebuilds a
 * stroke from saved data by replaying the same calls.
 */
package brush;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.gl.GlUtils;
import display.layout.DisplayRect;
import transform.TransformInfo;

public class Stroke {

    private final StrokePath data;
    private final TransformInfo.CanvasInfo canvas;
    private final int brushSize;
    /**
     * Spacing in pixels between interpolated samples, equal to the brush size.
     */
    private final int stepSize;
    private ByteBuffer vertexBytes;
    private ByteBuffer texCoordBytes;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private int pointCount;
    private int capacity = 64;
    protected DisplayRect transform;
    /**
     * Float indices into the two buffers; each point adds two floats to each, so vertexIndex/2 is
     * the number of points stored.
     */
    private int vertexIndex = 0;
    private int texIndex = 0;
    /**
     * Previous input point, where the next interpolated segment starts.
     */
    private volatile float lastX = 0;
    private volatile float lastY = 0;

    public Stroke(int brushSize, DisplayRect transform, TransformInfo.CanvasInfo canvas) {
        this.data = new StrokePath();
        this.brushSize = brushSize;
        this.stepSize = brushSize;
        this.transform = transform.copy();
        this.canvas = canvas;
        // The saved size is the brush size normalized against the canvas's larger side: width when
        // width/height exceeds 1, else height.
        this.data.size = GlUtils.normalizeClamped(
                brushSize,
                0,
                canvas.bounds.width() / canvas.bounds.height() > 1 ?
                        canvas.bounds.width() : canvas.bounds.height());
        allocateBuffers();
    }

    public static Stroke create(StrokePath strokePath,
                                DisplayRect transform,
                                TransformInfo.CanvasInfo canvas) {
        float ratio = canvas.bounds.width() / canvas.bounds.height();
        float fs = ratio > 1 ? canvas.bounds.width() : canvas.bounds.height();
        // Maps the saved size back over 0 to the larger canvas side to recover a pixel brush size,
        // truncated to int.
        int brushSize = (int) GlUtils.lerp(strokePath.size, 0, fs);
        Stroke stroke = new Stroke(brushSize, transform, canvas);
        // A path with no points yields an empty stroke that draws nothing.
        if (strokePath.points.isEmpty()) {
            return stroke;
        }
        // Replaying through start and extendTo refills this stroke's own StrokePath rather than
        // reusing the given one.
        PointF firstPoint = toNormalized(strokePath.points.get(0), transform);
        stroke.start(firstPoint);
        for (int i = 1; i < strokePath.points.size(); i++) {
            PointF nextPoint = toNormalized(strokePath.points.get(i), transform);
            stroke.extendTo(nextPoint);
        }
        return stroke;
    }

    private void allocateBuffers() {
        capacity = 64;
        int size = capacity;
        // 64 points x 2 floats x 4 bytes = 512 bytes per buffer, in native order as GL requires.
        vertexBytes = ByteBuffer.allocateDirect(size * 4 * 2).order(ByteOrder.nativeOrder());
        vertexBuffer = vertexBytes.asFloatBuffer();
        texCoordBytes = ByteBuffer.allocateDirect(capacity * 4 * 2).order(ByteOrder.nativeOrder());
        texCoordBuffer = texCoordBytes.asFloatBuffer();
    }

    private void addPoint(PointF pt) {
        PointF pt2 = GlUtils.pixelToGlPoint(pt, transform);
        // Points outside GL clip space [-1,1] on either axis are dropped.
        if (pt2.x > 1 || pt2.x < -1 || pt2.y > 1 || pt2.y < -1) {
            return;
        }
        // Grows before writing once the stored points reach capacity; for example, the 65th point
        // doubles capacity to 128.
        if (vertexIndex / 2 >= capacity) {
            expandBuffers();
        }
        float x = pt2.x;
        float y = pt2.y;
        float ratio = canvas.bounds.width() / canvas.bounds.height();
        float fs = ratio > 1 ? canvas.bounds.width() : canvas.bounds.height();
        // This brush size, as a fraction of the larger canvas side, is the grid cell size for
        // snapping.
        float newSize = GlUtils.normalizeClamped(brushSize, 0, fs);
        // snap the point to the centre of its brush-sized grid cell
        x = (int) (x / newSize);
        x = x * newSize;
        y = (int) (y / newSize);
        y = y * newSize;
        // Example: cell 0.1 and x 0.37 truncate to 0.3 and then shift to 0.35; the int cast
        // truncates toward zero, so negative values snap upward.
        x += newSize / 2;
        y += newSize / 2;
        // Drops a snapped point whose cell would reach past the left or right edge, or whose
        // centre lies outside on y.
        if (x + newSize > 1 || x - newSize < -1 || y > 1 || y < -1) {
            return;
        }
        vertexBuffer.put(vertexIndex++, x);
        vertexBuffer.put(vertexIndex++, y);
        // Texture coordinates are the snapped position passed through GlUtils.clipToUnit.
        texCoordBuffer.put(texIndex++, GlUtils.clipToUnit(x));
        texCoordBuffer.put(texIndex++, GlUtils.clipToUnit(y));
        pointCount++;
    }

    private void expandBuffers() {
        int oldCapacity = capacity;
        capacity *= 2;

        // oldCapacity*16 bytes equals the new capacity x 2 floats x 4 bytes, so 64 gives 1024.
        ByteBuffer newBytes = ByteBuffer.allocateDirect(
                oldCapacity * 16).order(ByteOrder.nativeOrder());
        // The rewound duplicate copies all old bytes from offset 0 without moving the original's
        // position; later writes use absolute indices, so the new buffers' positions do not
        // matter.
        newBytes.put((ByteBuffer) vertexBytes.duplicate().rewind());
        newBytes.rewind();
        vertexBytes = newBytes;
        vertexBuffer = newBytes.asFloatBuffer();

        // copy tex bytes to the new buffer
        newBytes = ByteBuffer.allocateDirect(capacity * 8).order(ByteOrder.nativeOrder());
        newBytes.put((ByteBuffer) texCoordBytes.duplicate().rewind());
        newBytes.rewind();
        texCoordBytes = newBytes;
        texCoordBuffer = newBytes.asFloatBuffer();
    }

    private static PointF toNormalized(PointF rel, DisplayRect transform) {
        PointF absPt = GlUtils.lerpPoint(rel, transform.width, transform.height);
        return absPt;
    }

    private static void addToData(StrokePath data, PointF pt, DisplayRect transform) {
        // Saved points pass through GlUtils.clampPoint with the rect size before they are stored.
        PointF absPt = GlUtils.clampPoint(pt, transform.width, transform.height);
        data.points.add(absPt);
    }

    public void extendTo(PointF pt) {
        addToData(data, pt, transform);
        float newX = pt.x;
        float newY = pt.y;
        // Example: last (0,0), new (30,40), step 10: dist 50 and count 5, so samples at t 0, 0.2 …
        // 0.8 give (0,0), (6,8) … (24,32); t never reaches 1.
        double dist = Math.ceil(Math.sqrt(
                Math.pow(newX - lastX, 2) + Math.pow(newY - lastY, 2)));
        // At least one sample is added, even when the point has not moved.
        int count = (int) Math.max(dist / stepSize, 1.0);
        for (int i = 0; i < count; i++) {
            float t = i * 1.f / count;
            float x = lastX + (newX - lastX) * t;
            float y = lastY + (newY - lastY) * t;
            PointF newPt = new PointF(x, y);
            addPoint(newPt);
        }
        lastX = newX;
        lastY = newY;
    }

    public void draw(int positionHandle, int areaHandle, int pointSizeHandle, float zoom) {
        // Positions are reset to 0 because glVertexAttribPointer reads from each buffer's current
        // position.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(areaHandle,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                texCoordBuffer);
        GLES20.glEnableVertexAttribArray(areaHandle);
        // Point size is the pixel brush size times the renderer's zoom.
        GLES20.glUniform1f(pointSizeHandle, brushSize * zoom);
        // GL_POINT_SMOOTH
        GLES20.glEnable(2832);
        // Only pointCount points are drawn, not the whole buffer capacity.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, pointCount);
    }

    public StrokePath getData() {
        // Returns the live path object, so later points added to the stroke also show up in it.
        return data;
    }

    public void start(PointF pt) {
        addToData(data, pt, transform);
        // Adds no interpolated samples; it only records the point, draws it and makes it the
        // previous point.
        addPoint(pt);
        lastX = pt.x;
        lastY = pt.y;
    }
}
