/*
 * Adapts a framework image transformation to Glide's Transformation for bitmaps. Identity for
 * Glide's memory and disk caches comes only from the wrapped transformation's id, through equals,
 * hashCode and updateDiskCacheKey. transform() either lets a Transformation3 build the result
 * itself or sizes a target bitmap from computeDestSize, takes it from the chosen pool and has the
 * wrapped transformation draw into it.
 */
package com.netease.cm.core.extension.glide4;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;
import com.netease.cm.core.module.image.internal.Size;
import com.netease.cm.core.module.image.internal.Transformation2;
import com.netease.cm.core.module.image.internal.Transformation3;

import java.security.MessageDigest;

public class GlideTransformation implements Transformation<Bitmap> {

    private static final String ID = "com.netease.cm.core.extension.glide4.GlideTransformation";
    /**
     * Encoded once with Glide's key charset and fed into every disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    private com.netease.cm.core.module.image.internal.Transformation mTransformation;
    private BitmapPool mBitmapPool;

    public GlideTransformation(Context context, com.netease.cm.core.module.image.internal.Transformation transformation) {
        mTransformation = transformation;
        // A Transformation2 that declines the pool gets an adapter; all others share Glide's
        // bitmap pool.
        if (transformation instanceof Transformation2
                && (!((Transformation2) transformation).useBitmapPool())) {
            mBitmapPool = new BitmapPoolAdapter();//此Pool并没有进行缓存
        } else {
            mBitmapPool = Glide.get(context).getBitmapPool();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideTransformation) {
            GlideTransformation other = (GlideTransformation) o;
            // Equality depends only on the wrapped id, so two wrappers around different objects
            // with the same id count as the same transformation in Glide's caches.
            return mTransformation.getId().equals(other.mTransformation.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the class id, the wrapped id and a fixed constant, so equal ids always give
        // equal hashes, matching equals.
        int result = Util.hashCode(ID.hashCode());
        result = Util.hashCode(mTransformation.getId().hashCode(), result);
        result = Util.hashCode(2111395449, result);
        return result;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        if (mTransformation instanceof Transformation3) {
            // A Transformation3 creates its own output bitmap from the source and target size;
            // only the wrapping with the pool happens here.
            return BitmapResource.obtain(((Transformation3) mTransformation).transform(source, outWidth, outHeight), mBitmapPool);
        }
        Size size = mTransformation.computeDestSize(source, outWidth, outHeight);
        int destWidth = size.getWidth();
        int destHeight = size.getHeight();

        // For a computed size of 200 by 100 the pool is asked for a 200 by 100 ARGB_8888 bitmap,
        // and a new one is created when the pool has none.
        Bitmap result = mBitmapPool.get(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        }
        mTransformation.transform(source, result);

        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        digest.update(ID_BYTES);
        // Both ids go into the digest, so cached transformed results are kept apart per
        // transformation id.
        digest.update(mTransformation.getId().getBytes(Key.CHARSET));
    }
}
