/*
 * Crops a bitmap to a circle. computeDestSize ignores the requested size and returns a square
 * whose side is the source's shorter side. transform then draws an antialiased circle of that
 * diameter into dest, filled from the middle of the source through a BitmapShader.
 */
package com.netease.cm.core.module.image.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.netease.cm.core.module.image.internal.Size;
import com.netease.cm.core.module.image.internal.Transformation;

public class CropCircleTransformation implements Transformation {
    @Override
    public Size computeDestSize(Bitmap source, int outWidth, int outHeight) {
        int size = Math.min(source.getWidth(), source.getHeight());
        return new Size(size, size);
    }

    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }

    @Override
    public void transform(Bitmap source, Bitmap dest) {
        int outWidth = dest.getWidth();
        // The offsets centre the square window on the source: a 400x300 source with a 300 dest
        // gives left=(400-300)/2=50 and top=0.
        int left = (source.getWidth() - outWidth) / 2;
        // Uses outWidth for the height as well, relying on dest being square as computeDestSize
        // makes it.
        int top = (source.getHeight() - outWidth) / 2;

        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shifting the shader by -left,-top moves source column 50 to dest x=0 in the example
        // above; the matrix is skipped when no shift is needed.
        if (left != 0 || top != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The centre at (r,r) with radius r makes the circle touch all four edges of the square.
        float r = outWidth / 2f;
        canvas.drawCircle(r, r, r, paint);
    }
}
