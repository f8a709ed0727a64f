package com.netease.community.modules.edit.image.crop.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image under the crop frame: drag moves it, pinch scales it, and after each gesture it is moved
 * and scaled back so that it covers the crop rect.
 */
public class GestureCropImageView extends TransformImageView {

    public interface OnModifyChangeListener {
        void onModifyChange(boolean modified);
    }

    private final RectF cropRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean rotateEnabled = true;
    private boolean processing;
    private boolean modified;
    private CropStateListener rotateListener;
    private OnModifyChangeListener modifyChangeListener;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                postScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setModified(true);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                setModified(true);
                return true;
            }
        });
    }

    /** Turns two-finger rotation on or off; rotateImage works either way. */
    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setRotateListener(CropStateListener listener) {
        rotateListener = listener;
    }

    public void setOnModifyChangeListener(OnModifyChangeListener listener) {
        modifyChangeListener = listener;
    }

    public boolean isProcessing() {
        return processing;
    }

    public boolean isModified() {
        return modified;
    }

    private void setModified(boolean modified) {
        if (this.modified != modified) {
            this.modified = modified;
            if (modifyChangeListener != null) {
                modifyChangeListener.onModifyChange(modified);
            }
        }
    }

    public RectF getCurrentCropRect() {
        return new RectF(cropRect);
    }

    /** Takes the overlay's crop rect and makes the image cover it. */
    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        coverCropRect();
    }

    @Override
    protected void onImageFitted() {
        coverCropRect();
        if (rotateListener != null) {
            rotateListener.onStart();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (processing || getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            coverCropRect();
        }
        return true;
    }

    /** Back to the first fit, then covering a crop rect of the given ratio (0 keeps the rect). */
    public void resetImage(float ratio) {
        currentMatrix.set(createFitMatrix());
        setImageMatrix(currentMatrix);
        coverCropRect();
        setModified(false);
    }

    /** Turns the image a quarter turn, clockwise when asked, and refits it to the crop rect. */
    public void rotateImage(boolean clockwise) {
        processing = true;
        if (rotateListener != null) {
            rotateListener.onEnd();
        }
        float px = cropRect.isEmpty() ? getWidth() / 2f : cropRect.centerX();
        float py = cropRect.isEmpty() ? getHeight() / 2f : cropRect.centerY();
        postRotate(clockwise ? 90 : -90, px, py);
        coverCropRect();
        setModified(true);
        processing = false;
        if (rotateListener != null) {
            rotateListener.onStart();
        }
    }

    /** Scales up about the crop centre if needed, then moves the image so it covers the crop rect. */
    private void coverCropRect() {
        if (cropRect.isEmpty() || getDrawable() == null) {
            return;
        }
        RectF image = getCurrentImageRect();
        if (image.isEmpty()) {
            return;
        }
        float scale = Math.max(cropRect.width() / image.width(), cropRect.height() / image.height());
        if (scale > 1f) {
            postScale(scale, cropRect.centerX(), cropRect.centerY());
            image = getCurrentImageRect();
        }
        float dx = 0, dy = 0;
        if (image.left > cropRect.left) dx = cropRect.left - image.left;
        else if (image.right < cropRect.right) dx = cropRect.right - image.right;
        if (image.top > cropRect.top) dy = cropRect.top - image.top;
        else if (image.bottom < cropRect.bottom) dy = cropRect.bottom - image.bottom;
        postTranslate(dx, dy);
    }

    /** True when the rect leaves the image by more than maxDis. */
    boolean isOutsideImage(RectF rect, float maxDis) {
        RectF image = getCurrentImageRect();
        return rect.left < image.left - maxDis || rect.top < image.top - maxDis
                || rect.right > image.right + maxDis || rect.bottom > image.bottom + maxDis;
    }
}
