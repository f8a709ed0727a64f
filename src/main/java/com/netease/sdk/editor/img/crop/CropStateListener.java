/*
 * Callback pair that marks the start and the end of a crop.
 */
package com.netease.sdk.editor.img.crop;

public interface CropStateListener {
    void onCropStarted();

    void onCropEnded();
}
