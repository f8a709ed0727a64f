/*
 * Draws a drawable inside a line of text as a replacement span, with horizontal margins and an
 * optional circular crop. Each constructor renders the drawable once into a bitmap and keeps both.
 * getSize reports the drawable's bounds width plus both margins and copies the text paint's font
 * metrics, so the image does not change the line height. draw shifts the canvas to the span's x
 * plus the left margin and centres the image vertically in the line. It then paints either the
 * drawable or the bitmap cropped to a circle, with a dimming overlay in dark mode when border is
 * set.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.DrawableRes;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DensityUtils;

import org.jetbrains.annotations.NotNull;

import app.theme.ThemeManager2;

public class CircleImageSpan extends ReplacementSpan {

    private Drawable drawable;
    /**
     * Allocated by the first renderToBitmap and reused, so that first call fixes its size.
     */
    private Bitmap bitmap;
    private Paint paint;// 画笔
    private Xfermode xfermode;
    private int leftMargin = 0;
    private int rightMargin = 0;
    private boolean circle = false;
    /**
     * Has an effect only when circle is also set and the theme reports dark mode.
     */
    private boolean border = false;

    /**
     * Width and height become the bitmap size directly, so both must be positive; the margins stay
     * at zero.
     */
    public CircleImageSpan(@NotNull Drawable drawable, int width, int height) {
        this.paint = new Paint();
        renderToBitmap(drawable, width, height);
    }

    public CircleImageSpan(@DrawableRes int resId, float leftMargin_dp, float rightMdrawableOfSpangin_dp) {
        this(resId, leftMargin_dp, rightMdrawableOfSpangin_dp, -1, -1);
    }

    public CircleImageSpan(@DrawableRes int resId, float leftMargin_dp, float rightMdrawableOfSpangin_dp, int width, int height) {
        paint = new Paint();
        this.leftMargin = (int) DensityUtils.dp2px(leftMargin_dp);
        this.rightMargin = (int) DensityUtils.dp2px(rightMdrawableOfSpangin_dp);

        Drawable drawable = ThemeManager2.getInstance().resolveDrawable(Core.context(), resId);
        // A non-positive width or height falls back to the drawable's intrinsic size; for example
        // 40 by 0 uses the intrinsic size, not 40.
        if (width > 0 && height > 0) {
            renderToBitmap(drawable, width, height);
        } else {
            initFromDrawable(drawable);
        }

    }

    /**
     * Crops the bitmap to a circle anchored at the top-left whose diameter is the shorter side;
     * for a 100 by 60 bitmap the circle has centre (30, 30) and radius 30, so the right 40 columns
     * disappear.
     */
    private void drawCircleBitmap(Canvas canvas, Bitmap source) {
        if (paint == null) {
            return;
        }

        // The offscreen layer makes SRC_IN combine the bitmap with the circle only, not with text
        // already on the canvas.
        int saveCount = canvas.saveLayer(0, 0, source.getWidth(), source.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        int diameter = Math.min(source.getWidth(), source.getHeight());
        // This is the span's own paint, reset to clear the colour and mode left by the previous
        // draw.
        paint.reset();
        paint.setDither(true);
        paint.setAntiAlias(true);
        if (xfermode == null) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }

        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(source, 0, 0, paint);
        paint.setXfermode(null);
        // 黑暗模式 显示图片边界
        if (border && ThemeManager2.getInstance().isDarkMode()) {
            // Alpha 125 of 255 darkens the cropped image by about half.
            paint.setColor(Color.argb(125, 0, 0, 0));
            canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * 由drawable构造Bitmap
     */
    private void initFromDrawable(Drawable drawable) {
        renderToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * 由drawable构造Bitmap
     *
     * @param width  首选宽度
     * @param height 首选高度
     */
    private void renderToBitmap(Drawable drawable, int width, int height) {
        // Picks RGB_565 only for opaque drawables, which halves memory against ARGB_8888 but drops
        // alpha.
        if (bitmap == null) {
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
                    ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(width, height, config);
        }
        // Setting bounds first makes the drawable fill the bitmap; the same bounds later give the
        // span width and the vertical offset.
        drawable.setBounds(0, 0, width, height);
        this.drawable = drawable;
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
    }

    /**
     * Prefers the stored drawable and otherwise wraps the bitmap with bounds matching its size;
     * returns null only when neither exists.
     */
    private Drawable obtainDrawable() {
        Drawable d = drawable;
        if (d == null) {
            if (bitmap == null) {
                return null;
            }
            d = new BitmapDrawable(bitmap);
            d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return d;
    }

    /**
     * Width example: a bounds right edge of 48 with margins of 6 and 4 gives 58; with nothing to
     * draw the width is 0.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable tmpDrawable = drawable;
        if (null == tmpDrawable) {
            drawable = tmpDrawable = obtainDrawable();
        }
        if (null != tmpDrawable) {
            Rect rect = tmpDrawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

                fm.ascent = fmPaint.ascent;
                fm.top = fmPaint.top;
                fm.bottom = fmPaint.bottom;
                fm.descent = fmPaint.descent;
            }
            return rect.right + leftMargin + rightMargin;
        }
        return 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        if (bitmap == null) {
            return;
        }
        Drawable b = obtainDrawable();
        if (b == null || paint == null) {
            return;
        }
        // Save and restore keep the translation from reaching later drawing on this canvas.
        canvas.save();
        // 让图片在文字行内垂直居中
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // Example: font top -30 and bottom 8 give a 38-pixel line, half of which is 19; a 24-pixel
        // image gives 19 - 12 = 7, so it starts 7 pixels below the line top.
        int transY = (metricsInt.bottom - metricsInt.top) / 2 - drawable.getBounds().height() / 2;
        canvas.translate(x + leftMargin, top + transY);// 绘制图片位置
        if (circle) {
            drawCircleBitmap(canvas, bitmap);
        } else {
            b.draw(canvas);
        }
        canvas.restore();
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    /**
     * New margins take effect when the span is next measured.
     */
    public void setMargins(float leftMargin_dp, float rightMdrawableOfSpangin_dp) {
        this.leftMargin = (int) DensityUtils.dp2px(leftMargin_dp);
        this.rightMargin = (int) DensityUtils.dp2px(rightMdrawableOfSpangin_dp);
    }
}
