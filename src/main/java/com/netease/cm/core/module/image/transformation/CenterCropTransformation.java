/*
 * Center-crop transformation: computeDestSize takes the requested size, replacing any dimension
 * marked SIZE_ORIGINAL with the source's, and transform scales and crops the source into the
 * preallocated dest through TransformationUtils.centerCrop.
 */
package com.netease.cm.core.module.image.transformation;

import android.graphics.Bitmap;

import com.netease.cm.core.module.image.internal.Size;
import com.netease.cm.core.module.image.internal.Transformation;

public class CenterCropTransformation implements Transformation {

    /**
     * Sentinel for a dimension that should keep the source bitmap's size.
     */
    private static final int SIZE_ORIGINAL = Integer.MIN_VALUE;

    @Override
    public Size computeDestSize(Bitmap source, int outWidth, int outHeight) {
        int width = outWidth == SIZE_ORIGINAL ? source.getWidth() : outWidth;
        int height = outHeight == SIZE_ORIGINAL ? source.getHeight() : outHeight;
        return new Size(width, height);
    }

    @Override
    public String getId() {
        return "CenterCropTransformation()";
    }

    @Override
    public void transform(Bitmap source, Bitmap dest) {
        // dest is passed as the pool, so centerCrop draws into it instead of allocating.
        TransformationUtils.centerCrop(dest, source, dest.getWidth(), dest.getHeight());
    }
}
