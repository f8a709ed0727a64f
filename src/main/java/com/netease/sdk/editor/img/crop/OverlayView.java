package com.netease.sdk.editor.img.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.netease.community.modules.edit.image.crop.view.CropRectListener;

/**
 * The crop frame of UCropView: the image editor's overlay, spoken to through this package's
 * listener and minimum-size callback.
 */
public class OverlayView extends com.netease.community.modules.edit.image.crop.view.OverlayView {

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void processStyledAttributes(@NonNull TypedArray a) {
        initAttributes(a);
    }

    /** After a gesture on the image ends, the frame settles to fill the content area. */
    public void onGestureUp() {
        scheduleAnimation();
    }

    public void setOverlayViewChangeListener(final OverlayChangeListener listener) {
        setOverlayViewChangeListener(listener == null ? null : new CropRectListener() {
            @Override
            public void onRectChanged(RectF oldRect, RectF newRect, int cornerPos) {
                listener.onCropRectUpdated(newRect, oldRect, cornerPos);
            }

            @Override
            public void onRectFinished(RectF rect) {
                listener.onCropRectSet(rect);
            }
        });
    }

    /** A resize that would take the frame below the minimum clip size is refused. */
    void setMinClipCallback(final MinClipCallback callback) {
        setMinClipCallback(callback == null ? null
                : (com.netease.community.modules.edit.image.crop.view.CropTouchChecker) (rect, maxDis) -> callback.isBelowMinClip(rect, 0));
    }
}
