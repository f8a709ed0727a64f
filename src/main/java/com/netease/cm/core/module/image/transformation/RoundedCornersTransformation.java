/*
 * Draws the source into a destination of the same size as a rounded rectangle inset by the margin,
 * so the corners and the margin band are not drawn. getId names the transformation by all three
 * settings.
 */
package com.netease.cm.core.module.image.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.netease.cm.core.module.image.internal.Size;
import com.netease.cm.core.module.image.internal.Transformation;

/**
 * Rounds the corners of the bitmap with the given radius, inside a margin left transparent.
 */
public class RoundedCornersTransformation implements Transformation {

    /**
     * Which corners are rounded.
     */
    public enum CornerType {
        ALL
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    public String getId() {
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType.name() + ")";
    }

    @Override
    public Size computeDestSize(Bitmap source, int outWidth, int outHeight) {
        // The requested out size is ignored and the destination keeps the source's dimensions, so
        // 300x200 stays 300x200.
        return new Size(source.getWidth(), source.getHeight());
    }

    @Override
    public void transform(Bitmap source, Bitmap dest) {
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With a CLAMP shader the source is painted at its own pixel positions, so the shape cuts
        // the source in place rather than scaling it.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // With margin 10 on a 300x200 destination, the rectangle spans 10 to 290 across and 10 to
        // 190 down.
        RectF rect = new RectF(margin, margin, dest.getWidth() - margin, dest.getHeight() - margin);
        // All four corners are rounded the same way, whatever the value of cornerType, which is
        // used only in getId.
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
