/*
 * Container that inflates a GestureCropImageView under an OverlayView and wires them to each
 * other. Aspect-ratio changes from the image go to the overlay, and a gesture-up on the image
 * notifies the overlay. Crop-rect updates and sets from the overlay are forwarded to the image
 * view. The container also acts as the shared minimum-size check for both children, and
 * resetCropImageView swaps in a new image view without losing the overlay's crop frame.
 */
package com.netease.sdk.editor.img.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.res2.IdRes2;
import app.R;
import app.res.StyleableIds;

/**
 * 裁剪 容器 Class
 *
 */
public class UCropView extends FrameLayout implements MinClipCallback {

    private GestureCropImageView cropImageView;
    private final OverlayView overlayView;
    /**
     * Minimum crop size in image units; 0, the default, turns the minimum check off.
     */
    private int minWidth, minHeight;
    public UCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ucrop_view, this, true);
        cropImageView = findViewById(IdRes2.image_view_crop);
        overlayView = findViewById(IdRes2.view_overlay);

        // Both views read their settings from the same styled attributes, so the array is recycled
        // only after both have read it. The overlay reads the image editor's crop-frame attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ImageEditCropView);
        overlayView.processStyledAttributes(a);
        cropImageView.processStyledAttributes(a);
        a.recycle();

        setupListeners();
    }

    /**
     * Called again by resetCropImageView, so every listener here must be set on the current
     * cropImageView field.
     */
    private void setupListeners(){
        cropImageView.setCropBoundsChangeListener(new CropBoundsChangeListener() {
            @Override
            public void onAspectRatioChanged(float cropRatio) {
                overlayView.setTargetAspectRatio(cropRatio);
            }
        });
        cropImageView.setOnGestureListener(new GestureCropImageView.OnGestureListener() {
            @Override
            public void onUp() {
                overlayView.onGestureUp();
            }
        });
        overlayView.setOverlayViewChangeListener(new OverlayChangeListener() {
            @Override
            public void onCropRectUpdated(RectF cropRect,RectF minRectDisplay, int direction) {
                // The final true is passed to every overlay update forwarded from here.
                cropImageView.onCropRectChanged(cropRect, minRectDisplay, direction, true);
            }

            @Override
            public void onCropRectSet(RectF cropRect) {
                cropImageView.setCropRect(cropRect);
            }
        });
        // Both children ask this container, so they apply the same minimum-size rule.
        overlayView.setMinClipCallback(this);
        cropImageView.setMinClipCallback(this);
    }

    @Override
    public boolean isBelowMinClip(RectF rectF,float ratio) {
        // Returns false when no minimum is set or the rectangle has no area, so an empty rect
        // never counts as too small.
        if(minWidth == 0 || minHeight == 0 || rectF.width() == 0 || rectF.height() == 0) return false;
        if(ratio == 0){
            // A ratio of 0 means the caller gave no scale, so the image view's current zoom is
            // used.
            ratio = cropImageView.getCurrentScale();
        }
        // Screen size divided by scale gives image size: a 300-wide rect at scale 2 is 150 image
        // units, which is below a minWidth of 200.
        return rectF.width() / ratio < minWidth || rectF.height() / ratio < minHeight;
    }

    public void resetCropImageView() {
        // The old image view is removed first; the new one is built from the context alone, so it
        // does not get the styled attributes read in the constructor.
        removeView(cropImageView);

        cropImageView = new GestureCropImageView(getContext());
        setupListeners();
        // The new view takes the overlay's current frame, so the visible crop area stays the same.
        cropImageView.setCropRect(getOverlayView().getCropViewRect());

        // Index 0 puts the image view first in drawing order, so the overlay draws on top of it.
        addView(cropImageView, 0);
    }

    public void setMinSize(int width,int height){
        this.minWidth = width;
        this.minHeight = height;
    }

    @NonNull
    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    @NonNull
    public OverlayView getOverlayView() {
        return overlayView;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

}
