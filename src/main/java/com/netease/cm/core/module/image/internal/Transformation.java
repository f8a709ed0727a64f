/*
 * getId names the transformation, computeDestSize derives an output Size from a bitmap and maximum
 * bounds, and transform fills trans from origin.
 */
package com.netease.cm.core.module.image.internal;

import android.graphics.Bitmap;

public interface Transformation {
    String getId();
    Size computeDestSize(Bitmap origin, int maxWidth, int maxHeight);
    void transform(Bitmap origin, Bitmap trans);
}
