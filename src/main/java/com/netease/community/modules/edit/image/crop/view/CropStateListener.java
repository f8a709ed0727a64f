/*
 * Two no-argument callbacks, onStart and onEnd, that mark a beginning and an end.
 */
package com.netease.community.modules.edit.image.crop.view;

public interface CropStateListener {
    void onStart();

    void onEnd();
}
