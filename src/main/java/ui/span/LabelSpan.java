/*
 * Replaces a run of text with a tag box drawn from a LabelItem. getSize and draw both start from
 * preparePaint, which copies the line's paint into one private paint and then applies the item's
 * size and the layout's bold flag, so measuring and drawing use the same metrics. The reported
 * width includes the gap after the box, which draw leaves empty.
 */
package ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.label.BorderSpec;
import ui.label.LabelDimens;
import ui.label.LabelItem;
import ui.label.LabelLayout;

/**
 * Draws a LabelItem's text as a tag in front of a line: the text in the item's color and size, inside
 * a rounded box (BorderSpec color and style: STROKE outlines it, FILL fills it), with the layout's
 * padding inside and the border width as the gap after the box.
 */
public class LabelSpan extends ReplacementSpan {

    private final LabelItem item;
    private final BorderSpec border;
    private final LabelLayout layout;
    /**
     * Reused across calls and never the caller's paint, so setting its color and style leaves the
     * line's text paint untouched.
     */
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public LabelSpan(LabelItem item, BorderSpec border, LabelLayout layout) {
        this.item = item;
        this.border = border;
        this.layout = layout;
    }

    private String labelText() {
        return item == null || item.getText() == null ? "" : item.getText().toString();
    }

    private void preparePaint(Paint paint) {
        labelPaint.set(paint);
        labelPaint.setAntiAlias(true);
        // A size of 0 or less keeps the line's own text size.
        if (item != null && item.getSize() > 0) {
            labelPaint.setTextSize(item.getSize());
        }
        labelPaint.setFakeBoldText(layout != null && layout.isBold());
    }

    private int padding() {
        return layout != null ? layout.getPadding() : LabelDimens.paddingPx;
    }

    private int gap() {
        return border != null ? border.getWidth() : 0;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        preparePaint(paint);
        // The line's metrics are replaced with the label paint's, so a larger label size makes the
        // line tall enough for it.
        if (fm != null) {
            Paint.FontMetricsInt metrics = labelPaint.getFontMetricsInt();
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }
        // Example: text 30px wide, padding 4, border width 2 gives 30 + 8 + 2 = 40px.
        return Math.round(labelPaint.measureText(labelText())) + padding() * 2 + gap();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        preparePaint(paint);
        String label = labelText();
        float textWidth = labelPaint.measureText(label);
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        // Half the hairline is inset on each side so the stroke stays inside the measured width.
        float inset = LabelDimens.hairlinePx / 2;
        box.set(x + inset, y + metrics.ascent - inset, x + textWidth + padding() * 2 - inset, y + metrics.descent + inset);
        float radius = layout != null ? layout.getRadius() : LabelDimens.defaultRadius;
        // A zero border color skips the box and draws only the text.
        if (border != null && border.getColor() != 0) {
            labelPaint.setColor(border.getColor());
            labelPaint.setStyle(border.getStyle());
            labelPaint.setStrokeWidth(LabelDimens.hairlinePx);
            canvas.drawRoundRect(box, radius, radius, labelPaint);
        }
        // Reset to FILL because the border may have left the paint in STROKE mode.
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(item != null ? item.getColor() : paint.getColor());
        canvas.drawText(label, x + padding(), y, labelPaint);
    }
}
