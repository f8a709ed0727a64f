package com.netease.cm.core.module.image.internal;

import android.graphics.Bitmap;

/**
 * A transformation that makes its own result bitmap for the target size.
 */
public interface Transformation3 extends Transformation {

    Bitmap transform(Bitmap source, int targetWidth, int targetHeight);
}
