/*
 * Scales a bitmap down to fit inside a maximum width and height while keeping its aspect ratio, as
 * a Glide BitmapTransformation. transform does the scaling, while equals, hashCode and
 * updateDiskCacheKey identify the transformation so Glide can cache and reuse its output.
 */
package com.netease.cm.core.extension.glide4;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.netease.cm.core.module.image.internal.Size;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class SizeTransformation extends BitmapTransformation {
    private static final String ID = "com.netease.cm.core.extension.glide4.Size";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    private Size mMaxSize;

    public SizeTransformation(@NonNull Size maxSize) {
        mMaxSize = maxSize;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SizeTransformation && mMaxSize == ((SizeTransformation) o).mMaxSize;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(-2077860106, Util.hashCode(mMaxSize.hashCode()));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        if (mMaxSize == null) {
            return toTransform;
        }
        int w = mMaxSize.getWidth();
        int h = mMaxSize.getHeight();
        if (w <= 0 || h <= 0) {
            return toTransform;
        }
        // An image smaller than the cap in both dimensions is returned untouched. For example,
        // 2000x1000 with a cap of 1000x1000 gives ratio max(2, 1) = 2 and an output of 1000x500.
        // Past this check at least one side reaches the cap, so the ratio is at least 1 and images
        // are never enlarged.
        if (toTransform.getWidth() < w && toTransform.getHeight() < h) {
            return toTransform;
        }
        float ratio = Math.max((1f * toTransform.getWidth()) / w, (1f * toTransform.getHeight()) / h);
        return Bitmap.createScaledBitmap(toTransform, (int) (toTransform.getWidth() / ratio), (int) (toTransform.getHeight() / ratio), true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Height and then width, 4 bytes each, follow the ID bytes, so caps of different sizes
        // produce different disk cache keys.
        messageDigest.update(ByteBuffer.allocate(8).putInt(mMaxSize.getHeight()).putInt(mMaxSize.getWidth()).array());
    }


}
