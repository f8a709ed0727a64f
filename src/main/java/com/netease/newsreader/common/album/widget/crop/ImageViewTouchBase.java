package com.netease.newsreader.common.album.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for a {@link RotatedBitmap} that fits the bitmap to the view (base matrix) and lets
 * subclasses zoom and pan on top of it (supplementary matrix). Zooming and panning go through
 * {@link #onZoom} and {@link #onScroll}, so subclasses can move their overlays along.
 */
public abstract class ImageViewTouchBase extends AppCompatImageView {

    /**
     * Gets a bitmap the view no longer shows.
     */
    public interface Recycler {
        void recycle(Bitmap b);
    }

    private static final float SCALE_RATE = 1.25F;

    /** Fits the rotated bitmap into the view. */
    protected Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of the base matrix. */
    protected Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    protected final RotatedBitmap bitmapDisplayed = new RotatedBitmap(null, 0);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Recycler recycler;
    private Runnable onLayoutRunnable;
    private int thisWidth = -1;
    private int thisHeight = -1;
    private float maxZoom;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setRecycler(Recycler recycler) {
        this.recycler = recycler;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        thisWidth = right - left;
        thisHeight = bottom - top;
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        if (bitmapDisplayed.getBitmap() != null) {
            getProperBaseMatrix(bitmapDisplayed, baseMatrix, true);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, 0);
    }

    private void setImageBitmap(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        if (getDrawable() != null) {
            getDrawable().setDither(true);
        }
        Bitmap old = bitmapDisplayed.getBitmap();
        bitmapDisplayed.setBitmap(bitmap);
        bitmapDisplayed.setRotation(rotation);
        if (old != null && old != bitmap && recycler != null) {
            recycler.recycle(old);
        }
    }

    /**
     * Drops the bitmap; the recycler gets it.
     */
    public void clear() {
        setImageBitmapResetBase(null, true);
    }

    /**
     * Shows the bitmap fitted to the view. resetSupp also drops the user's zoom and pan.
     */
    public void setImageRotatedBitmap(final RotatedBitmap bitmap, final boolean resetSupp) {
        if (getWidth() <= 0) {
            // Not laid out yet: fit once the size is known.
            onLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setImageRotatedBitmap(bitmap, resetSupp);
                }
            };
            return;
        }

        if (bitmap != null && bitmap.getBitmap() != null) {
            getProperBaseMatrix(bitmap, baseMatrix, true);
            setImageBitmap(bitmap.getBitmap(), bitmap.getRotation());
        } else {
            baseMatrix.reset();
            setImageBitmap(null);
        }

        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        maxZoom = calculateMaxZoom();
    }

    private void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        setImageRotatedBitmap(new RotatedBitmap(bitmap, 0), resetSupp);
    }

    /**
     * Moves the image back so it fills the view along each requested axis, or is centred where it
     * is smaller than the view.
     */
    public void center(boolean horizontal, boolean vertical) {
        if (bitmapDisplayed.getBitmap() == null) {
            return;
        }
        Matrix m = getImageViewMatrix();
        RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmap().getWidth(), bitmapDisplayed.getBitmap().getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        onScroll(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /**
     * The user's zoom; 1 is the fitted size.
     */
    public float getScale() {
        return getValue(suppMatrix, Matrix.MSCALE_X);
    }

    /**
     * Fits the upright bitmap into the view keeping its aspect, zooming in at most threefold.
     * Without the rotation the matrix maps coordinates of the upright image.
     */
    private void getProperBaseMatrix(RotatedBitmap bitmap, Matrix matrix, boolean includeRotation) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float w = bitmap.getDisplayWidth();
        float h = bitmap.getDisplayHeight();
        matrix.reset();
        if (w <= 0 || h <= 0) {
            return;
        }

        float widthScale = Math.min(viewWidth / w, 3.0F);
        float heightScale = Math.min(viewHeight / h, 3.0F);
        float scale = Math.min(widthScale, heightScale);

        if (includeRotation) {
            matrix.postConcat(bitmap.getRotationMatrix());
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }

    /**
     * The matrix drawn with: the base fit, then the user's zoom and pan.
     */
    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Like the drawn matrix but without the bitmap's rotation, for coordinates of the upright
     * image.
     */
    public Matrix getUnrotatedMatrix() {
        Matrix unrotated = new Matrix();
        getProperBaseMatrix(bitmapDisplayed, unrotated, false);
        unrotated.postConcat(suppMatrix);
        return unrotated;
    }

    /**
     * Zooming stops at four times the larger ratio of bitmap to view.
     */
    protected float calculateMaxZoom() {
        if (bitmapDisplayed.getBitmap() == null || thisWidth <= 0 || thisHeight <= 0) {
            return 1F;
        }
        float fw = (float) bitmapDisplayed.getDisplayWidth() / (float) thisWidth;
        float fh = (float) bitmapDisplayed.getDisplayHeight() / (float) thisHeight;
        return Math.max(fw, fh) * 4;
    }

    /**
     * Zooms around (centerX, centerY) in view coordinates; the scale is capped at the max zoom.
     */
    protected void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        float oldScale = getScale();
        float deltaScale = scale / oldScale;
        onZoom(deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /**
     * Zooms to scale over durationMs, stepping on the main thread.
     */
    protected void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        final float incrementPerMs = (scale - getScale()) / durationMs;
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(durationMs, now - startTime);
                float target = oldScale + (incrementPerMs * currentMs);
                zoomTo(target, centerX, centerY);
                if (currentMs < durationMs) {
                    handler.post(this);
                }
            }
        });
    }

    protected void zoomIn() {
        zoomIn(SCALE_RATE);
    }

    protected void zoomIn(float rate) {
        if (getScale() >= maxZoom || bitmapDisplayed.getBitmap() == null) {
            return;
        }
        onZoom(rate, getWidth() / 2F, getHeight() / 2F);
        setImageMatrix(getImageViewMatrix());
    }

    protected void zoomOut(float rate) {
        if (bitmapDisplayed.getBitmap() == null) {
            return;
        }
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        // Never zooms out below the fitted size.
        Matrix tmp = new Matrix(suppMatrix);
        tmp.postScale(1F / rate, 1F / rate, cx, cy);
        if (getValue(tmp, Matrix.MSCALE_X) < 1F) {
            onZoom(1F / getScale(), cx, cy);
        } else {
            onZoom(1F / rate, cx, cy);
        }
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /**
     * Scales the user's matrix by scale around the given view point.
     */
    protected void onZoom(float scale, float centerX, float centerY) {
        suppMatrix.postScale(scale, scale, centerX, centerY);
    }

    /**
     * Moves the user's matrix by the given view distances.
     */
    protected void onScroll(float distanceX, float distanceY) {
        suppMatrix.postTranslate(distanceX, distanceY);
    }

    protected void panBy(float dx, float dy) {
        onScroll(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }
}
