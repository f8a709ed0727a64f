package com.netease.sdk.editor.img.crop;

/**
 * UCropView uses this to pass the image's crop ratio to the overlay.
 */
public interface CropBoundsChangeListener {
    /**
     * @param cropRatio CropView 长宽比
     */
    void onAspectRatioChanged(float cropRatio);
}
