/*
 * Renders freehand brush strokes as GL point sprites over an image and manages their undo history.
 * Touch events pass through handleTouch to onPress, onMove and onRelease, which map screen
 * coordinates into source-image space and start or extend a Stroke. Strokes live in three lists
 * guarded by lock: pending strokes drawn since the last commit, committed strokes, and strokes
 * removed by undo that wait for redo. Drawing paints committed and then pending strokes with
 * texture2 bound, and changeListener is told whether any stroke remains. Strokes round-trip
 * through StrokePath via loadStrokes and saveStrokes.
 */
package brush;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import app.gl.GlUtils;
import app.gl.IntTriple;
import app.sysinfo.SystemUtils2;
import app.res2.EditorManager;
import com.netease.sdk.editor.img.EditOperationData;
import com.netease.sdk.editor.img.base.renderer.WorkMode;
import render.ModeFilter;

import java.util.ArrayList;
import java.util.List;

public class BrushRenderer extends ModeFilter {

    /**
     * Strokes drawn since the last commitStrokes; undo discards these first, and saveStrokes
     * leaves them out.
     */
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> committedStrokes = new ArrayList<>();
    /**
     * Committed strokes removed by undo, in removal order; redo replays them in reverse.
     */
    private final ArrayList<Stroke> undoneStrokes = new ArrayList<>();
    /**
     * Brush diameter as a fraction of the shorter source side.
     */
    private final float brushRatio = 0.022f;
    private int pointSizeLoc;
    /**
     * Stroke that receives move points; it is null between gestures, and while it is null the next
     * move starts a new stroke.
     */
    private Stroke currentStroke;
    private IntTriple texture2;

    public BrushRenderer() {
    }

    private void refreshUndoState() {
        if (changeListener == null) {
            return;
        }
        // Reports true while any pending or committed stroke exists; undone strokes do not count.
        if (strokes.size() + committedStrokes.size() <= 0) {
            changeListener.onModeChanged(false);
        } else {
            changeListener.onModeChanged(true);
        }
    }

    @Override
    protected void drawOperation() {
        drawStrokes();
    }

    private void drawStrokes() {
        // Nothing is drawn until setTexture2 supplies the texture that the strokes sample.
        if (texture2 == null) {
            return;
        }
        float zoom = projection.getZoom();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2.getFirst());
        GLES20.glUniform1i(textureUnitHandle, 0);
        synchronized (lock) {
            // Committed strokes are drawn first so pending strokes land on top; the lock keeps
            // undo, commit or load from changing the lists mid-draw.
            for (Stroke s : committedStrokes) {
                s.draw(positionHandle, texCoordHandle, pointSizeLoc, zoom);
            }
            for (Stroke s : strokes) {
                s.draw(positionHandle, texCoordHandle, pointSizeLoc, zoom);
            }
        }
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    @Override
    public void drawMirrored() {
        GLES20.glUseProgram(program);
        // Flipping once before and once after drawContent leaves the vertical orientation as it
        // was for later draws.
        flipVertically();
        drawContent();
        flipVertically();
    }

    private PointF toStrokeCoords(PointF pt) {
        // Shifts the point by the display rect's origin, clamps it to that rect's size, then
        // passes it to GlUtils.lerpPoint with the source size to get stroke coordinates.
        RectF cameraRoi = projection.getDisplayRect();
        pt = new PointF(pt.x - cameraRoi.left, pt.y - cameraRoi.top);
        pt = GlUtils.clampPoint(pt, cameraRoi.width(), cameraRoi.height());
        return GlUtils.lerpPoint(pt, source.width, source.height);
    }

    private int computeBrushSize() {
        // Example: a 1000x2000 source gives 1000 * 0.022 = 22 px; an unsized source falls back to
        // the shorter screen side.
        int max = Math.min(source.width, source.height);
        if (max <= 0) {
            max = Math.min(SystemUtils2.getScreenWidth(), SystemUtils2.getScreenHeight());
        }
        return (int) (max * brushRatio);
    }

    private void beginStroke(float x, float y) {
        synchronized (lock) {
            PointF rel = GlUtils.toRelativePoint(new PointF(x, y), source);
            // A touch outside the content rect starts nothing and leaves currentStroke null, so a
            // later move inside the rect can begin the stroke.
            if (projection.getContentRect().contains(rel.x, rel.y)) {
                int brushSize = computeBrushSize();
                Stroke stroke = new Stroke(brushSize, source, projection.getCanvasInfo());
                stroke.start(toStrokeCoords(rel));
                strokes.add(stroke);
                currentStroke = stroke;
            }
        }
    }

    private void drawAt(float x, float y) {
        if (currentStroke != null) {
            PointF rel = GlUtils.toRelativePoint(new PointF(x, y), source);
            // Points outside the content rect are dropped without ending the stroke, so drawing
            // resumes when the finger comes back.
            if (projection.getContentRect().contains(rel.x, rel.y)) {
                currentStroke.extendTo(toStrokeCoords(rel));
            }
        } else {
            beginStroke(x, y);
        }
    }

    public IntTriple getTexture() {
        return texture2;
    }

    public boolean hasStrokes() {
        return !strokes.isEmpty() || !committedStrokes.isEmpty();
    }

