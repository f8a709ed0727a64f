/*
 * The contract a display component uses to drive a renderer: create its view, receive surfaces
 * through SurfaceCallback, apply or clear a scale transform, take a snapshot and reset it.
 */
package com.netease.community.modules.bzplayer.components.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.View;

public interface Renderer2 {

    interface SurfaceCallback {
        void onSurfaceChanged(Surface surface, boolean isRelease);
    }

    Bitmap getBitmap(int width, int height);

    /**
     * v is the view size and d the video size.
     */
    void applyScaleTransform(float vWidth, float vHeight, float dWidth, float dHeight, int scaleType);

    void clearTransform();

    void setCallback(SurfaceCallback handler);

    boolean onScroll(float distanceX, float distanceY);

    View createView(Context context);

    void reset();

}
