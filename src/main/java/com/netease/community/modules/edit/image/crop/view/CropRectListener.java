/*
 * Receives crop rect changes as old and new rects with a corner position, plus the finished rect.
 */
package com.netease.community.modules.edit.image.crop.view;

import android.graphics.RectF;

public interface CropRectListener {

    void onRectChanged(RectF oldRect, RectF newRect, int cornerPos);

    void onRectFinished(RectF rect);
}
