/*
 * EditText that can paint a rounded, colored background behind its text and render that text into
 * a bitmap. When showBg is on, onDraw fills a rounded rect sized from the line widths plus
 * padding, then draws the text over it. getBitmap builds an ARGB_8888 bitmap of the text and adds
 * the background only when showBg is on. setShowBg and setBgColor invalidate the view so it
 * repaints.
 */
package com.netease.community.modules.edit.image.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextView extends androidx.appcompat.widget.AppCompatEditText {
    /**
     * Background fill color, white by default and kept in step with paint by setBgColor.
     */
    private int bgColor = Color.WHITE;
    /**
     * Corner radius in pixels for the background rect; EditTextDialog sets it to 4dp.
     */
    private float bgRadius = 12;
    private boolean showBg;
    /**
     * Scratch values shared by getBitmap and drawBackground; each method recomputes them before
     * use.
     */
    private float lastLineWidth;
    private float textWidth;
    private int lineCount;
    private Paint paint;

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Called by both constructors, so paint exists before any setBgColor or draw.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
    }

    public float getBgRadius() {
        return bgRadius;
    }

    public void setBgRadius(float bgRadius) {
        this.bgRadius = bgRadius;
    }

    public Bitmap getBitmap() {
        Layout layout = getLayout();
        // Returns null before the text has been laid out.
        if (layout == null) {
            return null;
        }

        lineCount = getLayout().getLineCount();
        textWidth = 0;
        // Finds the widest line; for example lines of 120 and 200 px give textWidth 200.
        for (int i = 0; i < lineCount; i++) {
            lastLineWidth = getLayout().getLineWidth(i);
            if (lastLineWidth > textWidth) {
                textWidth = lastLineWidth;
            }
        }
        // Bitmap size is the text block plus padding: 200 px of text with 16 px left and right
        // padding gives a width of 232.
        int bitmapWidth = (int) (textWidth + getPaddingLeft() + getPaddingRight());
        int bitmapHeight = layout.getHeight() + getPaddingTop() + getPaddingBottom();

        Bitmap bitmap = Bitmap.createBitmap(
                bitmapWidth,
                bitmapHeight,
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);

        // The background fills the whole bitmap and uses the widest line, never the full layout
        // width that drawBackground can use.
        if (showBg) {
            canvas.drawRoundRect(
                    0, 0,
                    bitmapWidth, bitmapHeight,
                    bgRadius, bgRadius,
                    paint
            );
        }

        // Shifts the origin by the padding so the text sits inside the background as it does on
        // screen.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        layout.draw(canvas);

        return bitmap;
    }

    public void setShowBg(boolean showBg) {
        this.showBg = showBg;
        invalidate();
    }

    public void setBgColor(int color) {
        this.bgColor = color;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the background first so the text is painted on top of it.
        drawBackground(canvas);
        super.onDraw(canvas);
    }

    private void drawBackground(Canvas canvas) {
        if (getLayout() == null) {
            return;
        }

        if (showBg) {
            lineCount = getLayout().getLineCount();
            textWidth = 0;
            for (int i = 0; i < lineCount; i++) {
                lastLineWidth = getLayout().getLineWidth(i);
                if (lastLineWidth > textWidth) {
                    textWidth = lastLineWidth;
                }
            }

            // 最大行宽与布局宽度相差不足一个字号时，按布局全宽绘制背景
            if (getLayout().getWidth() - textWidth < getTextSize()) {
                textWidth = getLayout().getWidth();
            }

            // The height covers every line plus the vertical padding.
            canvas.drawRoundRect(0, 0,
                    textWidth + getPaddingLeft() + getPaddingRight(),
                    getLayout().getHeight() + getPaddingTop() + getPaddingBottom(),
                    bgRadius, bgRadius, paint);
        }
    }
}
