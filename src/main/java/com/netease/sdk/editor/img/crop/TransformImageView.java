/*
 * Wraps the image editor's crop image view so that callers in this package use their own
 * TransformImageListener. setTransformImageListener builds an adapter for the parent's listener.
 * That adapter passes the scroll, scale and rotate callbacks on unchanged and turns the parent's
 * gesture-end callback into onLoadComplete.
 */
package com.netease.sdk.editor.img.crop;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.community.modules.edit.image.crop.view.GestureCropImageView;

/**
 * The image editor's crop image view, with this package's transform listener.
 */
public class TransformImageView extends GestureCropImageView {

    /**
     * onTranslate receives the parent's onScroll values as they are, so dx and dy hold whatever
     * the parent reports as its current scroll.
     */
    public interface TransformImageListener {
        void onLoadComplete();

        void onTranslate(float dx, float dy);

        void onScale(float currentScale);

        void onRotate(float currentAngle);
    }

    public TransformImageView(Context context) {
        super(context);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTransformImageListener(final TransformImageListener listener) {
        // A null listener is passed on as null instead of a wrapper that would forward to null.
        setTransformImageListener(listener == null ? null
                : new com.netease.community.modules.edit.image.crop.view.TransformImageView.TransformImageListener() {
            @Override
            public void onScroll(float currentScrollX, float currentScrollY) {
                listener.onTranslate(currentScrollX, currentScrollY);
            }

            @Override
            public void onGestureEnd() {
                // Runs each time the parent reports a gesture end, so it can fire several times
                // for one image.
                listener.onLoadComplete();
            }

            @Override
            public void onScale(float currentScale) {
                listener.onScale(currentScale);
            }

            @Override
            public void onRotate(float currentAngle) {
                listener.onRotate(currentAngle);
            }
        });
    }
}
