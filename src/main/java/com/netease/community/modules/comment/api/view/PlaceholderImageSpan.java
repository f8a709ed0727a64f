/*
 * Draws a drawable inline in text, sized from the paint's text size times getScale(), keeping the
 * drawable's original aspect ratio and centred vertically on the line. getSize recomputes
 * drawableWidth and drawableHeight and adjusts the line's font metrics. getDrawable stamps that
 * size onto the drawable's bounds each time it is fetched, and draw uses those bounds. When the
 * span's range contains the ellipsis or either marker character, draw renders that text instead of
 * the image. Margins widen the reported width, and leftMargin also shifts the drawing.
 */
package com.netease.community.modules.comment.api.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.log.NTTagCategory;

import log.LogTag;

/**
 * 按字体大小缩放、与文本垂直居中的图片Span；遇到省略号或占位字符时直接绘制文本
 */
public class PlaceholderImageSpan extends ImageSpan {
    protected final INTTag logTag = LogTag.create(NTTagCategory.UI_BASE, getClass().getSimpleName());

    private final char markerCharA = (char) 0xfeff;
    private final char markerCharB = (char) 0xfffe;
    private final char ellipsisChar = (char) 8230;

    public int leftMargin;
    public int rightMargin;
    /**
     * The resource-id constructor leaves these at -1 and aspectRatio at 1, so that span's image
     * comes out square once getSize runs.
     */
    private int drawableWidth = -1;
    private int drawableHeight = -1;
    private float aspectRatio = 1.0f;

    public PlaceholderImageSpan(@NonNull Drawable d) {
        super(d);
        drawableWidth = d.getBounds().width();
        drawableHeight = d.getBounds().height();
        // Zero-height bounds would divide by zero, so the ratio stays at 1.
        if (drawableHeight != 0) {
            aspectRatio = (float) drawableWidth / drawableHeight;
        }
    }

    public PlaceholderImageSpan(@NonNull Context context, @DrawableRes int resId) {
        super(context, resId);
    }

    protected float getScale() {
        return 1f;
    }

    private boolean hasPlaceholderChars(CharSequence text, int start, int end) {
        // substring would throw for start > end, so such ranges count as having no placeholder.
        if (!DataUtils.valid(text) || start > end) {
            return false;
        }
        String str = text.toString().substring(start, end);
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ellipsisChar == ch || markerCharA == ch || markerCharB == ch) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (!DataUtils.valid(text)) {
            return;
        }
        NTLog.d(logTag, "displayText:" + text + "  size:" + text.length());
        // Used when the span's range has been replaced by an ellipsis or marker, for example after
        // truncation.
        if (hasPlaceholderChars(text, start, end)) {
            canvas.drawText(text, start, end, x, y, paint);
            NTLog.d(logTag, "draw ellipsisText");
            return;
        }
        // Only the drawing position shifts here; rightMargin affects nothing but the width from
        // getSize.
        x = leftMargin == 0 ? x : x + leftMargin;//按左边距向右偏移
        Drawable drawable = getDrawable();
        Paint.FontMetrics fm = paint.getFontMetrics();
        //图片与文本垂直居中
        int transY = (int) (((fm.ascent + y + y + fm.descent) / 2) - ((drawable.getBounds().bottom + drawable.getBounds().top) / 2.0f));
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = super.getDrawable();
        // Bounds are reapplied on every fetch because getSize changes the stored size between
        // calls.
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        return drawable;
    }

    /**
     * 按字体大小和图片比例计算宽高
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        float scale = getScale();
        float textSize = paint.getTextSize();//字体大小
        // Example: text size 40 and scale 1 give height 40, and an aspect ratio of 1.5 gives width
        // 60.
        drawableHeight = (int) (scale * textSize);
        drawableWidth = (int) (aspectRatio * (scale * textSize));
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // The span's ascent-to-descent height equals the taller of image and font, raised by a
            // quarter of the font height. With font 48 and image 40, half is 24 and quarter 12, so
            // ascent is -36 and descent 12.
            int halfHeight = Math.max(drHeight, fontHeight) / 2;
            int quarterFont = fontHeight / 4;
            int bottom = halfHeight - quarterFont;
            fm.ascent = -(halfHeight + quarterFont);
            fm.top = fm.ascent;
            fm.bottom = bottom;
            fm.descent = bottom;
        }
        // The bounds start at 0, so rect.right is the image width; margins are added on top.
        if (leftMargin == 0 && rightMargin == 0) {
            return rect.right;
        }
        return rect.right + leftMargin + rightMargin;
    }
}
