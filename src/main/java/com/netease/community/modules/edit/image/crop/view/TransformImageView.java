/*
 * Keeps one Matrix, currentMatrix, as the drawable's only placement: each post call changes it,
 * reapplies it with setImageMatrix and reports the new scale, angle or delta to the listener. A
 * new bitmap is fitted, whole and centred within the padding, as soon as the view has a size;
 * otherwise the fit waits for the next layout. Subclasses read currentMatrix and use onImageFitted
 * to act after each fit.
 */
package com.netease.community.modules.edit.image.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView drawn through one image matrix. Scale, rotation and translation are applied to that
 * matrix, and the listener hears of each change.
 */
public class TransformImageView extends AppCompatImageView {

    public interface TransformImageListener {
        void onScroll(float currentScrollX, float currentScrollY);

        /** Called once the loaded image has been fitted into the view. */
        void onGestureEnd();

        void onScale(float currentScale);

        void onRotate(float currentAngle);
    }

    /**
     * Subclasses that set it directly must call setImageMatrix themselves, as resetImage does.
     */
    protected final Matrix currentMatrix = new Matrix();
    /**
     * Scratch array reused by getCurrentScale and getCurrentAngle.
     */
    private final float[] matrixValues = new float[9];
    protected TransformImageListener transformListener;
    /**
     * Cleared only by a fit that succeeds, so a bitmap set before layout, or one without a size
     * yet, is fitted on a later onLayout.
     */
    private boolean pendingFit;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    /** The image is placed by its matrix alone, so any other scale type is ignored. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // Other scale types are dropped without notice.
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        }
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        pendingFit = true;
        if (getWidth() > 0 && getHeight() > 0) {
            fitImage();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A bounds change also refits, which throws away any pan, zoom or rotation the user made.
        if (pendingFit || changed) {
            fitImage();
        }
    }

    private void fitImage() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        pendingFit = false;
        currentMatrix.set(createFitMatrix());
        setImageMatrix(currentMatrix);
        // Subclass hook first, so GestureCropImageView covers its crop rect before the listener
        // hears of the fit.
        onImageFitted();
        if (transformListener != null) {
            transformListener.onGestureEnd();
        }
    }

    /** Hook for subclasses, run after the image was fitted and before the listener hears of it. */
    protected void onImageFitted() {
    }

    /** Matrix that centres the whole image inside the padded area. */
    protected Matrix createFitMatrix() {
        Matrix m = new Matrix();
        Drawable d = getDrawable();
        if (d == null) return m;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        int iw = d.getIntrinsicWidth();
        int ih = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0 || iw <= 0 || ih <= 0) return m;
        // Fit by the tighter side: a 2000x1000 image in a 1000x1600 padded area gets min(0.5, 1.6)
        // = 0.5, is drawn 1000x500 and moved (1600 - 500) / 2 = 550 down.
        float scale = Math.min(w / iw, h / ih);
        m.postScale(scale, scale);
        m.postTranslate(getPaddingLeft() + (w - iw * scale) / 2f, getPaddingTop() + (h - ih * scale) / 2f);
        return m;
    }

    /** Bounds of the image as drawn, in view coordinates. */
    public RectF getCurrentImageRect() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // After a turn that is not a multiple of 90 degrees, this is the axis-aligned box
            // around the image.
            currentMatrix.mapRect(rect);
        }
        return rect;
    }

    public float getCurrentScale() {
        currentMatrix.getValues(matrixValues);
        float sx = matrixValues[Matrix.MSCALE_X];
        float skx = matrixValues[Matrix.MSKEW_X];
        // With uniform scale s at angle t the two entries are s·cos t and -s·sin t, so this gives
        // s at any angle; s = 2 at 90 degrees gives sqrt(0 + 4) = 2.
        return (float) Math.sqrt(sx * sx + skx * skx);
    }

    /** Angle in degrees, from -180 to 180. */
    public float getCurrentAngle() {
        currentMatrix.getValues(matrixValues);
        // After postRotate(90) the entries are 0 and -1; atan2 gives -90 and the negation makes it
        // 90.
        return (float) -(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    public void postScale(float deltaScale, float px, float py) {
        // A zero factor would collapse the image to a point.
        if (deltaScale != 0) {
            currentMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(currentMatrix);
            if (transformListener != null) {
                transformListener.onScale(getCurrentScale());
            }
        }
    }

    /** Rotates about the centre of the image. */
    public void postRotate(float deltaAngle) {
        RectF rect = getCurrentImageRect();
        postRotate(deltaAngle, rect.centerX(), rect.centerY());
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            currentMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(currentMatrix);
            if (transformListener != null) {
                transformListener.onRotate(getCurrentAngle());
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            currentMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(currentMatrix);
            if (transformListener != null) {
                // The listener gets the delta just applied, not a running total.
                transformListener.onScroll(deltaX, deltaY);
            }
        }
    }
}
