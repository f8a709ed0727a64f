// Stand-in for the PhotoView library (com.github.chrisbanes:PhotoView), which no registry here serves.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that zooms with a pinch or a double tap (1x to 3x) and pans the zoomed image with
 * a drag. The image first fits the view; with LongImageDisplayMode.AUTO an image taller than
 * twice the view's aspect fills the width from its top instead.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private boolean zoomable = true;
    private boolean allowParentInterceptOnEdge = true;
    private LongImageDisplayMode longImageDisplayMode;
    private OnMatrixChangedListener matrixChangeListener;
    private OnScaleChangedListener scaleChangeListener;
    private OnViewTapListener viewTapListener;
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // setScaleType is not overridden here, so a later call leaves MATRIX and the zoom matrix
        // stops showing; PhotoView itself overrides it, keeping MATRIX and fitting the image by
        // the type given.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // No onFling is handled, so a drag stops where the finger lifts, unlike PhotoView, which
        // flings the zoomed image on.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!scaleDetector.isInProgress()) {
                    suppMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                if (photoTapListener != null && displayRect.width() > 0 && displayRect.height() > 0
                        && displayRect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoView.this,
                            (e.getX() - displayRect.left) / displayRect.width(),
                            (e.getY() - displayRect.top) / displayRect.height());
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Two steps only: below 2x it zooms to 2x, else back to 1x (from 1x the target is
                // 2 and the factor 2 / 1 = 2), so a double tap never reaches 3x; PhotoView cycles
                // through three levels, 1x, 1.75x and 3x.
                float target = getScale() < MAX_SCALE / 2 + 0.5f ? MAX_SCALE / 1.5f : MIN_SCALE;
                scaleBy(target / getScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        scaleChangeListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    public void setLongImageDisplayMode(LongImageDisplayMode mode) {
        longImageDisplayMode = mode;
        resetMatrix();
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            suppMatrix.reset();
            applyMatrix();
        }
    }

    /**
     * The zoom over the first fit, 1 when not zoomed.
     */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public float getMinimumScale() {
        return MIN_SCALE;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (getParent() != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture: unzoomed, the parent may intercept at once; zoomed, it
            // never may. PhotoView disallows interception on touch down and gives it back only
            // when a drag reaches the image's edge.
            getParent().requestDisallowInterceptTouchEvent(!allowParentInterceptOnEdge || getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        float clamped = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor)) / scale;
        suppMatrix.postScale(clamped, clamped, focusX, focusY);
        applyMatrix();
        if (scaleChangeListener != null) {
            scaleChangeListener.onScaleChange(clamped, focusX, focusY);
        }
    }

    private void resetMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth(), vh = getHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            applyMatrix();
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        boolean longImage = longImageDisplayMode == LongImageDisplayMode.AUTO && dh / dw > 2f * vh / vw;
        if (longImage) {
            float s = vw / dw;
            baseMatrix.postScale(s, s);
        } else {
            float s = Math.min(vw / dw, vh / dh);
            baseMatrix.postScale(s, s);
            baseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
        }
        applyMatrix();
    }

    /**
     * Keeps the image covering the view where it is larger than the view, centred where it is
     * smaller, then shows it and reports its rectangle.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
            float dx = edgeShift(displayRect.left, displayRect.right, getWidth());
            float dy = edgeShift(displayRect.top, displayRect.bottom, getHeight());
            suppMatrix.postTranslate(dx, dy);
            displayRect.offset(dx, dy);
            drawMatrix.postTranslate(dx, dy);
            setImageMatrix(drawMatrix);
        }
        if (matrixChangeListener != null) {
            matrixChangeListener.onMatrixChanged(new RectF(displayRect));
        }
    }

    private static float edgeShift(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
