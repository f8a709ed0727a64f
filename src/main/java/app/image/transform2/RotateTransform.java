/*
 * Rotates a bitmap by a fixed angle in degrees as a Transformation3 step. The overload that takes
 * a target size does the rotation, and the two-bitmap overload has an empty body. getId puts the
 * angle into the id so that transforms with different angles get different ids.
 */
package app.image.transform2;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.netease.cm.core.module.image.internal.Size;
import com.netease.cm.core.module.image.internal.Transformation3;

/**
 * 图片旋转
 */

public class RotateTransform implements Transformation3 {

    private float degrees;

    public RotateTransform(int degrees) {
        this.degrees = degrees;
    }

    @Override
    public void transform(Bitmap source, Bitmap target) {
    }

    @Override
    public Bitmap transform(Bitmap source, int targetWidth, int targetHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(this.degrees);
        // The target width and height are not used. The matrix is applied to the whole source with
        // filtering on, and the new bitmap is sized to the rotated bounds, so a 90 degree turn of
        // a 200x100 bitmap gives 100x200.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        return "rotate transform " + degrees;
    }

    @Override
    public Size computeDestSize(Bitmap source, int outWidth, int outHeight) {
        // Integer.MIN_VALUE 表示使用原图尺寸
        int resultWidth = outWidth == Integer.MIN_VALUE ? source.getWidth() : outWidth;
        int resultHeight = outHeight == Integer.MIN_VALUE ? source.getHeight() : outHeight;

        return new Size(resultWidth, resultHeight);
    }
}
