/*
 * Lets the user paint freehand strokes over an image and draws them as GL points on top of the
 * texture. Touch events start or extend a StrokeRenderer held in pendingStrokes; commitPending
 * moves them into committedStrokes, while undo and redo shift strokes between committedStrokes and
 * redoStrokes. The lists are guarded by lock, which drawStrokes also takes while drawing.
 * changeListener learns whether any strokes exist after a touch ends and after undo, redo, load
 * and release.
 */
package app.doodle;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.netease.sdk.editor.img.EditOperationData;
import com.netease.sdk.editor.img.base.renderer.WorkMode;

import java.util.ArrayList;
import java.util.List;

import app.gl.GlUtils;
import app.sysinfo.SystemUtils2;
import render.ModeFilter;

public class StrokeEditor extends ModeFilter {

    /**
     * Strokes drawn since the last commit; undo drops them without making them redoable.
     */
    private final ArrayList<StrokeRenderer> pendingStrokes = new ArrayList<>();
    private final ArrayList<StrokeRenderer> committedStrokes = new ArrayList<>();
    /**
     * Undone committed strokes, the most recently undone at the end; commitPending and loadStrokes
     * clear it.
     */
    private final ArrayList<StrokeRenderer> redoStrokes = new ArrayList<>();
    private int colorHandle;
    private int sizeHandle;
    private StrokeRenderer activeStroke;
    private volatile boolean drawing;
    private int brushColor = Color.WHITE;
    /**
     * Brush diameter as a fraction of the image's shorter side.
     */
    private float pointRadiusRatio = 0.02F;
    private int modeHandle;

    /**
     * Reports true when at least one pending or committed stroke exists; does nothing without a
     * listener.
     */
    private void updateState() {
        if (changeListener == null) return;
        if (pendingStrokes.size() + committedStrokes.size() > 0) {
            changeListener.onModeChanged(true);
        } else {
            changeListener.onModeChanged(false);
        }
    }

    /**
     * Committed strokes are drawn before pending ones so fresh strokes land on top; point size
     * follows the current view scale.
     */
    private void drawStrokes() {
        float scale = viewTransform.getScale();
        synchronized (lock) {
            for (StrokeRenderer stroke : committedStrokes) {
                stroke.draw(positionHandle, sizeHandle, colorHandle, scale);
            }
            for (StrokeRenderer stroke : pendingStrokes) {
                stroke.draw(positionHandle, sizeHandle, colorHandle, scale);
            }
        }
    }

    /**
     * Shifts the point to the display rect's origin, clamps it to that rect's size, then passes it
     * to GlUtils.lerpPoint with the source size.
     */
    private PointF toNormalized(PointF point) {
        RectF frame = viewTransform.getDisplayRect();
        PointF clamped = GlUtils.clampPoint(new PointF(point.x - frame.left, point.y - frame.top), frame.width(), frame.height());
        return GlUtils.lerpPoint(clamped, source.width, source.height);
    }

    /**
     * Example: a 1080 by 1920 source gives 1080 times 0.02, which is 21.6, truncated to 21. With
     * no source size yet, the screen's shorter side is used instead.
     */
    private int computeStrokeWidth() {
        int side = Math.min(source.width, source.height);
        if (side <= 0) {
            side = Math.min(SystemUtils2.getScreenWidth(), SystemUtils2.getScreenHeight());
        }
        return (int) (side * pointRadiusRatio);
    }

    /**
     * A touch outside the image bounds creates nothing and leaves activeStroke null, so the next
     * move tries again to start a stroke.
     */
    private void startStroke(float touchX, float touchY, int color, int width) {
        synchronized (lock) {
            PointF localPoint = GlUtils.toRelativePoint(new PointF(touchX, touchY), source);
            if (!viewTransform.getImageBounds().contains(localPoint.x, localPoint.y)) return;
            StrokeRenderer stroke = new StrokeRenderer(color, width, source, viewTransform.getCanvasInfo());
            stroke.begin(toNormalized(localPoint));
            pendingStrokes.add(stroke);
            activeStroke = stroke;
        }
    }

    /**
     * Points outside the image bounds are skipped while the stroke stays active. Brush color and
     * width are read only when a stroke starts, so setBrushColor affects the next stroke.
     */
    private void continueStroke(float touchX, float touchY) {
        if (activeStroke != null) {
            PointF localPoint = GlUtils.toRelativePoint(new PointF(touchX, touchY), source);
            if (viewTransform.getImageBounds().contains(localPoint.x, localPoint.y)) {
                activeStroke.extendTo(toNormalized(localPoint));
            }
        } else {
            startStroke(touchX, touchY, brushColor, computeStrokeWidth());
        }
    }

    public boolean hasStrokes() {
        return !(pendingStrokes.isEmpty() && committedStrokes.isEmpty());
    }

    public void onDown(float x, float y) {
        continueStroke(x, y);
        setTouching(true);
    }

    public void onMove(float x, float y) {
        continueStroke(x, y);
        setTouching(true);
    }

