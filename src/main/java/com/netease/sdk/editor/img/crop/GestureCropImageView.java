package com.netease.sdk.editor.img.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.netease.community.modules.edit.image.crop.view.CropStateListener;

/**
 * Image of UCropView under the crop frame. Adds the ratio, gesture, rotate and crop-to-bitmap
 * calls that the clip screen and the cover page use.
 */
public class GestureCropImageView extends TransformImageView {

    public interface OnGestureListener {
        void onUp();
    }

    private CropBoundsChangeListener cropBoundsChangeListener;
    private OnGestureListener gestureListener;
    private MinClipCallback minClipCallback;

    public GestureCropImageView(Context context) {
        super(context);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The image reads no styled attributes; the overlay reads the frame's. */
    public void processStyledAttributes(@NonNull TypedArray a) {
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        cropBoundsChangeListener = listener;
    }

    public void setOnGestureListener(OnGestureListener listener) {
        gestureListener = listener;
    }

    void setMinClipCallback(MinClipCallback callback) {
        minClipCallback = callback;
    }

    public void setRotateListener(final com.netease.sdk.editor.img.crop.CropStateListener listener) {
        setRotateListener(listener == null ? null : new CropStateListener() {
            @Override
            public void onStart() {
                listener.onCropStarted();
            }

            @Override
            public void onEnd() {
                listener.onCropEnded();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (handled && event.getActionMasked() == MotionEvent.ACTION_UP && gestureListener != null) {
            gestureListener.onUp();
        }
        return handled;
    }

    /** The frame follows a changed crop rect; the image is moved to cover it. */
    public void onCropRectChanged(RectF cropRect, RectF minRectDisplay, int direction, boolean animate) {
        setCropRect(cropRect);
    }

    /** Passes the ratio on to the frame; 0 asks for the image's own ratio. */
    public void setTargetAspectRatio(float ratio) {
        if (ratio <= 0) {
            RectF image = getCurrentImageRect();
            ratio = image.height() > 0 ? image.width() / image.height() : 0;
        }
        if (ratio > 0 && cropBoundsChangeListener != null) {
            cropBoundsChangeListener.onAspectRatioChanged(ratio);
        }
    }

    public float getCurrentCropRatio() {
        RectF crop = getCurrentCropRect();
        return crop.height() > 0 ? crop.width() / crop.height() : 0;
    }

    public void rotateBy(boolean clockwise) {
        rotateImage(clockwise);
    }

    /** The bitmap shown, or null when the image is no bitmap. */
    public Bitmap getViewBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** Draws the part of the image under the crop rect, at the image's own resolution. */
    public void cropToBitmap(BitmapCallback callback) {
        Bitmap result = null;
        Drawable d = getDrawable();
        RectF crop = getCurrentCropRect();
        float scale = getCurrentScale();
        if (d != null && !crop.isEmpty() && scale > 0) {
            int w = Math.max(1, Math.round(crop.width() / scale));
            int h = Math.max(1, Math.round(crop.height() / scale));
            if (minClipCallback == null || !minClipCallback.isBelowMinClip(crop, scale)) {
                try {
                    result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    canvas.scale(1 / scale, 1 / scale);
                    canvas.translate(-crop.left, -crop.top);
                    canvas.concat(currentMatrix);
                    d.draw(canvas);
                } catch (OutOfMemoryError e) {
                    result = null;
                }
            }
        }
        if (callback != null) {
            callback.onBitmapReady(result);
        }
    }

    public void requestCroppedBitmap(BitmapCallback callback) {
        cropToBitmap(callback);
    }

    /**
     * Puts back a crop made earlier. The clip screen stores the angle in the result's scale and
     * the image rect in its crop rect.
     */
    public void restoreCropResult(@NonNull CropResult result) {
        postRotate(result.getScale() - getCurrentAngle());
        RectF saved = result.getCropRect();
        RectF image = getCurrentImageRect();
        if (saved == null || saved.isEmpty() || image.isEmpty()) {
            return;
        }
        postScale(saved.width() / image.width(), image.left, image.top);
        image = getCurrentImageRect();
        postTranslate(saved.left - image.left, saved.top - image.top);
    }
}
