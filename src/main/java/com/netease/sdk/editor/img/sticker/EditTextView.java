/*
 * An EditText that can paint a filled, rounded rectangle behind its text, and can render its text
 * layout, with that background, into a bitmap. drawBackground runs before the normal text drawing
 * so the text lands on top. getBitmap repeats the widest-line measurement to size its output. The
 * line-count and line-width fields are scratch values that both measurement loops overwrite.
 */
package com.netease.sdk.editor.img.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextView extends AppCompatEditText {

    private Paint bgPaint;
    private int bgColor = Color.WHITE;
    private boolean showBg;
    /**
     * Corner radius in pixels. setBgRadius stores it without invalidating, so a change shows only
     * on the next redraw.
     */
    private float bgRadius = 12;


    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private int lineCount;
    private float maxLineWidth, lastLineWidth;

    private void drawBackground(Canvas canvas) {
        // No layout exists before the first measure, so nothing is drawn until then.
        if (getLayout() == null)
            return;
        if (showBg) {
            lineCount = getLayout().getLineCount();
            maxLineWidth = 0;
            for (int i = 0; i < lineCount; i++) {
                lastLineWidth = getLayout().getLineWidth(i);
                if (lastLineWidth > maxLineWidth) {
                    maxLineWidth = lastLineWidth;
                }
            }
            // nearly full lines get a background across the whole layout width
            if (getLayout().getWidth() - maxLineWidth < getTextSize()) {
                maxLineWidth = getLayout().getWidth();
            }
            float bgWidth = maxLineWidth + getPaddingLeft() + getPaddingRight();
            float textHeight = getLayout().getHeight() + getPaddingTop() + getPaddingBottom();
            // Drawn from the view origin, so the rectangle covers the padding as well as the text.
            canvas.drawRoundRect(0, 0, bgWidth, textHeight, bgRadius, bgRadius, bgPaint);
        }
    }

    private void initPaint() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
    }

    public float getBgRadius() {
        return bgRadius;
    }

    /**
     * Returns null before layout. The bitmap is as wide as the widest line plus horizontal padding
     * and as tall as the layout plus vertical padding, without the full-width widening used on
     * screen. A zero width or height makes Bitmap.createBitmap throw.
     */
    public Bitmap getBitmap() {
        Layout layout = getLayout();
        if (layout == null) return null;

        lineCount = getLayout().getLineCount();
        maxLineWidth = 0;
        for (int i = 0; i < lineCount; i++) {
            lastLineWidth = getLayout().getLineWidth(i);
            if (lastLineWidth > maxLineWidth) {
                maxLineWidth = lastLineWidth;
            }
        }
        int width = (int) (maxLineWidth + getPaddingLeft() + getPaddingRight());
        int height = layout.getHeight() + getPaddingTop() + getPaddingBottom();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (showBg) canvas.drawRoundRect(0, 0, width, height, bgRadius, bgRadius, bgPaint);
        // Shifts the origin by the padding so the layout lands where it sits inside the view.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        layout.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        super.onDraw(canvas);
    }

    public void setBgColor(int color) {
        bgColor = color;
        bgPaint.setColor(color);
        invalidate();
    }

    public void setBgRadius(float radius) {
        this.bgRadius = radius;
    }

    public void setShowBg(boolean showBg) {
        this.showBg = showBg;
        invalidate();
    }
}