    /**
     * Ends the current stroke but keeps it pending; the listener is updated here rather than on
     * every move.
     */
    public void onUp() {
        activeStroke = null;
        updateState();
        setTouching(false);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored in DRAW_BMP mode.
        if (workMode == WorkMode.DRAW_BMP) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event.getX(0), event.getY(0));
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move with no active stroke, such as after the first pointer lifted, starts a
                // new stroke.
                if (activeStroke == null) {
                    onDown(event.getX(0), event.getY(0));
                } else {
                    onMove(event.getX(0), event.getY(0));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                activeStroke = null;
                setTouching(false);
                break;
            case MotionEvent.ACTION_UP:
                onUp();
                break;
            // Only lifting pointer index 0 ends the stroke; because coordinates always come from
            // index 0, the next move begins a fresh stroke from whichever pointer is now first.
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getActionIndex() == 0) {
                    activeStroke = null;
                }
                break;
        }
        return false;
    }

    public void loadStrokes(EditOperationData data) {
        List<StrokeData> strokes = data.getPaintLines();
        // An empty list keeps the current strokes; otherwise committed strokes are replaced and
        // redo history cleared, while pending strokes stay.
        if (strokes.isEmpty()) return;
        List<StrokeRenderer> converted = new ArrayList<>();
        for (StrokeData stroke : strokes) {
            converted.add(StrokeRenderer.create(stroke, source, viewTransform.getCanvasInfo()));
        }
        synchronized (lock) {
            committedStrokes.clear();
            committedStrokes.addAll(converted);
            redoStrokes.clear();
        }
        updateState();
    }

    /**
     * Only committed strokes are returned, as the renderers' own StrokeData objects.
     */
    public List<StrokeData> getStrokes() {
        List<StrokeData> outList = new ArrayList<>();
        synchronized (lock) {
            for (StrokeRenderer renderer : committedStrokes) {
                outList.add(renderer.getStroke());
            }
        }
        return outList;
    }

    public void setBrushColor(int color) {
        brushColor = color;
    }

    /**
     * Example: with committed [A,B] and pending [C], the first undo drops C for good and the next
     * moves B to redoStrokes.
     */
    public void undo() {
        synchronized (lock) {
            if (!pendingStrokes.isEmpty()) {
                pendingStrokes.remove(pendingStrokes.size() - 1);
            } else if (!committedStrokes.isEmpty()) {
                redoStrokes.add(committedStrokes.remove(committedStrokes.size() - 1));
            }
            updateState();
        }
    }

    @Override
    public void drawMirrored() {
        // The program is bound first, and the second flip restores orientation for normal draws.
        GLES20.glUseProgram(program);
        flipVertically();
        drawing = true;
        drawContent();
        drawing = false;
        flipVertically();
    }

    @Override
    protected void drawTexture() {
        GLES20.glUniform1f(modeHandle, 1.0F);
        super.drawTexture();
    }

    /**
     * u_Mode selects the pass: 1.0 samples the image texture, any other value paints a round point
     * of u_Color, discarding fragments beyond 0.5 from the point centre with a soft edge from
     * 0.48.
     */
    @Override
    protected String getFragmentShader() {
        return "precision mediump float;\n" +
                "uniform mediump vec4 u_Color;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform sampler2D u_TextureUnit;\n" +
                "uniform float u_Mode;\n" +
                "void main()\n" +
                "{\n" +
                " if (u_Mode==1.0) {\n" +
                "    gl_FragColor = texture2D(u_TextureUnit, v_TexCoord);\n" +
                "        vec4 texture_color=texture2D(u_TextureUnit, v_TexCoord);\n" +
                "        gl_FragColor = texture_color;\n" +
                "    } else {\n" +
                "        float dist = length(gl_PointCoord - vec2(0.5));\n" +
                "        float value = -smoothstep(0.48, 0.5, dist) + 1.0;\n" +
                "        if (value == 0.0) {\n" +
                "            discard;\n" +
                "        }\n" +
                "        gl_FragColor =  vec4(u_Color.r, u_Color.g, u_Color.b, u_Color.a);\n" +
                "    }" +
                "}";
    }

    @Override
    protected String getVertexShader() {
        return "uniform mat4 u_Matrix;\n" +
                "attribute vec4 a_Position;\n" +
                "attribute vec2 a_TexCoord;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform float u_PointSize;\n" +
                "void main()\n" +
                "{\n" +
                "    v_TexCoord = a_TexCoord;\n" +
                "    gl_Position = u_Matrix * a_Position;\n" +
                "    gl_PointSize = u_PointSize;\n" +
                "}";
    }

    @Override
    protected void onInit() {
        super.onInit();
        colorHandle = getUniformLocation("u_Color");
        modeHandle = getUniformLocation("u_Mode");
        sizeHandle = getUniformLocation("u_PointSize");
        // GL_POINT_SMOOTH
        GLES20.glEnable(2832);
    }

    /**
     * Clears pending and committed strokes and reports that none remain.
     */
    @Override
    public void release() {
        super.release();
        synchronized (lock) {
            pendingStrokes.clear();
            committedStrokes.clear();
            if (changeListener != null) {
                changeListener.onModeChanged(false);
            }
        }
    }

    @Override
    protected void drawOperation() {
        // Mode 2.0 switches the shader to colored point drawing.
        GLES20.glUniform1f(modeHandle, 2.0F);
        drawStrokes();
    }

    /**
     * Commits without notifying the listener, since the total stroke count does not change.
     */
    public void commitPending() {
        synchronized (lock) {
            committedStrokes.addAll(pendingStrokes);
            pendingStrokes.clear();
            redoStrokes.clear();
        }
    }

    /**
     * Restores all undone strokes at once in their original order: after undoing C then B from
     * [A,B,C], redoStrokes is [C,B] and the reverse loop re-adds B then C. Pending strokes are
     * dropped.
     */
    public void redo() {
        synchronized (lock) {
            for (int i = redoStrokes.size() - 1; i >= 0; i--) {
                committedStrokes.add(redoStrokes.get(i));
            }
            redoStrokes.clear();
            pendingStrokes.clear();
            updateState();
        }
    }
}
