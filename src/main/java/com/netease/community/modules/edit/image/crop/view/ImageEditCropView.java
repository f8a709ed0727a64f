/*
 * Builds the crop screen from two full-size children, the gesture image view underneath and the
 * crop overlay on top. Each overlay rect change, while dragging and when finished, is pushed into
 * the image view, which then moves and scales the image to cover it; the overlay in turn asks the
 * image view whether a rect reaches past the image.
 */
package com.netease.community.modules.edit.image.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.res.StyleableIds;

/**
 * Crop container: the image view below and the crop overlay above, each told of the other's
 * changes.
 */
public class ImageEditCropView extends FrameLayout {

    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public ImageEditCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageEditCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cropImageView = new GestureCropImageView(context);
        overlayView = new OverlayView(context, null);
        // Added first, so it is drawn under the overlay, and FrameLayout offers touches to the
        // overlay before it.
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The overlay takes its styling from this view's XML attributes; the array is recycled
        // once read.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ImageEditCropView);
        overlayView.initAttributes(a);
        a.recycle();

        overlayView.setOverlayViewChangeListener(new CropRectListener() {
            @Override
            public void onRectChanged(RectF oldRect, RectF newRect, int cornerPos) {
                cropImageView.setCropRect(newRect);
            }

            @Override
            public void onRectFinished(RectF rect) {
                cropImageView.setCropRect(rect);
            }
        });
        // The answer comes from the image's current matrix-mapped bounds, so it follows every pan,
        // pinch and rotation.
        overlayView.setMinClipCallback(new CropTouchChecker() {
            @Override
            public boolean isEdgeHit(RectF rect, float maxDis) {
                return cropImageView.isOutsideImage(rect, maxDis);
            }
        });
    }

    /** Same padding on both children, so the image fits where the crop frame can go. */
    public void setCropPadding(int horizontal, int vertical) {
        // createFitMatrix fits the image inside the padded area, so equal padding lines the fitted
        // image up with the frame's range.
        cropImageView.setPadding(horizontal, vertical, horizontal, vertical);
        overlayView.setPadding(horizontal, vertical, horizontal, vertical);
    }

    @NonNull
    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    @NonNull
    public OverlayView getOverlayView() {
        return overlayView;
    }
}
