package com.netease.newsreader.common.album.widget.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * The crop box drawn over a {@link CropImageView}. cropRect is in coordinates of the upright
 * image, drawRect in view coordinates (through matrix). The box can be moved, or grown from an
 * edge; with a fixed aspect ratio growing keeps the ratio.
 */
public class HighlightView {

    /** Hit codes of {@link #getHit}; edges may combine. */
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 1 << 1;
    public static final int GROW_RIGHT_EDGE = 1 << 2;
    public static final int GROW_TOP_EDGE = 1 << 3;
    public static final int GROW_BOTTOM_EDGE = 1 << 4;
    public static final int MOVE = 1 << 5;

    private static final float HIT_TOLERANCE_DP = 20F;
    private static final float MIN_SIZE = 25F;

    public enum ModifyMode {None, Move, Grow}

    public Rect drawRect;
    public RectF cropRect;
    public Matrix matrix;

    private final View context;
    private RectF imageRect;
    private boolean focused;
    private boolean hidden;
    private boolean maintainAspectRatio;
    private float initialAspectRatio;
    private ModifyMode modifyMode = ModifyMode.None;

    private final Paint focusPaint = new Paint();
    private final Paint outlinePaint = new Paint();
    private final float hitTolerance;

    public HighlightView(View context) {
        this.context = context;
        this.hitTolerance = HIT_TOLERANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    /**
     * m maps the upright image (imageRect) into the view; cropRect starts inside imageRect.
     */
    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        this.matrix = new Matrix(m);
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.maintainAspectRatio = maintainAspectRatio;
        this.initialAspectRatio = cropRect.width() / cropRect.height();
        this.drawRect = computeLayout();

        focusPaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(Color.WHITE);
        modifyMode = ModifyMode.None;
    }

    public boolean hasFocus() {
        return focused;
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Shades everything outside the box and outlines the box.
     */
    public void draw(Canvas canvas) {
        if (hidden || drawRect == null) {
            return;
        }
        canvas.save();
        Path path = new Path();
        outlinePaint.setStrokeWidth(3F);
        if (!hasFocus()) {
            outlinePaint.setColor(Color.BLACK);
            canvas.drawRect(drawRect, outlinePaint);
        } else {
            Rect viewDrawingRect = new Rect();
            context.getDrawingRect(viewDrawingRect);
            path.addRect(new RectF(drawRect), Path.Direction.CW);
            outlinePaint.setColor(Color.WHITE);
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(viewDrawingRect, focusPaint);
            canvas.restore();
            canvas.drawPath(path, outlinePaint);
            return;
        }
        canvas.restore();
    }

    public void setMode(ModifyMode mode) {
        if (mode != modifyMode) {
            modifyMode = mode;
            context.invalidate();
        }
    }

    /**
     * Which part of the box (x, y) in view coordinates touches: an edge (or two), the inside
     * ({@link #MOVE}) or nothing ({@link #GROW_NONE}).
     */
    public int getHit(float x, float y) {
        Rect r = computeLayout();
        int retval = GROW_NONE;

        boolean verticalCheck = (y >= r.top - hitTolerance) && (y < r.bottom + hitTolerance);
        boolean horizCheck = (x >= r.left - hitTolerance) && (x < r.right + hitTolerance);

        if ((Math.abs(r.left - x) < hitTolerance) && verticalCheck) {
            retval |= GROW_LEFT_EDGE;
        }
        if ((Math.abs(r.right - x) < hitTolerance) && verticalCheck) {
            retval |= GROW_RIGHT_EDGE;
        }
        if ((Math.abs(r.top - y) < hitTolerance) && horizCheck) {
            retval |= GROW_TOP_EDGE;
        }
        if ((Math.abs(r.bottom - y) < hitTolerance) && horizCheck) {
            retval |= GROW_BOTTOM_EDGE;
        }

        if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
            retval = MOVE;
        } else if (retval != GROW_NONE) {
            retval &= ~GROW_NONE;
        }
        return retval;
    }

    /**
     * Applies a drag of (dx, dy) view pixels to the part that was hit.
     */
    public void handleMotion(int edge, float dx, float dy) {
        Rect r = computeLayout();
        if (edge == MOVE) {
            // View pixels to image units.
            moveBy(dx * (cropRect.width() / r.width()), dy * (cropRect.height() / r.height()));
        } else {
            if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
                dx = 0;
            }
            if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
                dy = 0;
            }
            float xDelta = dx * (cropRect.width() / r.width());
            float yDelta = dy * (cropRect.height() / r.height());
            growBy((((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1) * xDelta,
                    (((edge & GROW_TOP_EDGE) != 0) ? -1 : 1) * yDelta);
        }
    }

    void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        // Keeps the box inside the image.
        cropRect.offset(
                Math.max(0, imageRect.left - cropRect.left),
                Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(
                Math.min(0, imageRect.right - cropRect.right),
                Math.min(0, imageRect.bottom - cropRect.bottom));

        drawRect = computeLayout();
        context.invalidate();
    }

    void growBy(float dx, float dy) {
        if (maintainAspectRatio) {
            if (dx != 0) {
                dy = dx / initialAspectRatio;
            } else if (dy != 0) {
                dx = dy * initialAspectRatio;
            }
        }

        // Grows on both sides; never beyond the image.
        RectF r = new RectF(cropRect);
        if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2F;
            if (maintainAspectRatio) {
                dy = dx / initialAspectRatio;
            }
        }
        if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2F;
            if (maintainAspectRatio) {
                dx = dy * initialAspectRatio;
            }
        }

        r.inset(-dx, -dy);

        // Never smaller than the minimum size.
        if (r.width() < MIN_SIZE) {
            r.inset(-(MIN_SIZE - r.width()) / 2F, 0F);
        }
        float heightCap = maintainAspectRatio ? (MIN_SIZE / initialAspectRatio) : MIN_SIZE;
        if (r.height() < heightCap) {
            r.inset(0F, -(heightCap - r.height()) / 2F);
        }

        // Slides back inside the image.
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0F);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0F);
        }
        if (r.top < imageRect.top) {
            r.offset(0F, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0F, -(r.bottom - imageRect.bottom));
        }

        cropRect.set(r);
        drawRect = computeLayout();
        context.invalidate();
    }

    /**
     * The box in the upright image, rounded to pixels.
     */
    public Rect getScaledCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top,
                (int) cropRect.right, (int) cropRect.bottom);
    }

    /**
     * The box in the stored bitmap, which the upright image shows turned by rotation degrees
     * clockwise.
     */
    public Rect getCropRect(int rotation) {
        Rect upright = getScaledCropRect();
        int w = (int) imageRect.width();
        int h = (int) imageRect.height();
        switch (((rotation % 360) + 360) % 360) {
            case 90:
                // Stored image is h wide and w high.
                return new Rect(upright.top, w - upright.right, upright.bottom, w - upright.left);
            case 180:
                return new Rect(w - upright.right, h - upright.bottom, w - upright.left, h - upright.top);
            case 270:
                return new Rect(h - upright.bottom, upright.left, h - upright.top, upright.right);
            default:
                return upright;
        }
    }

    /**
     * Maps the box from image to view coordinates.
     */
    private Rect computeLayout() {
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    public void invalidate() {
        drawRect = computeLayout();
    }
}
