/*
 * Draws a round color swatch: a circle filled with the set color, plus an outline ring whose color
 * and thickness depend on the selected state. onDraw rebuilds the stroke paint on every pass from
 * isSelected(), so only the fill paint carries state between draws, and setColor sets that state.
 * onMeasure gives any wrap_content side a fixed size of 50 pixels.
 */
package com.netease.sdk.editor.img.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DensityUtils;

public class ColorView extends View {
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();
    private int color = Color.WHITE;
    private int normalStrokeWidth;
    private int selectedStrokeWidth;
    /**
     * Semi-transparent white outline, used whenever the swatch is not selected.
     */
    private int defaultStrokeColor = Color.parseColor("#80FFFFFF");

    public ColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // Both widths are whole pixels. onDraw insets the oval by them so that the stroke, which
        // is centred on the oval's edge, stays inside the padded area.
        selectedStrokeWidth = DensityUtils.dpToPxRounded(1.2f);
        normalStrokeWidth = DensityUtils.dpToPxRounded(.5f);

        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);

        strokePaint.setColor(defaultStrokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1f);
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Content size inside the padding. Both the oval bounds and the circle radius are derived
        // from it.
        int width = getWidth() - paddingLeft - paddingRight;
        int height = getHeight() - paddingTop - paddingBottom;

        if (isSelected()) {
            // a black swatch gets a white ring so it stays visible
            strokePaint.setColor(color == Color.BLACK ? Color.WHITE : color);
            strokePaint.setStrokeWidth(selectedStrokeWidth);

            // stroke oval
            int strokeRectLeft = paddingLeft + selectedStrokeWidth;
            int strokeRectTop = paddingTop + selectedStrokeWidth;
            int strokeRectRight = strokeRectLeft + width - 2 * selectedStrokeWidth;
            int strokeRectBottom = strokeRectTop + height - 2 * selectedStrokeWidth;
            float cx = getWidth() / 2.f;
            float cy = getHeight() / 2.f;
            float minSpace = DensityUtils.dpToPx(getContext(), 5f);
            // The fill shrinks by a 5dp gap plus the ring width, so a visible gap separates the
            // fill from the ring. For example, a 50x50 view with no padding, a 2 px ring and a 10
            // px gap gives a radius of 25 - 10 - 2 = 13.
            float radius = Math.min(width, height) / 2f - minSpace - selectedStrokeWidth;
            canvas.drawCircle(cx, cy, radius, fillPaint);
            canvas.drawOval(strokeRectLeft, strokeRectTop, strokeRectRight, strokeRectBottom, strokePaint);
        } else {
            strokePaint.setColor(defaultStrokeColor);
            strokePaint.setStrokeWidth(normalStrokeWidth);

            // stroke oval
            int strokeRectLeft = paddingLeft + normalStrokeWidth;
            int strokeRectTop = paddingTop + normalStrokeWidth;
            int strokeRectRight = strokeRectLeft + width - 2 * normalStrokeWidth;
            int strokeRectBottom = strokeRectTop + height - 2 * normalStrokeWidth;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // When unselected, the fill reaches right up to the thin ring: the same 50x50 view
            // with a 1 px stroke gives a radius of 25 - 1 = 24.
            float radius = Math.min(width, height) / 2f - normalStrokeWidth;
            canvas.drawCircle(cx, cy, radius, fillPaint);
            canvas.drawOval(strokeRectLeft, strokeRectTop, strokeRectRight, strokeRectBottom, strokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure already records a size, so when neither side is AT_MOST that result
        // stands untouched.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wVal = MeasureSpec.getSize(widthMeasureSpec);
        int wMod = MeasureSpec.getMode(widthMeasureSpec);
        int hVal = MeasureSpec.getSize(heightMeasureSpec);
        int hMod = MeasureSpec.getMode(heightMeasureSpec);

        // wrap_content dimensions fall back to 50px
        int width, height;
        // AT_MOST is how wrap_content arrives here. The 50 is raw pixels, not dp, and it ignores
        // the offered maximum.
        if (wMod == MeasureSpec.AT_MOST && hMod == MeasureSpec.AT_MOST) {
            width = height = 50;
            setMeasuredDimension(width, height);
        } else if (wMod == MeasureSpec.AT_MOST) {
            width = 50;
            setMeasuredDimension(width, hVal);
        } else if (hMod == MeasureSpec.AT_MOST) {
            height = 50;
            setMeasuredDimension(wVal, height);
        }
    }

    public void setColor(int color) {
        this.color = color;
        fillPaint.setColor(color);
        // postInvalidate lets the redraw be requested from a non-UI thread.
        postInvalidate();
    }
}
