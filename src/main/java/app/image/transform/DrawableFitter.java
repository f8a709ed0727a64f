/*
 * Static helpers that draw a Drawable into a target area by transforming the canvas around the
 * drawable's intrinsic size. Each helper resolves the target size, computes a scale and sometimes
 * a translation, then wraps the transform in a canvas save and restore so the caller's matrix is
 * unchanged afterward. The helpers differ in their scale rule: the larger axis ratio to fill and
 * crop, the smaller ratio to fit inside, or the width ratio alone, optionally pinned to the
 * bottom.
 */
package app.image.transform;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A target size of zero or less falls back to the canvas size. A drawable with zero or no
 * intrinsic width or height draws nothing.
 */
public class DrawableFitter {
    private static int resolveWidth(Canvas canvas, int targetWidth) {
        return targetWidth <= 0 ? canvas.getWidth() : targetWidth;
    }

    private static int resolveHeight(Canvas canvas, int targetHeight) {
        return targetHeight <= 0 ? canvas.getHeight() : targetHeight;
    }

    /**
     * 绘制 {@link Drawable}，图片不足的部分会装满整个区域
     */
    public static void drawCenterCrop(Canvas canvas, Drawable drawable, int targetWidth, int targetHeight) {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = resolveWidth(canvas, targetWidth);
        int height = resolveHeight(canvas, targetHeight);
        // The multiply by 1.0f forces float division, so a 100 px target over a 300 px drawable
        // gives 0.333 rather than 0.
        final float widthScale = width * 1.0f / drawable.getIntrinsicWidth();
        final float heightScale = height * 1.0f / drawable.getIntrinsicHeight();
        canvas.save();
        // The larger ratio makes the scaled drawable cover both axes, e.g. a 200x100 target with a
        // 100x100 drawable gives ratios 2 and 1, scale 2, drawn size 200x200.
        final float finalScale = Math.max(widthScale, heightScale);
        // Only horizontal overflow is centred, with the negative shift splitting the excess
        // evenly. When the height overflows instead, as in the 200x200 example, no vertical shift
        // is applied, so the top edges align and the excess falls below.
        if (drawable.getIntrinsicWidth() * finalScale > width) {
            final float moveX = (width - drawable.getIntrinsicWidth() * finalScale) / 2.0f;
            canvas.translate(moveX, 0f);
        }
        // Scaling after the translation keeps the shift in target pixels rather than scaled
        // drawable units.
        canvas.scale(finalScale, finalScale);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * 绘制 {@link Drawable}，等比缩放后居中显示，并在纵向上偏移
     */
    public static void drawCenteredWithOffset(Canvas canvas, Drawable drawable, float otherDrawablesOffsetY, int targetWidth, int targetHeight) {
        if (canvas == null || drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }

        int width = resolveWidth(canvas, targetWidth);
        int height = resolveHeight(canvas, targetHeight);
        int imgWidth = drawable.getIntrinsicWidth();
        int imgHeight = drawable.getIntrinsicHeight();
        if (imgHeight <= 0 || imgWidth <= 0) {
            return;
        }
        float sizeX = width;
        float bx = imgWidth;
        float sizeY = height;
        float by = imgHeight;
        canvas.save();
        // The smaller ratio fits the whole drawable inside, e.g. a 300x200 target and a 100x100
        // drawable give ratios 3 and 2, scale 2, drawn 200x200.
        final float finalScale = Math.min(sizeX * 1.0f / bx, sizeY * 1.0f / by);
        // Leftover space is split evenly, (300 - 200) / 2 = 50 px horizontally and 0 vertically in
        // that example; the caller's offset is added to the vertical shift only.
        final float moveX = (width - bx * finalScale) / 2.0f;
        final float moveY = (height - by * finalScale) / 2.0f;
        canvas.translate(moveX, moveY + otherDrawablesOffsetY);
        canvas.scale(finalScale, finalScale);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * 绘制 {@link Drawable}，超出部分保留底部，裁剪顶部
     */
    public static void drawFitWidthBottom(Canvas canvas, Drawable drawable, int targetWidth, int targetHeight) {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = resolveWidth(canvas, targetWidth);
        int height = resolveHeight(canvas, targetHeight);

        float se = width * 1.0f / drawable.getIntrinsicWidth();

        canvas.save();

        int dh = drawable.getIntrinsicHeight();
        int shw = height;
        float shd = dh * se;
        // Shifting by the target height minus the scaled height aligns the bottom edges, e.g.
        // target height 300 and a 200x400 drawable at width 100 give scale 0.5, scaled height 200
        // and moveY 100. A taller drawable gives a negative moveY, which pushes its top above the
        // target.
        float moveY = shw - shd;
        canvas.translate(0, moveY);

        canvas.scale(se, se);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * 绘制 {@link Drawable}，超出部分内切
     */
    public static void drawFitWidth(Canvas canvas, Drawable drawable, int targetWidth) {
        if (canvas == null || drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }
        int width = resolveWidth(canvas, targetWidth);

        int imgWidth = drawable.getIntrinsicWidth();
        int imgHeight = drawable.getIntrinsicHeight();
        if (imgHeight <= 0 || imgWidth <= 0) {
            return;
        }
        // The drawable is scaled to the target width with no translation, so it stays at the
        // top-left and any extra height extends below.
        float se = width * 1.0f / imgWidth;

        canvas.save();
        canvas.scale(se, se);
        drawable.draw(canvas);
        canvas.restore();
    }
}