    public boolean handleTouch(MotionEvent event) {
        // Returns true only for handled DOWN and MOVE events; every other action, DRAW_BMP mode,
        // or a missing texture returns false.
        if (workMode == WorkMode.DRAW_BMP) {
            return false;
        }
        if (texture2 == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onPress(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // ignore
                return false;
            case MotionEvent.ACTION_MOVE:
                // A null stroke here follows a first-pointer lift or a press outside the content,
                // so this move acts as a new press at pointer 0.
                if (currentStroke == null) {
                    onPress(event.getX(0), event.getY(0));
                } else {
                    onMove(event.getX(0), event.getY(0));
                }
                break;
            case MotionEvent.ACTION_UP:
                onRelease();
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                // only the first pointer drives the current stroke
                if (event.getActionIndex() == 0) {
                    currentStroke = null;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the stroke without calling refreshUndoState, so listeners are not
                // notified.
                currentStroke = null;
                updateState(false);
                return false;
            default:
                return false;
        }
        return true;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Stroke.draw writes each stroke's zoom-scaled brush size into this uniform.
        pointSizeLoc = getUniformLocation("u_PointSize");
    }

    @Override
    protected String getFragmentShader() {
        // With GL_POINTS each varying comes from the single vertex, so every point is filled with
        // one colour sampled from texture2 at that point's coordinate.
        return "precision mediump float;\nvarying vec2 v_TexCoord;\nuniform sampler2D u_TextureUnit;\nvoid main()\n{\n    gl_FragColor = texture2D(u_TextureUnit, v_TexCoord);\n}";
    }

    @Override
    protected String getVertexShader() {
        // gl_PointSize comes from u_PointSize, so each vertex is drawn as a square that many
        // pixels wide.
        return "uniform mat4 u_Matrix;\nattribute vec4 a_Position;\nattribute vec2 a_TexCoord;\nvarying vec2 v_TexCoord;\nuniform float u_PointSize;\nvoid main()\n{\n    v_TexCoord = a_TexCoord;\n    gl_Position = u_Matrix * a_Position;\n    gl_PointSize = u_PointSize;\n}";
    }

    public void loadStrokes(EditOperationData opData) {
        List<StrokePath> data = opData.getMosaicLines();
        // An empty list returns early and keeps the current strokes rather than clearing them.
        if (data.isEmpty()) {
            return;
        }
        // Strokes are built outside the lock and swapped in under it, so drawing never sees a
        // half-filled list; pending strokes are left as they are.
        List<Stroke> strokes = new ArrayList<>();
        for (StrokePath d : data) {
            Stroke stroke = Stroke.create(d, source, projection.getCanvasInfo());
            strokes.add(stroke);
        }
        synchronized (lock) {
            committedStrokes.clear();
            committedStrokes.addAll(strokes);
            undoneStrokes.clear();
        }
        refreshUndoState();
    }

    public List<StrokePath> saveStrokes() {
        List<StrokePath> data = new ArrayList<>();
        synchronized (lock) {
            // Only committed strokes are saved, and the returned StrokePath objects are the
            // strokes' own data objects.
            for (Stroke stroke : committedStrokes) {
                data.add(stroke.getData());
            }
        }
        return data;
    }

    public void setTexture2(IntTriple texture2) {
        this.texture2 = texture2;
    }

    public void undo() {
        synchronized (lock) {
            // Undo removes the newest pending stroke for good; only when none remain does it move
            // the newest committed stroke to undoneStrokes for redo.
            if (!strokes.isEmpty()) {
                int size = strokes.size();
                strokes.remove(size - 1);
            } else if (!committedStrokes.isEmpty()) {
                int size = committedStrokes.size();
                Stroke stroke = committedStrokes.remove(size - 1);
                undoneStrokes.add(stroke);
            }
            refreshUndoState();
        }
    }

    public void commitStrokes() {
        synchronized (lock) {
            // Moves every pending stroke after the committed ones and drops the redo history;
            // listeners are not notified here.
            committedStrokes.addAll(strokes);
            strokes.clear();
            undoneStrokes.clear();
        }
    }

    public void redo() {
        synchronized (lock) {
            // Example: committed [A,B,C] undone twice leaves [A] with undone [C,B]; iterating
            // backwards re-adds B and then C, restoring [A,B,C]. Pending strokes are discarded.
            for (int i = undoneStrokes.size() - 1; i >= 0; i--) {
                committedStrokes.add(undoneStrokes.get(i));
            }
            undoneStrokes.clear();
            strokes.clear();
            refreshUndoState();
        }
    }

    public void onPress(float x, float y) {
        drawAt(x, y);
        updateState(true);
    }

    public void onMove(float x, float y) {
        drawAt(x, y);
        updateState(true);
    }

    public void onRelease() {
        // Clearing currentStroke makes the next press or move start a new stroke.
        currentStroke = null;
        refreshUndoState();
        updateState(false);
    }

    @Override
    public void release() {
        super.release();
        // Clears pending and committed strokes and reports that none remain.
        synchronized (lock) {
            strokes.clear();
            committedStrokes.clear();
            if (changeListener != null) {
                changeListener.onModeChanged(false);
            }
        }
    }
}
