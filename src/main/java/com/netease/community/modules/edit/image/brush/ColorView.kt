/*
 * Draws a round color swatch: a filled circle in the set color inside a thin outline ring whose
 * look depends on isSelected. When selected, the ring takes the swatch color and grows thicker,
 * and the fill shrinks to leave a gap. When not selected, the ring uses defaultColor at a thinner
 * width. onMeasure gives a fixed fallback size for AT_MOST specs, and setColor updates the fill
 * and schedules a redraw.
 */
package com.netease.community.modules.edit.image.brush

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.netease.community.utils.DimensionUtils
import kotlin.math.min

class ColorView : View {
    /**
     * Truncated to whole pixels; at a density of 1 the 0.5 dp width becomes 0, which Paint draws
     * as a hairline.
     */
    private var normalStrokeWidth: Int = 0
    private var selectedStrokeWidth: Int = 0
    private val fillPaint = Paint()
    private val strokePaint = Paint()
    /**
     * Also sets the ring color of the selected state in onDraw.
     */
    private var color = Color.WHITE
    private val defaultColor = Color.parseColor("#80FFFFFF")

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints()
    }

    private fun initPaints() {
        selectedStrokeWidth = DimensionUtils.dipToPx(context, 1.2f).toInt()
        normalStrokeWidth = DimensionUtils.dipToPx(context, 0.5f).toInt()

        fillPaint.color = Color.WHITE;
        fillPaint.isAntiAlias = true;

        strokePaint.color = defaultColor;
        strokePaint.style = Paint.Style.STROKE;
        // Overwritten in onDraw before every draw.
        strokePaint.strokeWidth = 1F;
        strokePaint.isAntiAlias = true;
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val paddingLeft = paddingLeft;
        val paddingRight = paddingRight;
        val paddingTop = paddingTop;
        val paddingBottom = paddingBottom;
        val viewWidth = width - paddingLeft - paddingRight;
        val viewHeight = height - paddingTop - paddingBottom;
        if (isSelected) {
            // A black swatch gets a white ring instead of a black one.
            strokePaint.color = if (color == Color.BLACK) Color.WHITE else color
            strokePaint.strokeWidth = selectedStrokeWidth.toFloat()
            // The fill radius leaves 5 dp plus the ring width inside the ring: in a 60 px square
            // with a 3 px ring and 5 dp = 15 px, it is 30 - 15 - 3 = 12 px.
            canvas.drawCircle(width / 2f, height / 2f, min(viewWidth, viewHeight) / 2f - DimensionUtils.dipToPx(context, 5f) - selectedStrokeWidth, fillPaint);
            // The oval is inset by the stroke width on every side of the padded area, and the
            // stroke is centered on that edge.
            canvas.drawOval(
                    (paddingLeft + selectedStrokeWidth).toFloat(),
                    (paddingTop + selectedStrokeWidth).toFloat(),
                    (paddingLeft + selectedStrokeWidth + viewWidth - selectedStrokeWidth * 2).toFloat(),
                    (paddingTop + selectedStrokeWidth + viewHeight - selectedStrokeWidth * 2).toFloat(),
                    strokePaint
            )
        } else {
            strokePaint.color = defaultColor
            strokePaint.strokeWidth = normalStrokeWidth.toFloat()
            // The unselected fill reaches almost to the ring, shrunk only by the ring width.
            canvas.drawCircle(width / 2f, height / 2f, min(viewWidth, viewHeight) / 2f - normalStrokeWidth, fillPaint);
            canvas.drawOval(
                    (paddingLeft + normalStrokeWidth).toFloat(),
                    (paddingTop + normalStrokeWidth).toFloat(),
                    (paddingLeft + normalStrokeWidth + viewWidth - normalStrokeWidth * 2).toFloat(),
                    (paddingTop + normalStrokeWidth + viewHeight - normalStrokeWidth * 2).toFloat(),
                    strokePaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthSize = MeasureSpec.getSize(widthMeasureSpec);
        val widthMode = MeasureSpec.getMode(widthMeasureSpec);
        val heightSize = MeasureSpec.getSize(heightMeasureSpec);
        val heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // An AT_MOST side falls back to 50 raw pixels, not dp, and the other side takes its spec
        // size; with no AT_MOST side, the result of super.onMeasure stands.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            // Both are AT_MOST. sets a default size.
            setMeasuredDimension(50, 50);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(50, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 50);
        }
    }

    fun setColor(color: Int) {
        this.color = color
        fillPaint.color = color
        // postInvalidate schedules the redraw and may be called off the UI thread.
        postInvalidate()
    }
}
