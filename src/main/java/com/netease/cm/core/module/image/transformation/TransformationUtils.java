/*
 * Bitmap helpers for transformations. centerCrop scales the source uniformly so it covers width by
 * height, centres the overflow on the cropped axis, and draws the result into the given bitmap or
 * into a newly created one. setAlpha copies the alpha flag onto the target, and getSafeConfig
 * picks a config for new bitmaps.
 */
package com.netease.cm.core.module.image.transformation;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

public class TransformationUtils {

    /**
     * Dithering and bitmap filtering smooth the scaled drawing.
     */
    public static final int PAINT_FLAGS = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;

    public static Bitmap centerCrop(Bitmap pool, Bitmap toCrop, int width, int height) {
        if (toCrop == null) {
            return null;
        } else if (toCrop.getWidth() == width && toCrop.getHeight() == height) {
            // When the size already matches, the source itself is returned and pool is left
            // untouched.
            return toCrop;
        }

        Matrix m = new Matrix();
        float scale = 0f;
        float dx = 0f;
        float dy = 0f;
        // Compares aspect ratios by cross-multiplying. For example, a 400x200 source into 100x100
        // gives 40000 > 20000, so scale=100/200=0.5, the scaled width is 200, and
        // dx=(100-200)*0.5=-50 trims 50 px from each side.
        if (toCrop.getWidth() * height > width * toCrop.getHeight()) {
            scale = height / (float) toCrop.getHeight();
            dx = (width - toCrop.getWidth() * scale) * 0.5f;
        } else {
            scale = width / (float) toCrop.getWidth();
            dy = (height - toCrop.getHeight() * scale) * 0.5f;
        }

        m.setScale(scale, scale);
        // Adds 0.5 and truncates toward zero so the translation lands on whole pixels.
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        Bitmap result = pool;
        if (result == null) {
            // A new bitmap is made only when no pool is given, sized to the target and using the
            // source's config.
            result = Bitmap.createBitmap(width, height, getSafeConfig(toCrop));
        }
        setAlpha(toCrop, result);
        new Canvas(result).drawBitmap(toCrop, m, new Paint(PAINT_FLAGS));
        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void setAlpha(Bitmap inBitmap, Bitmap targetBitmap) {
        if (targetBitmap != null) {
            targetBitmap.setHasAlpha(inBitmap.hasAlpha());
        }
    }

    private static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        // getConfig can return null for bitmaps whose format has no public Config, so ARGB_8888 is
        // used then.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }
}
